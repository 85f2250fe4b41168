/*
 * Checks which runtime permissions MainActivity requests and when, by reading Robolectric's record
 * of the last permission request and answering it through AppHost, then checks the preferences and
 * page texts each answer leaves. Other tests press back through the page stack, which the activity
 * tracks in its currentPage and settingsPage fields. The rest inspect the window's night mode and
 * edge-to-edge flags, and how system-bar insets become padding. Each test builds its own AppHost,
 * so grants, preferences and pages start fresh.
 */
package com.torravik.jiluyi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Permission flows through the activity's launcher, back navigation, night mode and insets. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsAndNavigationTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String NOTIFY = Manifest.permission.POST_NOTIFICATIONS;

    /**
     * Returns null when the activity has made no request yet, which
     * noCameraRequestAtLaunchWhenGranted relies on. Otherwise it returns only the latest request's
     * permissions, in the order they were asked.
     */
    private static String[] requested(AppHost host) {
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        return request == null ? null : request.requestedPermissions;
    }

    private static SharedPreferences prefs(AppHost host) {
        // Mode 0 is Context.MODE_PRIVATE, and this is the same "recorder" file the app writes.
        return host.app.getSharedPreferences("recorder", 0);
    }

    @Test
    public void cameraIsAskedAtLaunchAndAgainFromTheGrantButton() {
        AppHost host = AppHost.start();
        // With nothing granted, the launch asks for the camera alone.
        assertArrayEquals(new String[] {CAMERA}, requested(host));
        assertTrue(host.answerPermissions(false));
        // A denial leaves the camera closed, shows a toast and puts a grant button on the page.
        assertEquals("录像需要摄像头权限，可在设置中授权", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("授权摄像头"));
        assertFalse(host.service.cameraReady);

        // The grant button repeats the same single-permission request, and granting it opens the
        // camera without a relaunch.
        host.click("授权摄像头");
        assertArrayEquals(new String[] {CAMERA}, requested(host));
        assertTrue(host.answerPermissions(true));
        assertFalse(host.texts().contains("授权摄像头"));
        assertTrue("the camera opens once granted", host.service.cameraReady);
    }

    @Test
    public void noCameraRequestAtLaunchWhenGranted() {
        AppHost host = AppHost.start(CAMERA);
        assertNull(requested(host));
        assertFalse(host.texts().contains("授权摄像头"));
    }

    @Test
    public void audioToggleAsksFirstAndADenialKeepsItOff() {
        AppHost host = AppHost.start(CAMERA);
        host.click("录音开关");
        assertArrayEquals(new String[] {AUDIO}, requested(host));
        assertFalse("nothing is written before the answer", prefs(host).getBoolean("audio", false));
        host.answerPermissions(false);
        assertEquals("麦克风未授权，保持无声录像", ShadowToast.getTextOfLatestToast());
        // This read defaults to true, so it passes only if a false was actually stored after the
        // denial.
        assertFalse(prefs(host).getBoolean("audio", true));

        host.click("录音开关");
        host.answerPermissions(true);
        assertTrue(prefs(host).getBoolean("audio", false));
        // Turning it off needs no permission and asks nothing.
        int before = ShadowToast.shownToastCount();
        host.click("录音开关");
        assertFalse(prefs(host).getBoolean("audio", true));
        assertEquals(before, ShadowToast.shownToastCount());
    }

    @Test
    public void locationToggleAsksForFineAndCoarseAndADenialKeepsItOff() {
        AppHost host = AppHost.start(CAMERA);
        host.click("GPS 车速开关");
        // Location asks for fine and coarse together, with fine first.
        assertArrayEquals(new String[] {FINE, COARSE}, requested(host));
        host.answerPermissions(false);
        assertEquals("车速需要精确定位权限", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs(host).getBoolean("gps", true));
        // The status text has two spaces after GPS, and the exact string must match.
        assertTrue(host.texts().contains("GPS  车速显示未开启"));

        host.click("GPS 车速开关");
        host.answerPermissions(true);
        assertTrue(prefs(host).getBoolean("gps", false));
        assertTrue(host.texts().contains("GPS  车速显示已开启"));
    }

    @Test
    public void recordButtonAsksForWhatIsMissingThenStartsTheService() {
        // Built in steps so the audio preference can be set to true before the activity launches.
        AppHost host = new AppHost();
        host.prepare(CAMERA);
        host.app.getSharedPreferences("recorder", 0).edit().putBoolean("audio", true).commit();
        host.launch();
        host.click("开始录像");
        // The record button asks for notifications, then audio, in one request. The service stays
        // inactive until that request is answered.
        assertEquals(Arrays.asList(NOTIFY, AUDIO), Arrays.asList(requested(host)));
        assertFalse(host.service.isActive());

        host.answerPermissions(true);
        assertTrue(host.service.isActive());
        assertTrue(prefs(host).getBoolean("audio", false));
    }

    @Test
    public void recordingStartsWithoutSoundWhenTheMicrophoneIsDenied() {
        AppHost host = new AppHost();
        host.prepare(CAMERA, NOTIFY);
        host.app.getSharedPreferences("recorder", 0).edit().putBoolean("audio", true).commit();
        host.launch();
        host.click("开始录像");
        // With notifications already granted, only audio is asked for. A denial switches the audio
        // preference off, yet recording still starts.
        assertArrayEquals(new String[] {AUDIO}, requested(host));
        host.answerPermissions(false);
        assertFalse(prefs(host).getBoolean("audio", true));
        assertTrue(host.service.isActive());
    }

    @Test
    public void recordButtonWithoutCameraAsksForTheCameraOnly() {
        AppHost host = AppHost.start();
        // The launch-time camera request is denied first, so the record button has to ask for the
        // camera again.
        host.answerPermissions(false);
        host.click("开始录像");
        assertArrayEquals(new String[] {CAMERA}, requested(host));
        assertTrue(host.answerPermissions(true));
        // Granting the camera here does not start recording by itself.
        assertFalse(host.service.isActive());
    }

    @Test
    public void backWalksFromSubPageToSettingsToRecordAndFinishesOnRecord() {
        AppHost host = AppHost.start(CAMERA);
        host.click("设置");
        host.click("视频设置");
        assertEquals("video", host.activity.settingsPage);
        back(host);
        assertEquals("settings", host.activity.currentPage);
        assertEquals("main", host.activity.settingsPage);
        assertTrue(host.texts().contains("音频设置"));
        back(host);
        assertEquals("record", host.activity.currentPage);
        assertTrue(host.texts().contains("记录仪"));

        host.click("视频库");
        assertTrue(host.texts().contains("循环录像"));
        back(host);
        assertEquals("record", host.activity.currentPage);
        assertFalse(host.activity.isFinishing());

        back(host);
        assertTrue(host.activity.isFinishing());
    }

    private static void back(AppHost host) {
        // idle() drains the main looper so any work queued by the back press finishes before the
        // page fields are read.
        host.activity.onBackPressed();
        host.idle();
    }

    @Test
    public void nightModeEdgeToEdgeAndHiddenBars() {
        AppHost host = AppHost.start(CAMERA);
        // The masked uiMode shows the activity runs with night mode on.
        int night = host.activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night);
        // Reflection reads the window's private fit flag; false means content is laid out under
        // the system bars.
        assertFalse((Boolean) ReflectionHelpers.getField(host.activity.getWindow(), "mDecorFitsSystemWindows"));
        int visible = ReflectionHelpers.callInstanceMethod(host.activity.getWindow().getInsetsController(), "getRequestedVisibleTypes");
        // Both bar types are absent from the requested visible types, so the bars are hidden.
        assertEquals("status and navigation bars hidden", 0, visible & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()));
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The legacy layout flags are checked as well. The mask ignores any other visibility bits
        // that are set.
        assertEquals(layout, host.activity.getWindow().getDecorView().getSystemUiVisibility() & layout);
    }

    @Test
    public void barInsetsPadTheOverlayOnRecordAndTheRootElsewhere() {
        AppHost host = AppHost.start(CAMERA);
        // Distinct values 11, 22, 33 and 44 make a swapped side show up as a mismatch.
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(11, 22, 33, 44)).build();
        host.activity.rootContainer.dispatchApplyWindowInsets(insets);
        // On the record page the bar insets pad only the overlay, and the root keeps zero padding.
        assertPadding(host.activity.overlayLayout, 11, 22, 33, 44);
        assertPadding(host.activity.rootContainer, 0, 0, 0, 0);

        host.click("设置");
        // After moving to settings, the same insets pad the root container instead.
        host.activity.rootContainer.dispatchApplyWindowInsets(insets);
        assertPadding(host.activity.rootContainer, 11, 22, 33, 44);
    }

    private static void assertPadding(View view, int left, int top, int right, int bottom) {
        // Compared as a list in left, top, right, bottom order, so a failure shows all four sides
        // at once.
        List<Integer> actual = Arrays.asList(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        assertEquals(Arrays.asList(left, top, right, bottom), actual);
    }
}
