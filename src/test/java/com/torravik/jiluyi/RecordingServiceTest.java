/*
 * Drives RecordingService from the record page's controls, its notification actions, sensor and
 * location callbacks and direct onStartCommand calls. Each test then checks the clip rows in
 * ClipDatabase, the matching MediaStore items and the service's status fields. start() sets
 * 15-second HD segments and a 1 GiB quota, so rollover, quota and eviction happen within seconds
 * of simulated time. seed() makes finished clips through ClipDatabase and then rewrites their size
 * and closing time in the clips table, which lets the quota tests set exact byte totals.
 */
package com.torravik.jiluyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import app.camera.callbacks.DispatchingCallback;
import app.clips.ClipDatabase;
import app.clips.MediaFileHandle;
import app.clips.MediaFileInfo;

import com.torravik.jiluyi.recording.RecordingService;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;

/** Recording jobs driven through RecordingService's own code, from the record page's buttons. */
@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    /**
     * Relative paths that MediaStore reports for loop clips and for protected clips.
     */
    static final String LOOP = "Movies/记录仪/循环录像/";
    static final String EMERGENCY = "Movies/记录仪/紧急视频/";
    // 15 s HD segment: 15 / 8 x 4 Mbps x 1.2 + 8 MiB.
    static final long SEGMENT_BYTES = 9_000_000L + 8_388_608L;
    static final long GIB = 1L << 30;

    AppHost host;
    RecordingService service;

    /** Starts the app with 15 s HD segments and a 1 GiB quota. */
    void start() {
        host = AppHost.start(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        service = host.service;
        // commit() writes synchronously, so the next recording sees these values.
        prefs().putInt("segment", 15).putString("quality", "HD").putInt("quota", 1).commit();
    }

    SharedPreferences.Editor prefs() {
        return host.app.getSharedPreferences("recorder", 0).edit();
    }

    /**
     * Starts recording from the button and waits one second for the status to show the recording
     * text.
     */
    void record() {
        host.click("开始录像");
        host.advance(Duration.ofSeconds(1));
        assertEquals("正在录像", service.statusMessage);
    }

    /**
     * The tests treat index 0 as the newest clip.
     */
    List<MediaFileInfo> rows() {
        return service.clipDatabase.queryClips();
    }

    MediaFileInfo row(long id) {
        return service.clipDatabase.findClip(id);
    }

    String column(Uri uri, String name) {
        // Fails, rather than returning null, when the MediaStore item is gone.
        try (Cursor c = host.app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue("no MediaStore item " + uri, c.moveToFirst());
            return c.getString(c.getColumnIndexOrThrow(name));
        }
    }

    /** A closed clip made through ClipDatabase, then given its size, emergency flag and closing time on the app's clock. */
    long seed(boolean emergency, long bytes, long closedAgoMs) throws Exception {
        ClipDatabase db = service.clipDatabase;
        // The handle's descriptor is written directly so the clip file is not empty before
        // finishRecording.
        MediaFileHandle handle = db.createRecording(emergency);
        new FileOutputStream(handle.descriptor.getFileDescriptor()).write(new byte[16]);
        db.finishRecording(handle, 20_000L);
        ContentValues v = new ContentValues();
        v.put("bytes", bytes);
        v.put("closed_at", ShadowSystem.currentTimeMillis() - closedAgoMs);
        // Size and closing time are overwritten in the clips table, so quota sums use the chosen
        // bytes rather than the 16 actually written.
        db.getWritableDatabase().update("clips", v, "id=?", new String[] {Long.toString(handle.info.id)});
        return handle.info.id;
    }

    Notification notification(int id) {
        // Reads a posted notification by id from the NotificationManager shadow; it returns null
        // if none is showing.
        return shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void segmentsRollOverIntoPublishedLoopClips() {
        start();
        record();
        // The foreground notification uses id 20. Id 21 carries the final status after recording
        // ends, as the thermal and stop tests show.
        assertEquals(20, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(service.wakeLock.isHeld());
        MediaFileInfo first = rows().get(0);
        assertTrue(first.isVideo);
        // The active segment is a pending MediaStore item with is_pending 1, and its row has
        // isVideo set to true.
        assertEquals("1", column(first.uri, "is_pending"));
        // Sixteen seconds pass the 15 s segment length, which closes the first segment and opens
        // the next.
        host.advance(Duration.ofSeconds(16));
        List<MediaFileInfo> rows = rows();
        assertEquals(2, rows.size());
        MediaFileInfo closed = row(first.id);
        assertFalse(closed.isVideo);
        assertEquals(15_000L, closed.duration);
        assertTrue(closed.size > 0);
        // The closed clip's size in the database equals the MediaStore _size column. The clip is
        // published with is_pending 0 under the loop folder.
        assertEquals(closed.size, Long.parseLong(column(closed.uri, "_size")));
        assertEquals("0", column(closed.uri, "is_pending"));
        assertEquals(LOOP, column(closed.uri, "relative_path"));
        assertTrue("the next segment records", rows.get(0).isVideo);
        assertTrue(service.buildState().recording);
    }

    @Test
    public void pauseFreezesTheTimerAndResumeContinues() {
        start();
        record();
        host.click("暂停录像");
        assertEquals("录像已暂停", service.statusMessage);
        assertTrue(service.buildState().paused);
        assertFalse(service.buildState().recording);
        // Elapsed time is sampled while paused: three more seconds leave it unchanged, and two
        // seconds after resuming raise it.
        long frozen = service.buildState().elapsedMillis;
        host.advance(Duration.ofSeconds(3));
        assertEquals(frozen, service.buildState().elapsedMillis);
        host.click("继续录像");
        assertEquals("正在录像", service.statusMessage);
        host.advance(Duration.ofSeconds(2));
        assertTrue(service.buildState().elapsedMillis > frozen);
        assertFalse(service.buildState().paused);
    }

    @Test
    public void stopSavesTheLastSegmentAndLeavesTheForeground() {
        start();
        record();
        host.advance(Duration.ofSeconds(3));
        host.click("停止录像");
        host.advance(Duration.ofSeconds(1));
        assertEquals("\u5f55\u50cf\u5df2\u4fdd\u5b58", service.statusMessage);
        MediaFileInfo saved = rows().get(0);
        assertFalse(saved.isVideo);
        assertTrue(saved.size > 0 && saved.duration >= 3000);
        assertEquals("0", column(saved.uri, "is_pending"));
        // Stopping clears the static recordingActive flag, releases the wake lock, leaves the
        // foreground, stops the service and removes notification 21.
        assertFalse(RecordingService.recordingActive);
        assertFalse(service.wakeLock.isHeld());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(host.texts().contains("开始录像"));
        assertEquals(null, notification(21));
    }

    @Test
    public void reconfigureSavesTheSegmentAndGoesOnWithTheNewSetting() {
        start();
        record();
        prefs().putString("quality", "FHD").commit();
        // The action string and start id are passed straight to onStartCommand. saving stays true
        // until the current segment has closed.
        service.onStartCommand(new Intent(host.app, RecordingService.class).setAction("com.torravik.jiluyi.RECONFIGURE"), 0, 50);
        assertEquals("\u6b63\u5728\u4fdd\u5b58\u5f53\u524d\u7247\u6bb5", service.statusMessage);
        assertTrue(service.saving);
        host.advance(Duration.ofSeconds(2));
        assertEquals("正在录像", service.statusMessage);
        List<MediaFileInfo> rows = rows();
        assertEquals(2, rows.size());
        assertFalse(rows.get(1).isVideo);
        assertTrue(rows.get(0).isVideo);
        assertFalse(service.saving);
        // FHD records at 8 Mbps: twice the HD bytes per second of the device stand-in.
        host.advance(Duration.ofSeconds(4));
        // The threshold, in integer arithmetic: 32,000,000 / 8 = 4,000,000; / 256 = 15,625; × 9 /
        // 10 = 14,062 bytes.
        assertTrue(service.buildState().bytes > 4 * 8_000_000L / 8 / 256 * 9 / 10);
    }

    @Test
    public void thermalSevereStopsWithItsStatus() {
        start();
        record();
        // Moderate heat keeps recording. Only severe heat stops it, closes the segment and puts
        // the message in notification 21.
        shadowOf(host.app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        assertTrue(service.recording);
        shadowOf(host.app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        host.advance(Duration.ofSeconds(1));
        assertEquals("手机温度过高，录像已安全停止", service.statusMessage);
        assertFalse(rows().get(0).isVideo);
        assertEquals("手机温度过高，录像已安全停止",
                notification(21).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void lowSpaceQuotaFullAndWatermarkErrorsStop() throws Exception {
        start();
        record();
        // External storage is left with only 100 available blocks, and within 11 seconds the space
        // check stops recording.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100);
        host.advance(Duration.ofSeconds(11));
        assertEquals("手机空间不足，录像已安全停止", service.statusMessage);

        // Plenty of free space again, so the next stop comes from the quota: a 2 GiB protected
        // clip alone exceeds the 1 GiB quota.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16 * 1024 * 1024, 8 * 1024 * 1024, 8 * 1024 * 1024);
        record();
        seed(true, 2 * GIB, 60_000L);
        host.advance(Duration.ofSeconds(11));
        assertEquals("录像配额已用满", service.statusMessage);

        // The quota is raised to 10 GiB so neither space nor quota interferes. An error handed to
        // the overlay effect's listener then stops recording with its message.
        prefs().putInt("quota", 10).commit();
        record();
        service.overlayEffect.errorListener.accept(new IllegalStateException("GL"));
        host.advance(Duration.ofSeconds(1));
        assertEquals("视频水印处理失败：GL", service.statusMessage);
        assertFalse(service.recording);
    }

    @Test
    public void fullQuotaEvictsOnlyTheOldestLoopClip() throws Exception {
        start();
        // Clips closed 60, 30 and 10 minutes ago. Their sizes sum to exactly GIB − SEGMENT_BYTES:
        // 300,000,000 + 400,000,000 + (GIB − SEGMENT_BYTES − 700,000,000).
        long emergency = seed(true, 300_000_000L, 3_600_000L);
        long oldest = seed(false, 400_000_000L, 1_800_000L);
        // Exactly room for one more segment: nothing goes.
        long newer = seed(false, GIB - SEGMENT_BYTES - 700_000_000L, 600_000L);
        record();
        assertNotNull(row(oldest));
        host.click("停止录像");
        host.advance(Duration.ofSeconds(1));
        // One byte more than fits: the oldest loop clip goes, the older emergency one stays.
        ContentValues v = new ContentValues();
        // newer becomes newer + 1 − saved. Adding the just-saved clip, the total is GIB −
        // SEGMENT_BYTES + 1, one byte past room for a segment.
        v.put("bytes", row(newer).size + 1 - rows().get(0).size);
        service.clipDatabase.getWritableDatabase().update("clips", v, "id=?", new String[] {Long.toString(newer)});
        Uri oldestUri = row(oldest).uri;
        record();
        // Eviction removes the oldest loop clip's row and its MediaStore item. The protected clip,
        // though older, and the newer loop clip both stay.
        assertEquals(null, row(oldest));
        try (Cursor c = host.app.getContentResolver().query(oldestUri, null, null, null, null)) {
            assertFalse(c.moveToFirst());
        }
        assertNotNull(row(emergency));
        assertNotNull(row(newer));
    }

    @Test
    public void quotaFullOfEmergencyClipsRefusesToRecord() throws Exception {
        start();
        // One byte past room, and the only clip is protected, so nothing can be evicted. Recording
        // is refused and no new row appears.
        seed(true, GIB - SEGMENT_BYTES + 1, 3_600_000L);
        host.click("开始录像");
        host.advance(Duration.ofSeconds(1));
        assertEquals("空间不足：请增大录像配额或手动清理紧急视频", service.statusMessage);
        assertFalse(service.recording);
        assertEquals(1, rows().size());
    }

    @Test
    public void serviceStartRecoversRowsLeftActive() throws Exception {
        start();
        ClipDatabase db = service.clipDatabase;
        MediaFileHandle good = db.createRecording(false);
        new FileOutputStream(good.descriptor.getFileDescriptor()).write(new byte[4096]);
        // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, so this clip reads as 20 s long
        // when recovered.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(host.app, good.info.uri), 9, "20000");
        MediaFileHandle empty = db.createRecording(false);
        MediaFileHandle cut = db.createRecording(true);
        new FileOutputStream(cut.descriptor.getFileDescriptor()).write(new byte[100]);
        // A new process: the next service start runs the recovery pass over the same clips.db.
        RecordingService restarted = Robolectric.buildService(RecordingService.class).create().get();
        host.advance(Duration.ofSeconds(1));
        MediaFileInfo published = restarted.clipDatabase.findClip(good.info.id);
        assertFalse(published.isVideo);
        assertEquals(20_000L, published.duration);
        assertEquals(4096L, published.size);
        assertEquals("0", column(good.info.uri, "is_pending"));
        // The empty clip is deleted. The 100-byte protected clip without duration metadata is
        // kept, closed, in the emergency folder.
        assertEquals(null, restarted.clipDatabase.findClip(empty.info.id));
        MediaFileInfo kept = restarted.clipDatabase.findClip(cut.info.id);
        assertFalse(kept.isVideo);
        assertEquals(EMERGENCY, column(cut.info.uri, "relative_path"));
        // The empty clip and the cut clip both count as interrupted, which gives 2 in the message.
        assertEquals("上次异常中断：2 段未正常完成；紧急原文件尽可能保留", restarted.statusMessage);
    }

    @Test
    public void emergencyButtonProtectsCurrentAndJustClosedSegments() {
        start();
        record();
        // Thirty-one seconds of 15 s segments leave three rows: one closed well before the lock,
        // one closed just before it, and the current one.
        host.advance(Duration.ofSeconds(31));
        MediaFileInfo older = rows().get(2);
        MediaFileInfo previous = rows().get(1);
        MediaFileInfo current = rows().get(0);
        host.click("紧急保护");
        host.advance(Duration.ofSeconds(1));
        // The test reads the protection mark through hasAudio, and the segment closed long before
        // the lock stays unmarked.
        assertFalse("closed 17 s before the lock", row(older.id).hasAudio);
        assertEquals("\u624b\u52a8\u4fdd\u62a4\uff1a\u5f53\u524d\u53ca\u4e8b\u4ef6\u76f8\u90bb\u7247\u6bb5\u5df2\u4fdd\u62a4", service.statusMessage);
        assertTrue(row(previous.id).hasAudio);
        assertEquals(EMERGENCY, column(previous.uri, "relative_path"));
        assertTrue(row(current.id).hasAudio);
        assertTrue(service.buildState().emergencyLocked);
        assertTrue(notification(20).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("\u7247\u6bb5\u5df2\u4fdd\u62a4 \u00b7 "));
        // The current segment, marked at lock time, moves to the emergency folder once it closes
        // during the next 15 s.
        host.advance(Duration.ofSeconds(15));
        assertEquals(EMERGENCY, column(current.uri, "relative_path"));
    }

    @Test
    public void notificationShowsStatusAndItsActionsReachTheService() throws Exception {
        start();
        record();
        Notification shown = notification(20);
        assertEquals("\u8bb0\u5f55\u4eea", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("正在录像", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The ongoing notification has two actions. Sending the first marks the current clip, and
        // sending the second ends recording, as the buttons do.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(2, shown.actions.length);
        assertEquals("\u4fdd\u62a4\u7247\u6bb5", shown.actions[0].title.toString());
        assertEquals("\u505c\u6b62\u5f55\u50cf", shown.actions[1].title.toString());
        shown.actions[0].actionIntent.send();
        host.idle();
        assertEquals("\u624b\u52a8\u4fdd\u62a4\uff1a\u5f53\u524d\u53ca\u4e8b\u4ef6\u76f8\u90bb\u7247\u6bb5\u5df2\u4fdd\u62a4", service.statusMessage);
        assertTrue(rows().get(0).hasAudio);
        notification(20).actions[1].actionIntent.send();
        host.advance(Duration.ofSeconds(1));
        assertEquals("\u5f55\u50cf\u5df2\u4fdd\u5b58", service.statusMessage);
        assertFalse(service.recording);
    }

    @Test
    public void shakeLocksOnceThenCoolsDown() {
        Sensor sensor = recordWithShakeSensor();
        assertTrue(shadowOf(host.app.getSystemService(SensorManager.class)).hasListener(service, sensor));
        // Sensitivity 1 is 2.2 g: 2 g never triggers.
        shake(sensor, 2.0f, 0, 20, 20);
        assertEquals("正在录像", service.statusMessage);
        // Two samples over the threshold 20 ms apart trigger.
        shake(sensor, 3.0f, 0, 20);
        assertEquals("\u5f3a\u6296\u52a8\u4fdd\u62a4\uff1a\u5f53\u524d\u53ca\u4e8b\u4ef6\u76f8\u90bb\u7247\u6bb5\u5df2\u4fdd\u62a4", service.statusMessage);
        host.idle();
        assertTrue(rows().get(0).hasAudio);
        // The status is reset by hand so that a later trigger shows up as a change.
        service.statusMessage = "正在录像";
        // Samples 500 and 520 ms after the lock fall inside the cooldown. After 10 more seconds
        // the same pair triggers again.
        shake(sensor, 3.0f, 500, 20);
        assertEquals("within the 10 s cooldown", "正在录像", service.statusMessage);
        host.advance(Duration.ofSeconds(10));
        shake(sensor, 3.0f, 0, 20);
        assertEquals("\u5f3a\u6296\u52a8\u4fdd\u62a4\uff1a\u5f53\u524d\u53ca\u4e8b\u4ef6\u76f8\u90bb\u7247\u6bb5\u5df2\u4fdd\u62a4", service.statusMessage);
    }

    @Test
    public void shakeNeedsTheSecondPeakWithin15To200Ms() {
        Sensor sensor = recordWithShakeSensor();
        // Under 15 ms the peak stays pending; over 200 ms it starts over; a quiet sample drops it.
        shake(sensor, 3.0f, 0, 10, 250);
        assertEquals("正在录像", service.statusMessage);
        // A 0 g sample 20 ms later clears the pending peak.
        shake(sensor, 0f, 20);
        shake(sensor, 3.0f, 20, 14);
        assertEquals("正在录像", service.statusMessage);
        // After a new peak and a second one 14 ms later, 186 ms more puts this sample exactly 200
        // ms after the first peak, which still triggers.
        shake(sensor, 3.0f, 186);
        assertEquals("\u5f3a\u6296\u52a8\u4fdd\u62a4\uff1a\u5f53\u524d\u53ca\u4e8b\u4ef6\u76f8\u90bb\u7247\u6bb5\u5df2\u4fdd\u62a4", service.statusMessage);
    }

    Sensor recordWithShakeSensor() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        start();
        // The sensor is added before recording starts; the test then checks that the service is
        // registered as its listener.
        shadowOf(host.app.getSystemService(SensorManager.class)).addSensor(sensor);
        record();
        return sensor;
    }

    /** Samples of the given strength in g, each after the given pause in ms. */
    void shake(Sensor sensor, float g, long... pauses) {
        for (long pause : pauses) {
            if (pause > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pause));
            // The strength goes on the x axis in m/s² (g × 9.80665) and straight into
            // onSensorChanged, after the pause has been run on the main looper.
            service.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] {g * 9.80665f, 0f, 0f}).build());
        }
    }

    @Test
    public void gpsSpeedShowsOnlyFreshPlausibleFixes() {
        start();
        // With GPS off the speed text is empty; with GPS on but no fix yet it shows "--".
        assertEquals("GPS off", "", service.getSpeedText());
        prefs().putBoolean("gps", true).commit();
        record();
        assertEquals("--", service.buildState().speed);
        fix(12.5f, 5f);
        // 12.5 m/s × 3.6 = 45 km/h.
        assertEquals("45", service.buildState().speed);
        host.advance(Duration.ofMillis(1500));
        assertTrue(host.texts().toString(), host.texts().contains("45 km/h"));
        host.advance(Duration.ofSeconds(4));
        // 5.5 s after the fix the speed counts as stale. 120 m/s (432 km/h) is then rejected as
        // implausible, and an accuracy of 80 m as too inaccurate.
        assertEquals("stale", "--", service.getSpeedText());
        fix(120f, 5f);
        assertEquals("implausible", "--", service.getSpeedText());
        fix(10f, 80f);
        assertEquals("inaccurate", "--", service.getSpeedText());
    }

    void fix(float metersPerSecond, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(metersPerSecond);
        location.setAccuracy(accuracy);
        // Both the wall-clock and elapsed-realtime stamps come from the simulated clocks, so
        // freshness is measured in simulated time.
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(host.app.getSystemService(LocationManager.class)).simulateLocation(location);
        host.idle();
    }

    @Test
    public void watermarkTextIsDrawnOnTheFrame() {
        start();
        prefs().putBoolean("gps", true).commit();
        record();
        host.advance(Duration.ofSeconds(1));
        // The watermark is date and time, two spaces, then the speed. With speed_watermark off
        // only the date and time remain, and with watermark off the text is empty.
        assertTrue(service.currentState, service.currentState.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  -- km/h"));
        prefs().putBoolean("speed_watermark", false).commit();
        host.advance(Duration.ofSeconds(1));
        assertTrue(service.currentState, service.currentState.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The overlay thread's looper is run first so its pending work finishes before the drawer
        // is taken from the effect's executor.
        shadowOf(service.overlayThread.getLooper()).idle();
        DispatchingCallback drawer = (DispatchingCallback) ((u0.c_2) service.overlayEffect.executor).Z;
        List<String> drawn = new ArrayList<>();
        t0.a_2 frame = new t0.a_2();
        // This Canvas subclass records each drawText call's text, position and size instead of
        // drawing.
        frame.b = new Canvas(Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + " @" + (int) x + "," + (int) y + " size " + (int) paint.getTextSize());
            }
        };
        frame.e = new Rect(0, 0, 640, 360);
        assertEquals(Boolean.TRUE, drawer.apply_2(frame));
        // Bottom-left of the upright frame, one text size in, at the 18 px minimum size.
        assertEquals(List.of(service.currentState + " @-302,162 size 18"), drawn);
        prefs().putBoolean("watermark", false).commit();
        host.advance(Duration.ofSeconds(1));
        assertEquals("", service.currentState);
    }
}
