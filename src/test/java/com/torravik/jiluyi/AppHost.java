/*
 * Tests call start, or prepare then launch, once. They then drive the app with click and
 * answerPermissions and check it with texts or screenshot, and each action ends with idle so that
 * posted and background work has run before the next assertion. The host owns a single
 * RecordingService created in prepare, and both binding and started-service intents reach that
 * same instance. Time moves only through advance, which steps the main looper's clock, and
 * completeDownloads plays the system downloader by fetching from the configured server.
 */
package com.torravik.jiluyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torravik.jiluyi.recording.RecordingService;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side host: does for MainActivity and RecordingService what Android would do, and no more. It registers
 * the MediaStore stand-in, gives external storage room, routes bindService/startForegroundService to one real
 * RecordingService, and lets a caller click by label, answer permission requests and read the screen.
 */
public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public RecordingService service;
    /**
     * The last permission request already answered, compared by identity so the same request is
     * never answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    private int startId;

    /** Starts the app with the given runtime permissions already granted. */
    public static AppHost start(String... granted) {
        AppHost host = new AppHost();
        // prepare must run before launch, since the activity may bind to or start the service
        // while it is being set up.
        host.prepare(granted);
        host.launch();
        return host;
    }

    public void prepare(String... granted) {
        // One clock: the app's System.currentTimeMillis() follows the looper's, which starts at today's date.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        Robolectric.setupContentProvider(standin.MediaStoreProvider.class, "media");
        // Registers stats for the external storage directory with half of the 16 M blocks free and
        // available, so free-space checks see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16 * 1024 * 1024, 8 * 1024 * 1024, 8 * 1024 * 1024);
        // With no names, nothing is granted, and every runtime request waits for
        // answerPermissions.
        if (granted.length > 0) shadowOf(app).grantPermissions(granted);
        // One service is created here and its binder registered for bindService, so the activity's
        // binding and idle's started intents reach the same object.
        service = Robolectric.buildService(RecordingService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, RecordingService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordingService.class), binder);
    }

    public void launch() {
        // setup() takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Runs the main looper and lets background work finish, delivering started-service intents. */
    public void idle() {
        // Eight rounds, each delivering queued start intents, draining the main looper and
        // sleeping 15 ms, give chains of main-thread, executor and main-thread work several passes
        // to settle. Work that needs more than about 120 ms in total is not waited for.
        for (int round = 0; round < 8; round++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                // Intents are taken from the shadow queue and handed to onStartCommand directly,
                // because Robolectric only records startService calls and does not deliver them.
                service.onStartCommand(intent, 0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Moves the main looper's clock on, step by step, as time would pass. */
    public void advance(Duration duration) {
        // Time moves in steps of at most 500 ms with an idle after each, so 1 s repeating tasks
        // and their background work interleave as on a device; for 1200 ms the steps are 500, 500
        // and 200.
        for (long ms = 0; ms < duration.toMillis(); ms += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, duration.toMillis() - ms)));
            idle();
        }
    }

    /** Grants or denies the pending runtime-permission request as the system dialog would. */
    public boolean answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf((Activity) activity).getLastRequestedPermission();
        // Returns false when no request is pending or the latest one was already answered, so
        // callers can loop until nothing is left.
        if (request == null || request == answered) return false;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // As Activity.dispatchRequestPermissionsResult does, the request is over once it is answered.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        // The shadow permission state changes before the callback, so checkSelfPermission inside
        // onRequestPermissionsResult already sees the answer.
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        else shadowOf(app).denyPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return true;
    }

    /** The roots a user sees: the activity window, then every showing dialog on top of it. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        // The activity window comes first and dialogs after it, so the list runs bottom to top,
        // and click walks it backwards.
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /** Clicks the topmost view whose text or content description is the label, or a dialog list item. */
    public void click(String label) {
        List<View> roots = roots();
        // Searching from the last root means an open dialog wins over a view with the same label
        // on the activity underneath.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (clickIn(roots.get(i), label)) {
                idle();
                return;
            }
        }
        // The failure lists every visible text, to show what was on screen instead.
        throw new AssertionError("nothing to click labelled " + label + " among " + texts());
    }

    private boolean clickIn(View view, String label) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped as a whole.
        if (!view.isShown()) return false;
        if (view instanceof ListView list) {
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // List items are matched by String.valueOf of the adapter item, not by the row's
                // drawn text, and the click uses a fresh row view from getView.
                if (label.equals(String.valueOf(adapter.getItem(i)))) {
                    list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup group) {
            // Children are tried last to first, the later-drawn ones being on top, and before the
            // group itself, so the innermost matching view is clicked.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (clickIn(group.getChildAt(i), label)) return true;
            }
        }
        boolean matches = label.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView text && label.equals(text.getText().toString());
        if (!matches || !view.isEnabled()) return false;
        // A tap on a label that has no listener of its own reaches the nearest clickable row around it.
        while (!view.isClickable() && view.getParent() instanceof View parent) view = parent;
        // If no ancestor up to the root is clickable, the match is refused and the search goes on
        // with the remaining views and roots.
        if (!view.isClickable()) return false;
        view.performClick();
        return true;
    }

    /** Texts and content descriptions shown on screen, top to bottom, dialogs last. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        // A TextView with empty text falls back to its content description, and each view adds at
        // most one entry.
        if (view instanceof TextView text && text.getText().length() > 0) texts.add(text.getText().toString());
        else if (view.getContentDescription() != null) texts.add(view.getContentDescription().toString());
        // For a ListView, the adapter items are listed instead of its child rows, so items
        // scrolled off screen are included too.
        if (view instanceof ListView list && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) texts.add(String.valueOf(list.getAdapter().getItem(i)));
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /**
     * Writes a PNG of the activity window. Robolectric's native canvas can't load SDK 35's system fonts here, so
     * the laid-out view tree is painted with java.awt: backgrounds, each drawable's resource PNG, and the texts.
     */
    public void screenshot(File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Width and height are at least 1 because BufferedImage rejects zero sizes, which a window
        // not yet laid out would have.
        BufferedImage image = new BufferedImage(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The font comes from the test classpath and becomes the base that paint derives every
        // text size from.
        try (InputStream in = AppHost.class.getResourceAsStream("/fonts/DroidSansFallback.ttf")) {
            g.setFont(java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in));
        }
        paint(decor, g);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private void paint(View view, Graphics2D g) throws IOException {
        if (!view.isShown()) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Integer background = colorOf(view.getBackground());
        // A tint replaces the colour only when the background had a colour of its own, so tinted
        // image backgrounds stay unpainted.
        if (background != null && view.getBackgroundTintList() != null) background = view.getBackgroundTintList().getDefaultColor();
        if (background != null) {
            g.setColor(new java.awt.Color(background, true));
            // Every coloured background is drawn as a rectangle with 16 px rounded corners,
            // whatever its real shape.
            g.fillRoundRect(at[0], at[1], view.getWidth(), view.getHeight(), 16, 16);
        }
        List<Drawable> icons = new ArrayList<>();
        if (view instanceof ImageView image) icons.add(image.getDrawable());
        if (view instanceof TextView text) icons.addAll(Arrays.asList(text.getCompoundDrawablesRelative()));
        int textLeft = at[0] + view.getPaddingLeft();
        for (Drawable icon : icons) {
            int res = icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
            // Icons are matched back to their PNG under src/main/res/drawable-nodpi by resource
            // entry name, relative to the working directory; icons without such a file are
            // skipped.
            File png = res <= 0 ? null : new File("src/main/res/drawable-nodpi/" + app.getResources().getResourceEntryName(res) + ".png");
            if (png == null || !png.isFile()) continue;
            // The size is the icon's bound width, or 48 when the bounds are empty, capped by the
            // view's shorter side; a 200 by 40 view with empty bounds gets 40.
            int size = Math.min(Math.min(view.getWidth(), view.getHeight()), icon.getBounds().width() > 0 ? icon.getBounds().width() : 48);
            boolean alone = !(view instanceof TextView text) || text.getText().length() == 0;
            // An icon alone is centred; beside text, it starts at textLeft plus its bound left,
            // and the text then moves right by its size plus 8.
            int x = alone ? at[0] + (view.getWidth() - size) / 2 : textLeft + icon.getBounds().left;
            g.drawImage(ImageIO.read(png), x, at[1] + (view.getHeight() - size) / 2, size, size, null);
            if (!alone) textLeft = x + size + 8;
        }
        if (view instanceof TextView text && text.getText().length() > 0) {
            g.setColor(new java.awt.Color(text.getCurrentTextColor(), true));
            g.setFont(g.getFont().deriveFont(text.getTextSize()));
            // This centres the glyph box vertically: with height 40, ascent 30 and descent 8, the
            // baseline is the top plus (40 + 30 - 8) / 2 = 31.
            int baseline = at[1] + (view.getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
            java.awt.Font cjk = g.getFont(), latin = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 1).deriveFont(text.getTextSize());
            for (char c : text.getText().toString().toCharArray()) {
                // Code points below U+2000 use the logical sans-serif font and the rest use the
                // loaded font. Each glyph advances textLeft by its own width, so mixed text lines
                // up.
                g.setFont(c < 0x2000 ? latin : cjk);
                g.drawString(String.valueOf(c), textLeft, baseline);
                textLeft += g.getFontMetrics().charWidth(c);
            }
            g.setFont(cjk);
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) paint(group.getChildAt(i), g);
        }
    }

    /**
     * Finds a solid colour through wrappers and the bottom layer of a layer list; anything else,
     * such as a bitmap, gives null and no fill.
     */
    private static Integer colorOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable color) return color.getColor();
        if (drawable instanceof GradientDrawable shape && shape.getColor() != null) {
            return shape.getColor().getDefaultColor();
        }
        if (drawable instanceof DrawableWrapper wrapper) return colorOf(wrapper.getDrawable());
        if (drawable instanceof LayerDrawable layers && layers.getNumberOfLayers() > 0) return colorOf(layers.getDrawable(0));
        return null;
    }

    /** The system downloader's part: fetches each enqueued download and marks it successful. */
    public void completeDownloads() {
        completeDownloads(app);
        idle();
    }

    /**
     * For every enqueued, unfinished DownloadManager request: fetches its URL, with the scheme and host
     * replaced by the server setting (net.HeartbeatApi.baseUrl()), into the request's file destination and
     * marks it successful (failed when the fetch fails).
     */
    public static void completeDownloads(android.content.Context context) {
        org.robolectric.shadows.ShadowDownloadManager downloads =
                shadowOf(context.getSystemService(android.app.DownloadManager.class));
        // Ids are probed from 0 until as many requests as the shadow reports have been seen, with
        // 10,000 as a hard stop for gaps.
        for (long id = 0, seen = 0; seen < downloads.getRequestCount() && id < 10_000; id++) {
            android.app.DownloadManager.Request request = downloads.getRequest(id);
            if (request == null) continue;
            seen++;
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            // Already successful requests are left alone, so calling this again fetches only new
            // or failed ones.
            if (shadow.getStatus() == android.app.DownloadManager.STATUS_SUCCESSFUL) continue;
            android.net.Uri uri = shadow.getUri();
            String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
            try {
                // Only the path and query of the request URI are kept: a request for /files/a.apk
                // with query v=3 is fetched from baseUrl() + "/files/a.apk?v=3".
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                        net.HeartbeatApi.baseUrl() + uri.getEncodedPath() + query).openConnection();
                for (android.util.Pair<String, String> header : shadow.getRequestHeaders()) {
                    connection.setRequestProperty(header.first, header.second);
                }
                // Only 200 counts; any other status, even another 2xx, marks the request failed
                // through the catch below.
                if (connection.getResponseCode() != 200) throw new IOException("HTTP " + connection.getResponseCode());
                File destination = new File(shadow.getDestination().getPath());
                long length;
                try (java.io.InputStream in = connection.getInputStream();
                     FileOutputStream out = new FileOutputStream(destination)) {
                    length = in.transferTo(out);
                }
                // The total and downloaded sizes are both set to the bytes actually copied, as a
                // finished download reports.
                shadow.setTotalSize(length);
                shadow.setBytesSoFar(length);
                shadow.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                shadow.setStatus(android.app.DownloadManager.STATUS_FAILED);
            }
        }
    }
}
