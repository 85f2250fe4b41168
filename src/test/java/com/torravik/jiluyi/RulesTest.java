/*
 * Tests the recorder's core rules without a device. Eviction cases call
 * CompatUtils.selectItemsToEvict with sizes in MiB and a fixed clock, so clip ages and byte totals
 * are exact. Camera cases build CameraCharacteristics by hand and pass them through a
 * CameraRepository into getAvailableCameraInfos, then check the labels and their order. Preference
 * cases write raw values through RecordingSettingsWrapper and read them back through its getters,
 * which clamp or fall back to defaults. The last case maps each stored orientation to a Surface
 * rotation.
 */
package com.torravik.jiluyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.util.SizeF;
import android.view.Surface;

import app.clips.RecordingSettingsWrapper;
import app.compat.CameraRepository;
import app.compat.CompatUtils;
import app.eviction.ClipUsage;
import app.eviction.EvictionPlan;
import app.recording.tasks.VideoConfig;

import com.torravik.jiluyi.recording.RecordingService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the recorder rests on: loop-recording eviction, camera labels and order, preference bounds. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Bytes per mebibyte; every size the helpers take in MiB is multiplied by this before it
     * reaches the eviction code.
     */
    private static final long MIB = 1024L * 1024;
    /**
     * Fixed "now" passed to the eviction code, so each clip's close time is NOW minus an exact age
     * in milliseconds.
     */
    private static final long NOW = 100_000_000L;
    /**
     * 64 GiB of free space, far above segment + 512 MiB, so the free-space rule never asks for
     * room and only the quota decides.
     */
    private static final long ROOMY = 64L * 1024 * MIB;

    /**
     * Builds an evictable loop clip: both flags false, so it is neither the protected emergency
     * clip nor the active one, and it closed closedAgoMs before NOW.
     */
    private static ClipUsage closed(long id, long mib, long closedAgoMs) {
        return new ClipUsage(id, mib * MIB, false, false, NOW - closedAgoMs);
    }

    /**
     * Converts the MiB arguments to bytes and hands the clips over as a fresh ArrayList, so the
     * call gets a mutable list of its own.
     */
    private static EvictionPlan plan(long limitMib, long freeBytes, long segmentMib, ClipUsage... clips) {
        return CompatUtils.selectItemsToEvict(new ArrayList<>(Arrays.asList(clips)), limitMib * MIB, freeBytes,
                segmentMib * MIB, NOW);
    }

    @Test
    public void evictionTakesTheOldestLoopClipsUntilTheNextSegmentFits() {
        // 300 MiB used + 150 MiB segment against a 300 MiB quota: 150 MiB must go, oldest first.
        EvictionPlan plan = plan(300, ROOMY, 150, closed(1, 100, 100_000), closed(2, 100, 300_000),
                closed(3, 100, 200_000));
        // Need is 300 + 150 - 300 = 150 MiB. Clip 2 closed 300 s ago and clip 3 200 s ago, so they
        // go first; together 200 MiB covers 150, and clip 1 stays.
        assertEquals(Arrays.asList(2L, 3L), plan.ids);
        assertTrue(plan.feasible);
        // The plan reports the full size of the chosen clips, 200 MiB, not the 150 MiB that was
        // needed.
        assertEquals(200 * MIB, plan.bytes);
    }

    @Test
    public void evictionSkipsEmergencyActiveAndJustClosedClips() {
        // Need is 400 + 100 - 400 = 100 MiB. Clips 1 (emergency) and 2 (active) are skipped. Clip
        // 3 closed 14,999 ms ago, just under 15 s, and is also skipped. Clip 4, at exactly 15,000
        // ms, qualifies, so the age limit includes 15 s.
        EvictionPlan plan = plan(400, ROOMY, 100,
                new ClipUsage(1, 100 * MIB, true, false, NOW - 900_000),
                new ClipUsage(2, 100 * MIB, false, true, 0),
                closed(3, 100, 14_999),
                closed(4, 100, 15_000));
        assertEquals(Arrays.asList(4L), plan.ids);
        assertTrue(plan.feasible);
    }

    @Test
    public void evictionIsInfeasibleWhenOnlyProtectedClipsFillTheQuota() {
        // Need is 250 + 100 - 200 = 150 MiB, but only clip 3's 50 MiB may go, so it is still
        // listed while the plan is marked infeasible.
        EvictionPlan plan = plan(200, ROOMY, 100,
                new ClipUsage(1, 100 * MIB, true, false, NOW - 900_000),
                new ClipUsage(2, 100 * MIB, false, true, 0),
                closed(3, 50, 60_000));
        assertEquals(Arrays.asList(3L), plan.ids);
        assertFalse(plan.feasible);
        assertEquals(50 * MIB, plan.bytes);
    }

    @Test
    public void lowFreeSpaceAloneAsksForRoomAndAnEasyQuotaAsksForNothing() {
        // Under the quota, but free space must keep segment + 512 MiB: 100 + 512 - 600 = 12 MiB to free.
        EvictionPlan low = plan(10_000, 600 * MIB, 100, closed(1, 30, 60_000), closed(2, 30, 90_000));
        // Clip 2 closed 90 s ago, so it is older than clip 1 at 60 s; its 30 MiB covers the 12 MiB
        // on its own.
        assertEquals(Arrays.asList(2L), low.ids);
        assertTrue(low.feasible);
        EvictionPlan easy = plan(10_000, ROOMY, 100, closed(1, 30, 60_000));
        // An empty plan still counts as feasible, because there is nothing to free.
        assertTrue(easy.ids.isEmpty());
        assertTrue(easy.feasible);
    }

    /**
     * Builds a camera with one focal length, a 4:3 sensor of the given width, the given facing and
     * one capability, wrapped the same way the repository delivers real ones.
     */
    private static cameracore.Camera lens(String id, int facing, float focalMm, float sensorWidthMm) throws Exception {
        CameraCharacteristics characteristics = new CameraCharacteristics(new CameraMetadataNative());
        // The characteristics take their metadata over on construction, so values go into theirs.
        Field properties = CameraCharacteristics.class.getDeclaredField("mProperties");
        properties.setAccessible(true);
        CameraMetadataNative metadata = (CameraMetadataNative) properties.get(characteristics);
        metadata.set(CameraCharacteristics.LENS_FACING, facing);
        metadata.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {focalMm});
        metadata.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(sensorWidthMm, sensorWidthMm * 0.75f));
        metadata.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {0});
        return new cameracore.Camera(new camera2.Camera2Info(id, characteristics, null));
    }

    @Test
    public void lensesAreNamedByFieldOfViewAndSortedRearThenWidestThenId() throws Exception {
        // Facing 0 is front and 1 is back, per the Camera2 LENS_FACING constants. The angle in
        // each note is 2·atan(width / (2·focal)); for example 6.4 / (2 · 4.0) = 0.8, giving about
        // 77°.
        List<cameracore.Camera> lenses = Arrays.asList(
                lens("1", 0, 2.5f, 3.6f),   // front
                lens("3", 1, 9.0f, 4.0f),   // 25°, long focal length
                lens("5", 1, 4.0f, 6.4f),   // 77°, same as "0"
                lens("2", 1, 2.0f, 6.4f),   // 116°
                lens("4", 1, 6.0f, 2.0f),   // 19°, short focal length
                lens("0", 1, 4.0f, 6.4f));
        provider.CameraRequest request = new provider.CameraRequest();
        // The repository's supplier returns this fixed list, so only these six lenses are
        // enumerated.
        request.cameraContext = new provider.CameraContext(new CameraRepository(() -> lenses));
        List<String> labels = new ArrayList<>();
        for (VideoConfig camera : CompatUtils.getAvailableCameraInfos(request)) {
            // Each VideoConfig carries its display label in folder.
            labels.add(camera.folder);
        }
        // Rear lenses come before the front one, widest angle first (116°, 77°, 77°, 25°, 19°),
        // and the 77° tie is broken by id, "0" before "5". Lens 4 gets "后置潜望长焦" although its focal
        // length is shorter than lens 3's, so the label follows the angle.
        assertEquals(Arrays.asList("后置超广角 · 2", "后置广角 · 0", "后置广角 · 5", "后置长焦 · 3", "后置潜望长焦 · 4",
                "前置自拍 · 1"), labels);
    }

    @Test
    public void recorderPreferencesKeepTheirBoundsAndDefaults() {
        RecordingSettingsWrapper settings = new RecordingSettingsWrapper(RuntimeEnvironment.getApplication(), 0);
        // Defaults when nothing has been stored yet.
        assertEquals(180, settings.getSegmentDuration());
        assertEquals(10, settings.getQuota());
        assertEquals(0, settings.getOrientation());
        assertEquals("UHD", settings.getQuality());
        assertEquals("AUTO", settings.getRatio());
        assertFalse(settings.isGpsEnabled());
        // Each pair is stored value then value read back: segment length is clamped to 15..600.
        int[][] segment = {{5, 15}, {15, 15}, {300, 300}, {600, 600}, {1000, 600}};
        for (int[] c : segment) {
            settings.putInt("segment", c[0]);
            assertEquals(c[1], settings.getSegmentDuration());
        }
        // Quota is clamped to 1..256.
        int[][] quota = {{0, 1}, {1, 1}, {64, 64}, {256, 256}, {999, 256}};
        for (int[] c : quota) {
            settings.putInt("quota", c[0]);
            assertEquals(c[1], settings.getQuota());
        }
        // Orientation keeps 3 and 4, while -1 and 5 fall back to 0 instead of being clamped.
        int[][] orientation = {{-1, 0}, {3, 3}, {4, 4}, {5, 0}};
        for (int[] c : orientation) {
            settings.putInt("orientation", c[0]);
            assertEquals(c[1], settings.getOrientation());
        }
        // "8K" and "2:1" are not accepted values; the second wrapper reads them back as the
        // defaults "UHD" and "AUTO", while gps=true is kept.
        settings.putString("quality", "8K");
        settings.putString("ratio", "2:1");
        settings.putBoolean("gps", true);
        // Another wrapper (as the service makes its own) reads the same "recorder" preferences.
        RecordingSettingsWrapper other = new RecordingSettingsWrapper(RuntimeEnvironment.getApplication(), 0);
        assertEquals("UHD", other.getQuality());
        assertEquals("AUTO", other.getRatio());
        assertTrue(other.isGpsEnabled());
        other.putString("ratio", "1:1");
        // A write through one wrapper is visible through the other, so neither keeps its own
        // cached copy.
        assertEquals("1:1", settings.getRatio());
    }

    @Test
    public void orientationChoosesTheRecordingRotation() {
        // The service is only built, not created, and serves here just as the Context that
        // getDisplayRotation needs.
        RecordingService service = Robolectric.buildService(RecordingService.class).get();
        RecordingSettingsWrapper settings = new RecordingSettingsWrapper(service, 0);
        // Stored orientation 1 → 90°, 2 → 0°, 3 → 270°, 4 → 180°; 0 gives ROTATION_0 here.
        int[][] cases = {{1, Surface.ROTATION_90}, {2, Surface.ROTATION_0}, {3, Surface.ROTATION_270},
                {4, Surface.ROTATION_180}, {0, Surface.ROTATION_0}};
        for (int[] c : cases) {
            settings.putInt("orientation", c[0]);
            assertEquals(c[1], settings.getDisplayRotation(service));
        }
    }
}
