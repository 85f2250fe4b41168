/*
 * Drives MainActivity's video library under Robolectric. Each test seeds clips through the
 * activity's ClipDatabase the same way recording does: createRecording, then bytes written to the
 * handle's descriptor, then finishRecording. It then clicks tabs and rows by their visible text
 * and checks host.texts(). Helpers walk the decor view tree to find rows, thumbnails and the
 * player dialog's VideoView. ItemFilterTask and ThumbnailLoader are also run directly, with
 * renderGeneration and renderGeneration - 1, to show that work from an older render leaves its
 * views untouched. The last test feeds a 1920x1080 canvas to a DispatchingCallback and checks the
 * text size it sets on the Paint.
 */
package com.torravik.jiluyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.camera.callbacks.DispatchingCallback;
import app.clips.ClipDatabase;
import app.clips.MediaFileHandle;
import app.clips.MediaFileInfo;
import app.ui.ItemFilterTask;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    private AppHost host;

    @Before
    public void start() {
        host = AppHost.start(Manifest.permission.CAMERA);
    }

    /** A finished clip, made as recording makes one. */
    private MediaFileInfo clip(boolean emergency, long durationMs, int bytes) throws Exception {
        ClipDatabase db = host.activity.fileCleaner;
        MediaFileHandle h = db.createRecording(emergency);
        // Writes zeros straight to the handle's file descriptor, so the file holds exactly bytes
        // bytes before finishRecording records the duration.
        new FileOutputStream(h.descriptor.getFileDescriptor()).write(new byte[bytes]);
        db.finishRecording(h, durationMs);
        return db.findClip(h.info.id);
    }

    /**
     * Builds the row's summary text the way the tests expect the list to show it: formatted
     * duration, the separator, then the size string.
     */
    private static String line(long ms, String size) {
        return MainActivity.formatDuration(ms) + "  ·  " + size;
    }

    /** Taps the row that shows the text. */
    private void tapRow(String text) {
        // Collects every TextView in the activity window and keeps those whose text equals text;
        // get(0) throws if none matches. The label itself has no listener, so the loop climbs
        // parents until it reaches the clickable row.
        List<TextView> views = all(host.activity.getWindow().getDecorView(), TextView.class, new ArrayList<>());
        views.removeIf(t -> !text.contentEquals(t.getText()));
        View view = views.get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        host.idle();
    }

    /**
     * Depth-first walk that adds a view before its children, so results come in layout order; out
     * is filled in place and also returned.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) all(group.getChildAt(i), type, out);
        }
        return out;
    }

    /**
     * The VideoView inside the most recently shown dialog; get(0) throws if that dialog has none.
     */
    private static VideoView player() {
        return all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), VideoView.class, new ArrayList<>()).get(0);
    }

    private List<ImageView> thumbnails() {
        List<ImageView> thumbs = all(host.activity.getWindow().getDecorView(), ImageView.class, new ArrayList<>());
        // Thumbnails are told apart from other images only by CENTER_CROP plus a click listener,
        // so the count relies on no other view matching both.
        thumbs.removeIf(v -> v.getScaleType() != ImageView.ScaleType.CENTER_CROP || !v.hasOnClickListeners());
        return thumbs;
    }

    private static Bitmap frame() {
        // A blank bitmap is enough, since the tests only check whether the placeholder drawable
        // was replaced.
        return Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
    }

    private static boolean placeholder(ImageView view) {
        // True while the drawable is still the one created from R.drawable.ic_film, meaning no
        // frame has been set on it.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.ic_film;
    }

    @Test
    public void filtersListOnlyThatKindNewestFirst() throws Exception {
        // The 61 s, 3 MB clip is made first, so it is the older one and must be listed below the 5
        // s clip.
        MediaFileInfo older = clip(false, 61_000, 3 * 1024 * 1024);
        clip(false, 5_000, 1024);
        clip(true, 7_000, 1024);
        // Started but never finished, to check that an open recording is not listed.
        host.activity.fileCleaner.createRecording(false);
        host.click("视频库");
        List<String> texts = host.texts();
        int newerRow = texts.indexOf(line(5_000, "0 MB"));
        // The newer 5 s row must be found and must come before the 61 s row; the whole texts list
        // is the failure message.
        assertTrue(texts.toString(), newerRow >= 0 && texts.indexOf(line(61_000, "3 MB")) > newerRow);
        // Rows show dateAdded formatted as MM-dd HH:mm:ss with Locale.ROOT.
        assertTrue(texts.contains(new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT).format(older.dateAdded)));
        // Neither the emergency clip nor the clip still being written is a loop row.
        assertFalse(texts.contains(line(7_000, "0 MB")));
        // Each row has one play label, so counting labels counts rows: two loop clips here, one
        // emergency clip after switching tabs.
        assertEquals(2, Collections.frequency(texts, "播放视频"));
        host.click("紧急视频");
        texts = host.texts();
        assertTrue(texts.contains(line(7_000, "0 MB")));
        assertEquals(1, Collections.frequency(texts, "播放视频"));
    }

    @Test
    public void emptyListsSayWhichKindIsEmpty() {
        host.click("视频库");
        assertTrue(host.texts().contains("暂无循环录像"));
        host.click("紧急视频");
        assertTrue(host.texts().contains("暂无紧急视频"));
    }

    @Test
    public void refreshReloadsAndOlderRendersAreDropped() throws Exception {
        host.click("视频库");
        clip(false, 5_000, 1024);
        // A clip added after the tab opened is not shown until the refresh button reloads the
        // list.
        assertTrue(host.texts().contains("暂无循环录像"));
        host.click("刷新视频列表");
        assertTrue(host.texts().contains(line(5_000, "0 MB")));

        MainActivity a = host.activity;
        LinearLayout list = new LinearLayout(a);
        list.addView(new TextView(a));
        // A task carrying the previous generation must leave the list as it was, with its one
        // TextView; the task with the current generation fills it with more than one child.
        new ItemFilterTask(a, false, a.renderGeneration - 1, list).run();
        host.idle();
        assertEquals(1, list.getChildCount());
        new ItemFilterTask(a, false, a.renderGeneration, list).run();
        host.idle();
        assertTrue(list.getChildCount() > 1);
    }

    @Test
    public void pagesOfThirtyThenLoadMore() throws Exception {
        // 65 clips give pages of 30: 30 rows, then 60 after the first load-more click, then 65
        // after the second, when the load-more button is gone.
        for (int i = 0; i < 65; i++) clip(false, 5_000, 16);
        host.click("视频库");
        for (int rows : new int[] {30, 60}) {
            assertEquals(rows, Collections.frequency(host.texts(), "播放视频"));
            host.click("加载更多");
        }
        assertEquals(65, Collections.frequency(host.texts(), "播放视频"));
        assertFalse(host.texts().contains("加载更多"));
    }

    @Test
    public void thumbnailsOnlyForTheCurrentRender() throws Exception {
        MediaFileInfo first = clip(false, 5_000, 16);
        MediaFileInfo second = clip(false, 6_000, 16);
        // Only the first clip has a frame, at time 1, before the list is opened.
        ShadowMediaMetadataRetriever.addFrame(host.app, first.uri, 1L, frame());
        host.click("视频库");
        List<ImageView> thumbs = thumbnails();
        assertEquals(2, thumbs.size());
        // Newest first: the second clip has no frame yet, so it keeps the placeholder.
        assertTrue(placeholder(thumbs.get(0)));
        assertFalse(placeholder(thumbs.get(1)));

        ShadowMediaMetadataRetriever.addFrame(host.app, second.uri, 1L, frame());
        MainActivity a = host.activity;
        // Even with a frame now available, a loader from the previous generation keeps the
        // placeholder; only the current generation replaces it.
        new app.ui.ThumbnailLoader(a, second, a.renderGeneration - 1, thumbs.get(0)).run();
        host.idle();
        assertTrue(placeholder(thumbs.get(0)));
        new app.ui.ThumbnailLoader(a, second, a.renderGeneration, thumbs.get(0)).run();
        host.idle();
        assertFalse(placeholder(thumbs.get(0)));
    }

    @Test
    public void playerPlaysTheClipAndStops() throws Exception {
        MediaFileInfo info = clip(false, 5_000, 16);
        host.click("视频库");
        host.click("播放视频");
        ShadowVideoView video = shadowOf(player());
        assertEquals(info.uri.toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Fires the error listener the app set on the VideoView, which must show the error toast.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals("此视频无法播放，可尝试导出", ShadowToast.getTextOfLatestToast());
        // Closing must stop playback and dismiss the dialog.
        host.click("关闭");
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Tapping a thumbnail opens a player dialog again and starts playback, just like the play
        // button.
        thumbnails().get(0).performClick();
        host.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ShadowVideoView.START, shadowOf(player()).getCurrentVideoState());
    }

    @Test
    public void menuSharesAndMovesLoopClipsToEmergency() throws Exception {
        MediaFileInfo info = clip(false, 5_000, 16);
        host.click("视频库");
        // Tapping the row opens the clip's menu; for a loop clip it must offer the
        // move-to-emergency item.
        tapRow(line(5_000, "0 MB"));
        assertTrue(host.texts().contains("移入紧急视频"));
        host.click("分享 / 导出");
        // Sharing goes through a chooser that wraps an ACTION_SEND of video/mp4 with the clip's
        // uri as EXTRA_STREAM and read permission granted.
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(info.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        tapRow(line(5_000, "0 MB"));
        host.click("移入紧急视频");
        assertTrue(host.activity.fileCleaner.findClip(info.id).hasAudio);
        assertTrue(host.texts().contains("暂无循环录像"));
        // The move must change the MediaStore row itself: its RELATIVE_PATH becomes the emergency
        // folder.
        try (Cursor c = host.app.getContentResolver().query(info.uri, new String[] {MediaStore.Video.Media.RELATIVE_PATH}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Movies/记录仪/紧急视频/", c.getString(0));
        }
        host.click("紧急视频");
        tapRow(line(5_000, "0 MB"));
        assertTrue(host.texts().contains("分享 / 导出"));
        // Emergency clips keep the share item but have no move item.
        assertFalse(host.texts().contains("移入紧急视频"));
    }

    @Test
    public void moveFailureShowsItsMessage() throws Exception {
        MediaFileInfo info = clip(false, 5_000, 16);
        host.click("视频库");
        // Removing the MediaStore row behind the list's back makes the later move fail, which must
        // show the move-failure toast.
        host.app.getContentResolver().delete(info.uri, null, null);
        tapRow(line(5_000, "0 MB"));
        host.click("移入紧急视频");
        assertEquals("视频已锁定，但移动文件夹失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws Exception {
        MediaFileInfo loop = clip(false, 5_000, 16);
        MediaFileInfo locked = clip(true, 7_000, 16);
        host.click("视频库");
        tapRow(line(5_000, "0 MB"));
        // The same label is clicked twice: first the menu item, then the confirm button of the
        // dialog it opens.
        host.click("删除");
        assertTrue(host.texts().containsAll(List.of("删除此视频？", "删除后无法恢复。")));
        host.click("删除");
        assertNull(host.activity.fileCleaner.findClip(loop.id));
        try (Cursor c = host.app.getContentResolver().query(loop.uri, null, null, null, null)) {
            // Either a null cursor or an empty one counts as deleted.
            assertTrue(c == null || c.getCount() == 0);
        }
        assertTrue(host.texts().contains("暂无循环录像"));

        host.click("紧急视频");
        tapRow(line(7_000, "0 MB"));
        host.click("删除");
        // An emergency clip gets its own confirm title, and cancelling must leave it in the
        // database.
        assertTrue(host.texts().contains("删除受保护的紧急视频？"));
        host.click("取消");
        assertNotNull(host.activity.fileCleaner.findClip(locked.id));
    }

    @Test
    public void watermarkDrawerSizesTextToTheUprightFrame() {
        host.service.currentState = "2025-01-01 08:00:00  42 km/h";
        Paint paint = new Paint();
        t0.a_2 frame = new t0.a_2();
        frame.b = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        frame.e = new Rect(0, 0, 1920, 1080);
        DispatchingCallback drawer = new DispatchingCallback(host.service, paint, 6);
        // apply_2 returns Boolean.TRUE for a drawn frame.
        assertEquals(Boolean.TRUE, drawer.apply_2(frame));
        // The text size is the frame width over 44, 1920 / 44 ≈ 43.64; after frame.f is set to 90
        // it is 1080 / 44 ≈ 24.55, both within 0.01.
        assertEquals(1920f / 44f, paint.getTextSize(), 0.01f);
        frame.f = 90;
        drawer.apply_2(frame);
        assertEquals(1080f / 44f, paint.getTextSize(), 0.01f);
    }
}
