/*
 * Exercises MainActivity's record page and settings pages with every permission granted. Tests
 * click labelled controls through AppHost, then check the "recorder" preferences, the requested
 * orientation, view state and the RecordingService each action reaches.
 * RecordingService.recordingActive is static and outlives a single test, so setUp and tearDown
 * reset it; tearDown also takes the activity through pause, stop and destroy. Later tests cover
 * the confirm dialogs raised when a setting or the settings page is opened during recording, the
 * storage-limit input dialog and the rows that launch system or web intents.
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
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torravik.jiluyi.recording.RecordingService;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Record page controls, the refresh task, the settings pages and the recording guard, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecordPageAndSettingsTest {
    private static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS};
    /**
     * Assigned by each test so tearDown can shut down that test's activity. It stays null, and
     * tearDown skips it, if a test fails before starting the app.
     */
    private AppHost host;

    @Before
    public void setUp() {
        RecordingService.recordingActive = false;
    }

    @After
    public void tearDown() {
        if (host != null) host.controller.pause().stop().destroy();
        RecordingService.recordingActive = false;
    }

    private SharedPreferences prefs() {
        return host.activity.getSharedPreferences("recorder", 0);
    }

    private List<String> texts() {
        return host.texts();
    }

    /**
     * The failure message lists every visible text, so a wrong label is easy to spot.
     */
    private void assertShows(String text) {
        assertTrue(text + " not in " + texts(), texts().contains(text));
    }

    /**
     * Two seconds let the start finish before the service is checked as active.
     */
    private void startRecording() {
        host.click("开始录像");
        host.advance(Duration.ofSeconds(2));
        assertTrue(host.service.isActive());
    }

    /**
     * Depth-first search of a view tree that returns the first view of the given type. With a null
     * label any instance matches; otherwise the view is cast to TextView and its text must equal
     * the label, so a non-null label suits TextView types only.
     */
    private static <T extends View> T find(View view, Class<T> type, String label) {
        if (type.isInstance(view) && (label == null || label.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void recordPageButtonsReachTheirActions() {
        host = AppHost.start(ALL);
        MainActivity a = host.activity;
        host.click("录像方向");
        host.click("横屏");
        // Landscape is stored as orientation 1 and applied to the activity at once.
        assertEquals(1, prefs().getInt("orientation", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        host.click("录像比例");
        host.click("4:3");
        assertEquals("4:3", prefs().getString("ratio", null));

        host.click("GPS 车速开关");
        // The one-second advance runs the page refresh before the speed readout is checked.
        host.advance(Duration.ofSeconds(1));
        assertShows("GPS  车速显示已开启");
        assertEquals(View.VISIBLE, a.speedText.getVisibility());
        assertTrue(a.speedText.getText().toString().endsWith(" km/h"));

        // The emergency button stays disabled until recording starts, and is enabled afterwards.
        assertFalse(a.emergencyButton.isEnabled());
        startRecording();
        assertShows("停止录像");
        assertTrue(a.emergencyButton.isEnabled());

        host.click("暂停录像");
        host.advance(Duration.ofSeconds(1));
        assertShows("继续录像");
        // While paused, the timer uses the warning colour and the button offers to continue.
        assertEquals(MainActivity.colorWarning, a.timerText.getCurrentTextColor());
    }

    @Test
    public void refreshTaskKeepsTimerAndVersionCurrentOnlyWhileResumed() {
        host = AppHost.start(ALL);
        MainActivity a = host.activity;
        startRecording();
        host.advance(Duration.ofSeconds(3));
        // mm:ss texts have a fixed width, so string order matches time order, and "00:03" or later
        // means at least three seconds.
        assertTrue(a.timerText.getText().toString(), a.timerText.getText().toString().compareTo("00:03") >= 0);
        assertEquals(MainActivity.colorDanger, a.timerText.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.pauseButton.getVisibility());
        String before = a.timerText.getText().toString();
        // Pausing only the activity freezes the shown timer while recording goes on; resuming
        // brings the updates back.
        host.controller.pause();
        host.advance(Duration.ofSeconds(3));
        assertEquals(before, a.timerText.getText().toString());
        host.controller.resume();
        host.advance(Duration.ofSeconds(1));
        assertFalse(before.equals(a.timerText.getText().toString()));
        host.click("停止录像");
        host.advance(Duration.ofSeconds(1));

        // After the stop, opening the settings main page fills versionText once the refresh has
        // run.
        a.openSettings("main");
        host.advance(Duration.ofSeconds(2));
        assertTrue(a.versionText.getText().toString(), a.versionText.getText().toString().startsWith("v1.0.10 · "));
    }

    @Test
    public void settingsPagesWriteEveryPreferenceAndShowIt() {
        host = AppHost.start(ALL);
        host.click("设置");
        host.click("视频设置");
        assertShows("视频设置");
        host.click("视频画质");
        // Choosing HD stores "HD", and the row then shows the chosen option's full text.
        host.click("720p HD · 节省空间");
        assertEquals("HD", prefs().getString("quality", null));
        assertShows("720p HD · 节省空间");
        host.click("录像比例");
        host.click("1:1");
        assertShows("1:1 · 按设备能力选择最接近尺寸");
        host.click("默认录像方向");
        host.click("竖屏");
        // Portrait is stored as 2 and applied to the activity right away.
        assertEquals(2, prefs().getInt("orientation", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertShows("竖屏");
        host.click("录像时保持屏幕亮起");
        assertTrue(prefs().getBoolean("keep_screen", false));
        host.activity.onBackPressed();
        host.idle();
        assertShows("录像配置");

        host.click("音频设置");
        host.click("录制声音");
        assertTrue(prefs().getBoolean("audio", false));
        assertShows("已允许");
        host.activity.onBackPressed();
        host.idle();

        host.click("水印设置");
        host.click("时间水印");
        // Two clicks switch both watermark options off. The reads default to true, so only a
        // stored false passes.
        host.click("车速写入视频");
        assertFalse(prefs().getBoolean("watermark", true));
        assertFalse(prefs().getBoolean("speed_watermark", true));
        host.click("GPS 设置");
        assertShows("GPS 车速显示");
        host.click("GPS 车速显示");
        assertTrue(prefs().getBoolean("gps", false));
        assertShows("已允许精确定位");
        host.activity.onBackPressed();
        host.idle();

        host.click("录制设置");
        host.click("单段时长");
        host.click("5 分钟");
        // Five minutes is stored in seconds, 5 × 60 = 300, and the row shows the value in seconds.
        assertEquals(300, prefs().getInt("segment", 0));
        assertShows("300 秒");
        host.click("强抖动紧急保护");
        assertFalse(prefs().getBoolean("impact", true));
        host.click("抖动灵敏度");
        host.click("低 · 仅强烈冲击");
        // The low option stores 2. The read defaults to 1, so an unwritten value would fail.
        assertEquals(2, prefs().getInt("sensitivity", 1));
        assertShows("低");
        host.activity.onBackPressed();
        host.idle();
        // The two back presses lead first to the settings main page, then to the record page.
        host.activity.onBackPressed();
        host.idle();
        assertEquals("record", host.activity.currentPage);
    }

    @Test
    public void storageLimitDialogKeepsOutOfRangeValuesOut() {
        host = AppHost.start(ALL);
        // Opens the recording sub-page directly, skipping the navigation clicks.
        host.activity.openSettings("recording");
        host.idle();
        host.click("录像总空间上限");
        // The dialog's EditText is found by type because it has no label.
        EditText input = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null);
        assertEquals("10", input.getText().toString());
        // Zero, 257 and empty text all fail the 1–256 check. Each one sets the field error and
        // leaves the dialog open.
        for (String bad : new String[] {"0", "257", ""}) {
            input.setText(bad);
            host.click("保存");
            assertEquals("请输入 1–256", String.valueOf(input.getError()));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // Rejected input stores nothing, so the quota stays at its shown default of 10.
        assertEquals(10, prefs().getInt("quota", 10));
        // 256, the upper bound, is accepted: the dialog closes and the row shows the value in GB.
        input.setText("256");
        host.click("保存");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(256, prefs().getInt("quota", 0));
        assertShows("256 GB");
    }

    @Test
    public void batteryPrivacyAndWebsiteRowsOpenTheirIntents() {
        host = AppHost.start(ALL);
        MainActivity a = host.activity;
        a.openSettings("main");
        host.idle();
        host.click("电池优化与锁屏录像");
        assertShows("锁屏录像与电池优化");
        host.click("电池优化列表");
        // Each row starts its intent on the activity, and the test reads them back in order
        // through getNextStartedActivity.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        host.click("电池优化与锁屏录像");
        host.click("应用信息");
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The app-details intent targets this package through a package: data URI.
        assertEquals("package:" + a.getPackageName(), details.getDataString());

        host.click("隐私与数据说明");
        host.click("完整说明");
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.app-vendor.example/privacy", privacy.getDataString());
        host.click("官方网站");
        assertEquals("https://www.dashcam.example/jiluyi/", shadowOf(a).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an intent that no activity resolves fails. The website
        // row then shows a toast instead, and no intent is recorded.
        shadowOf(host.app).checkActivities(true);
        host.click("官方网站");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("系统未提供此入口，请在系统设置中手动操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeWhileRecordingAsksAndAppliesOnlyOnSaveAndSwitch() {
        host = AppHost.start(ALL);
        startRecording();
        host.click("录像方向");
        host.click("反向横屏");
        // During recording, an orientation choice first asks whether to save the current segment
        // and switch.
        assertShows("保存当前片段并切换？");
        host.click("取消");
        // Cancel closes the question and leaves the stored orientation at its default of 0.
        assertEquals(0, prefs().getInt("orientation", 0));
        assertFalse(texts().contains("保存当前片段并切换？"));

        host.click("录像方向");
        host.click("反向横屏");
        host.click("保存并切换");
        // Save and switch stores reverse landscape as 3. Recording carries on with a new segment,
        // so two clips exist after three seconds.
        assertEquals(3, prefs().getInt("orientation", 0));
        host.advance(Duration.ofSeconds(3));
        assertTrue(host.service.isActive());
        assertEquals("正在录像", host.service.statusMessage);
        assertEquals(2, host.service.clipDatabase.queryClips().size());

        // Toggling audio while recording asks the same question. Confirming stores audio as on and
        // closes one more segment, which makes three clips.
        host.click("录音开关");
        host.click("保存并切换");
        assertTrue(prefs().getBoolean("audio", false));
        host.advance(Duration.ofSeconds(3));
        assertTrue(host.service.isActive());
        assertEquals(3, host.service.clipDatabase.queryClips().size());
    }

    @Test
    public void settingsWhileRecordingSavesThenEnters() {
        host = AppHost.start(ALL);
        startRecording();
        host.click("设置");
        assertShows("保存录像并进入设置？");
        host.click("取消");
        assertEquals("record", host.activity.currentPage);
        assertTrue(host.service.isActive());

        // With the activity's service reference cleared, the settings button only shows a toast.
        host.activity.recordingService = null;
        host.click("设置");
        assertEquals("正在连接录像服务，请稍候", ShadowToast.getTextOfLatestToast());
        host.activity.recordingService = host.service;
        host.click("设置");
        // Save and enter stops recording, clears transitioning and shows the settings main page
        // with versionText built.
        host.click("保存并进入");
        host.advance(Duration.ofSeconds(2));
        assertFalse(host.service.isActive());
        assertFalse(host.activity.transitioning);
        assertEquals("settings", host.activity.currentPage);
        assertEquals("main", host.activity.settingsPage);
        assertNotNull(host.activity.versionText);
    }

    @Test
    public void keepScreenOnOnlyWhileRecordingWithTheOption() {
        host = AppHost.start(ALL);
        // apply() updates the in-memory value at once, so the next read sees keep_screen as true
        // without waiting for the disk write.
        prefs().edit().putBoolean("keep_screen", true).apply();
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        host.advance(Duration.ofSeconds(1));
        // The option alone leaves the keep-screen-on flag clear; only a running recording sets it.
        assertEquals(0, host.activity.getWindow().getAttributes().flags & flag);
        startRecording();
        assertEquals(flag, host.activity.getWindow().getAttributes().flags & flag);
    }
}
