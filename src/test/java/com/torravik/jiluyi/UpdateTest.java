/*
 * Exercises update checking, downloading, verifying and installing, plus the heartbeat, against a
 * local UpdateServer. setUp writes a random APK and a version.json describing it, starts the
 * server and publishes its base URL in the jiluyi.server property before any app starts. The tests
 * drive the app through AppHost clicks and lifecycle calls, then idle the main looper up to 200
 * times until a toast, a screen text or a status appears. State shared with the app lives in the
 * "recorder" preferences and in the static fields that setUp and tearDown reset.
 */
package com.torravik.jiluyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Pair;

import app.ui.DeferredTask;
import app.update.HeartbeatReporter;
import app.update.UpdateManager;

import com.torravik.jiluyi.recording.RecordingService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.UpdateServer;

/** Update check, download, verification, install and the heartbeat, against the local server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * 64 hex characters, the length of a SHA-256 digest, but not the APK's digest, so it passes
     * the format check and fails verification.
     */
    private static final String HASH = "ab".repeat(32);
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private UpdateServer server;
    private File apk;
    private File version;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        apk = tmp.newFile("jiluyi-1.0.11.apk");
        // 40,000 bytes from a seeded Random give the APK the same size and contents in every run.
        byte[] bytes = new byte[40_000];
        new Random(7).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        version = tmp.newFile("version.json");
        // Version code 12 is newer than the installed code 11 that the heartbeat reports, so by
        // default the check offers an update.
        serve(UpdateServer.describe(apk, 12, "1.0.11", "修复若干问题"));
        server = UpdateServer.start(version, apk);
        // Set before any app starts, so the app reads this base URL.
        System.setProperty("jiluyi.server", server.baseUrl);
        // These statics may carry over from an earlier test, so they are reset before each one.
        UpdateManager.downloading = false;
        HeartbeatReporter.instance = null;
        RecordingService.recordingActive = false;
    }

    @After
    public void tearDown() {
        // host stays null when a test fails before starting the app.
        if (host != null) host.controller.pause().stop().destroy();
        server.stop();
        System.clearProperty("jiluyi.server");
        RecordingService.recordingActive = false;
    }

    private void serve(String json) throws Exception {
        Files.write(version.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private SharedPreferences prefs() {
        return host.app.getSharedPreferences("recorder", 0);
    }

    /** Starts the app and clicks 设置 then 版本更新. */
    private void checkForUpdate() {
        // Only the first call opens the settings screen; later calls expect it to still be showing
        // and click "版本更新" again.
        if (host == null) {
            host = AppHost.start();
            host.click("设置");
        }
        host.click("版本更新");
    }

    private String awaitToast(String prefix) {
        // The check completes asynchronously, so the looper is idled until a toast with the prefix
        // shows up, giving up after 200 rounds.
        for (int i = 0; i < 200; i++) {
            String text = ShadowToast.getTextOfLatestToast();
            if (text != null && text.startsWith(prefix)) return text;
            host.idle();
        }
        // The message includes the last toast seen, to show what appeared instead.
        throw new AssertionError("no toast " + prefix + "; last " + ShadowToast.getTextOfLatestToast());
    }

    private void awaitTexts(String text) {
        for (int i = 0; i < 200 && !host.texts().contains(text); i++) host.idle();
        assertTrue(host.texts() + " lacks " + text, host.texts().contains(text));
    }

    /** Check, 下载更新, the downloader's part; returns the stored download file. */
    private File download() {
        checkForUpdate();
        awaitTexts("发现新版本 1.0.11");
        host.click("下载更新");
        assertEquals("更新已开始下载", ShadowToast.getTextOfLatestToast());
        host.completeDownloads();
        // The path the app stored for the download; if none was stored, this becomes File("") and
        // the later assertions fail.
        return new File(prefs().getString("download_file", ""));
    }

    private String awaitStatus(String status) {
        String text = "";
        // Returns the last status seen even when it never matched, so the caller's assertEquals
        // shows the actual text.
        for (int i = 0; i < 200 && !(text = UpdateManager.getStatusText(host.activity)).equals(status); i++) host.idle();
        return text;
    }

    private Intent nextActivity() {
        // Each call removes the intent it returns, so calling it repeatedly drains the queue.
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    public void checkShowsLatestWhenCodeIsNotNewer() throws Exception {
        // Code 11 is not newer than the installed 11, so the check reports the current version.
        serve(UpdateServer.describe(apk, 11, "1.0.10", ""));
        checkForUpdate();
        // Read right after the click, before the looper runs, so the check is still in progress.
        assertEquals("正在检查更新", host.activity.versionText.getText().toString());
        awaitToast("当前已是最新版本 1.0.10");
    }

    @Test
    public void checkOffersNewerVersionInDialog() {
        checkForUpdate();
        awaitTexts("发现新版本 1.0.11");
        assertTrue(String.join("|", host.texts()).contains("修复若干问题"));
        assertTrue(host.texts().contains("稍后"));
    }

    @Test
    public void checkFailsWhenServerIsDown() {
        // With the server stopped the request cannot connect, and the failure toast appears.
        server.stop();
        checkForUpdate();
        awaitToast("检查更新失败：");
    }

    /** The validation rules of the check: scheme, host, path, digest and size bounds. */
    @Test
    public void validationRules() throws Exception {
        host = AppHost.start();
        // The accepted shape: https, host downloads.example, path under /jiluyi/download/.
        String ok = "https://downloads.example/jiluyi/download/a.apk";
        assertEquals("1.0.11", runCheck(ok, HASH, 1));
        // A port is allowed, uppercase hex is accepted, and 314,572,800 bytes (300 MiB) is the
        // largest size allowed.
        assertEquals("1.0.11", runCheck("https://downloads.example:8443/jiluyi/download/a.apk", HASH.toUpperCase(), 314572800L));
        String invalid = "检查更新失败：更新信息无效";
        // Rejected in turn: plain http, another host, another path, 63 hex characters, a non-hex
        // 'g', size 0, and one byte over 300 MiB.
        assertEquals(invalid, runCheck("http://downloads.example/jiluyi/download/a.apk", HASH, 1));
        assertEquals(invalid, runCheck("https://www.dashcam.example/jiluyi/download/a.apk", HASH, 1));
        assertEquals(invalid, runCheck("https://downloads.example/other/a.apk", HASH, 1));
        assertEquals(invalid, runCheck(ok, HASH.substring(1), 1));
        assertEquals(invalid, runCheck(ok, "g" + HASH.substring(1), 1));
        assertEquals(invalid, runCheck(ok, HASH, 0));
        assertEquals(invalid, runCheck(ok, HASH, 314572801L));
        // A JSON without the required fields; passing a null sha leaves it served, and the check
        // fails with some reason after the prefix.
        serve("{\"version\":\"x\"}");
        assertTrue(runCheck(ok, null, 0).startsWith("检查更新失败："));
    }

    /**
     * Serves the given fields, runs one check and returns either the offered version name or the
     * failure object.
     */
    private String runCheck(String url, String sha, long bytes) throws Exception {
        if (sha != null) {
            serve(new JSONObject().put("version_code", 12).put("version", "1.0.11").put("url", url)
                    .put("sha256", sha).put("bytes", bytes).toString());
        }
        List<Object> results = new ArrayList<>();
        // The first consumer gets an UpdateInfo on success and the second gets the failure value.
        // Both results are read back as a String, so a failure here is expected to be its message.
        new DeferredTask((java.util.function.Consumer<Object>) info -> results.add(((app.update.UpdateInfo) info).versionName),
                (java.util.function.Consumer<Object>) results::add, 7).run();
        // Delivers the posted result before results.get(0) is read.
        host.idle();
        return (String) results.get(0);
    }

    @Test
    public void downloadEnqueuesRequestAndVerifies() throws Exception {
        File file = download();
        SharedPreferences prefs = prefs();
        // The download id is stored as a string.
        long id = Long.parseLong(prefs.getString("download_id", "-1"));
        DownloadManager.Request request = shadowOf(host.app.getSystemService(DownloadManager.class)).getRequest(id);
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());
        // The User-Agent carries the installed version name, not the offered one.
        assertTrue(shadowOf(request).getRequestHeaders().contains(new Pair<>("User-Agent", "JiLuYi/1.0.10 (Android)")));
        // The file is named after the version code and placed in an "updates" directory.
        assertEquals("jiluyi-12.apk", file.getName());
        assertEquals("updates", file.getParentFile().getName());
        assertEquals(12, prefs.getInt("download_code", 0));
        assertEquals(String.valueOf(apk.length()), prefs.getString("download_size", ""));
        // The stored hash is the one taken from version.json.
        assertTrue(Files.readString(version.toPath()).contains(prefs.getString("download_hash", "-")));
        // Read right after completeDownloads: verification is still running, and later it turns to
        // ready.
        assertEquals("正在校验安装包", UpdateManager.getStatusText(host.activity));
        assertEquals("更新已就绪，点击安装", awaitStatus("更新已就绪，点击安装"));
        assertTrue(prefs.getBoolean("download_ready", false));
        // The downloading flag clears only after verification has finished.
        for (int i = 0; i < 200 && UpdateManager.downloading; i++) host.idle();
        assertFalse(UpdateManager.downloading);
    }

    @Test
    public void verificationMismatchLeavesRetryableError() throws Exception {
        // Swaps the real digest for HASH, so the downloaded file fails verification.
        serve(UpdateServer.describe(apk, 12, "1.0.11", "").replaceAll("\"sha256\":\"[0-9a-f]+\"", "\"sha256\":\"" + HASH + "\""));
        download();
        assertEquals("安装包校验失败，点击重试", awaitStatus("安装包校验失败，点击重试"));
        assertFalse(prefs().getBoolean("download_ready", false));
        for (int i = 0; i < 200 && UpdateManager.downloading; i++) host.idle();
        assertFalse(UpdateManager.downloading);
        // The error does not block a new check: the user can retry.
        serve(UpdateServer.describe(apk, 12, "1.0.11", ""));
        ShadowToast.reset();
        checkForUpdate();
        awaitTexts("发现新版本 1.0.11");
        // A size that differs from the file fails the same way.
        serve(UpdateServer.describe(apk, 12, "1.0.11", "").replace("\"bytes\":" + apk.length(), "\"bytes\":" + (apk.length() + 1)));
        checkForUpdate();
        awaitTexts("发现新版本 1.0.11");
        host.click("下载更新");
        host.completeDownloads();
        assertEquals("安装包校验失败，点击重试", awaitStatus("安装包校验失败，点击重试"));
    }

    @Test
    public void installIsBlockedWhileRecording() {
        download();
        awaitStatus("更新已就绪，点击安装");
        // The flag is read when the install is attempted, so a finished download cannot be
        // installed while it is set.
        RecordingService.recordingActive = true;
        checkForUpdate();
        assertEquals("更新已下载，请先停止录像再安装", ShadowToast.getTextOfLatestToast());
        // The ready flag is kept so the install can still happen after recording stops.
        assertTrue(prefs().getBoolean("download_ready", false));
    }

    @Test
    public void installAsksForPermissionThenOpensInstaller() throws Exception {
        download();
        awaitStatus("更新已就绪，点击安装");
        // Drains any activity started earlier, so the next call returns the settings intent.
        nextActivity();
        checkForUpdate();
        Intent settings = nextActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.torravik.jiluyi", settings.getDataString());
        assertTrue(prefs().getBoolean("install_pending", false));
        // Back from the system settings with the permission: onResume retries the install.
        shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Pause and resume runs onResume, which retries the pending install now that installs are
        // allowed.
        host.controller.pause().resume();
        host.idle();
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is served through the app's "updates" content authority and carries a read grant
        // for the installer.
        assertEquals("content://com.torravik.jiluyi.updates/updates/jiluyi-12.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(prefs().getBoolean("install_pending", true));
        // Querying that URI returns the APK's real size, so the provider serves the stored file.
        try (Cursor served = host.app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals(apk.length(), served.getLong(served.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        // The install_update extra installs once on resume.
        host.activity.getIntent().putExtra("install_update", true);
        host.controller.pause().resume();
        assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());
        assertFalse(host.activity.getIntent().hasExtra("install_update"));
    }

    @Test
    public void resumeResetsDownloadOfNoNewerVersion() {
        host = AppHost.start();
        // Stale state for code 11, which is not newer than the installed version, so the resume
        // must clear it.
        prefs().edit().putInt("download_code", 11).putBoolean("download_ready", true)
                .putBoolean("install_pending", true).putString("download_id", "4").apply();
        host.controller.pause().resume();
        assertFalse(prefs().getBoolean("download_ready", true));
        assertFalse(prefs().getBoolean("install_pending", true));
        // The download id is reset to an empty string rather than removed.
        assertEquals("", prefs().getString("download_id", "-"));
    }

    @Test
    public void heartbeatFromServiceTickIsThrottled() throws Exception {
        host = AppHost.start();
        // The first heartbeat comes from the service tick soon after start.
        for (int i = 0; i < 200 && server.heartbeats.isEmpty(); i++) host.idle();
        assertEquals(1, server.heartbeats.size());
        JSONObject beat = new JSONObject(server.heartbeats.get(0));
        assertEquals("1.0.10", beat.getString("version"));
        assertEquals(11, beat.getInt("version_code"));
        assertFalse(beat.getBoolean("recording"));
        assertEquals(prefs().getString("install_id", "-"), beat.getString("install_id"));
        assertEquals(prefs().getString("device_token", "-"), server.tokens.get(0));
        assertEquals(43, server.tokens.get(0).length());
        // After 30 s the throttle still holds back a second heartbeat; after 60 s in total one is
        // sent.
        host.advance(Duration.ofSeconds(30));
        assertEquals(1, server.heartbeats.size());
        host.advance(Duration.ofSeconds(30));
        for (int i = 0; i < 200 && server.heartbeats.size() < 2; i++) host.idle();
        assertEquals(2, server.heartbeats.size());
        // Both heartbeats carry the same session_id.
        assertEquals(beat.getString("session_id"), new JSONObject(server.heartbeats.get(1)).getString("session_id"));
    }
}
