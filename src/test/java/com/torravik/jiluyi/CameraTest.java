/*
 * Drives the camera side of RecordingService through AppHost: each test starts the app, then reads
 * the service's camera list, binding and status fields, or posts states into the bound camera's
 * state LiveData. The helpers cast the service's untyped binding and list entries to Camera and
 * VideoConfig so the assertions can reach their fields. The chosen camera is kept under the
 * "camera" key of the "recorder" preferences, and openCamera reads it when it rebinds, so tests
 * can switch cameras either through the picker or by committing that key.
 */
package com.torravik.jiluyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.util.Size;

import app.clips.RecordingSettingsWrapper;
import app.recording.tasks.VideoConfig;

import cameracore.Camera;

import com.torravik.jiluyi.recording.RecordingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera list, binding and picker; camera-state errors and the retry. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Expected labels join lens kind, camera id and largest size with " · ". The picker shows the
     * rear one with " · 推荐" appended.
     */
    static final String REAR = "后置广角 · 0 · 4000×3000";
    static final String FRONT = "前置自拍 · 1 · 1920×1080";
    /**
     * The number in parentheses follows the inner argument of the posted error state: 2 here, and
     * 6 in the later test.
     */
    static final String IN_USE = "摄像头暂时不可用（2），请关闭占用相机的应用后重试";

    /**
     * Reads the camera through the service's current binding, so after a rebind it returns the new
     * camera rather than one captured earlier.
     */
    static Camera bound(RecordingService service) {
        return (Camera) service.cameraBinding.getCamera();
    }

    static List<String> labels(RecordingService service) {
        List<String> labels = new ArrayList<>();
        // Entries are stored untyped, so each is cast to VideoConfig and its folder field is taken
        // as the shown label.
        for (Object camera : service.cameraList) labels.add(((VideoConfig) camera).folder);
        return labels;
    }

    @Test
    public void startupListsBothCamerasAndBindsTheRearOneWithThePreview() {
        AppHost host = AppHost.start(Manifest.permission.CAMERA);
        RecordingService service = host.service;
        // Rear before front; each label names the lens kind, the id and the largest size.
        assertEquals(List.of(REAR, FRONT), labels(service));
        assertTrue(service.cameraReady);
        assertEquals(REAR, service.cameraName);
        assertEquals("0", bound(service).cameraInfo.cameraId);
        assertEquals("0", host.app.getSharedPreferences("recorder", Context.MODE_PRIVATE).getString("camera", ""));
        // The record page's preview gives the service its surface provider.
        assertSame(host.activity.previewView.getSurfaceProvider(), service.analyzer);
        assertSame(service.analyzer, service.imageAnalysis.surfaceProvider);
    }

    @Test
    public void pickerChoiceRebindsTheChosenCamera() {
        AppHost host = AppHost.start(Manifest.permission.CAMERA);
        RecordingService service = host.service;
        // Kept so the test can prove, by identity, that the picker choice builds a new binding
        // instead of reusing this one.
        provider.CameraBinding before = service.cameraBinding;
        host.click("摄像头");
        assertTrue(host.texts().contains(REAR + " · 推荐"));
        host.click(FRONT);
        assertNotSame(before, service.cameraBinding);
        assertEquals("1", bound(service).cameraInfo.cameraId);
        assertEquals(FRONT, service.cameraName);
        assertEquals("1", host.app.getSharedPreferences("recorder", Context.MODE_PRIVATE).getString("camera", ""));
        assertTrue(service.cameraReady);
    }

    @Test
    public void qualityAndAspectPickTheStreamSizeOnRebind() {
        AppHost host = AppHost.start(Manifest.permission.CAMERA);
        // commit() writes synchronously, so openCamera, called directly next, already sees HD and
        // 4:3.
        host.app.getSharedPreferences("recorder", Context.MODE_PRIVATE).edit()
                .putString("quality", "HD").putString("ratio", "4:3").commit();
        host.service.openCamera();
        // HD at 4:3 gives 960 by 720, since 960 / 720 reduces to 4 / 3.
        assertEquals("960x720", host.service.previewSize);
        // The resolution info behind the preview size is equal to another holding the same values.
        RecordingSettingsWrapper info = new RecordingSettingsWrapper(0, new Rect(0, 0, 960, 720), new Size(960, 720));
        assertEquals(info, info);
        assertEquals(info, new RecordingSettingsWrapper(0, new Rect(0, 0, 960, 720), new Size(960, 720)));
        // Changing only the first constructor argument, from 0 to 90, breaks equality, so that
        // value takes part in equals.
        assertFalse(info.equals(new RecordingSettingsWrapper(90, new Rect(0, 0, 960, 720), new Size(960, 720))));
    }

    @Test
    public void noCameraPermissionAsksForItInsteadOfBinding() {
        // No permissions are granted, so the service reports a status message instead of binding a
        // camera.
        AppHost host = AppHost.start();
        assertFalse(host.service.cameraReady);
        assertEquals("\u8bf7\u5148\u6388\u6743\u6444\u50cf\u5934", host.service.statusMessage);
    }

    @Test
    public void cameraErrorShowsTheTextAndRetryReopensWhenIdle() {
        AppHost host = AppHost.start(Manifest.permission.CAMERA);
        RecordingService service = host.service;
        provider.CameraBinding before = service.cameraBinding;
        // Posts an error state to the bound camera's state LiveData. The one-second advance runs
        // queued main-looper work before the checks.
        bound(service).cameraInfo.getCameraState().setValue(new z.d_2(1, new z.e_2(2, null)));
        host.advance(Duration.ofSeconds(1));
        assertFalse(service.cameraReady);
        assertEquals(IN_USE, service.errorMessage);
        assertTrue(host.texts().contains(IN_USE));
        // Retry builds a fresh binding, resets errorMessage to the empty string and removes the
        // error text from the page.
        host.click("重试摄像头");
        host.advance(Duration.ofSeconds(1));
        assertNotSame(before, service.cameraBinding);
        assertTrue(service.cameraReady);
        assertEquals("", service.errorMessage);
        assertFalse(host.texts().contains(IN_USE));
    }

    @Test
    public void stateOpenClearsTheErrorAndStatesFromAnOldBindingAreIgnored() {
        AppHost host = AppHost.start(Manifest.permission.CAMERA);
        RecordingService service = host.service;
        Camera rear = bound(service);
        // This error state marks the camera not ready at once, without any looper advance.
        rear.cameraInfo.getCameraState().setValue(new z.d_2(5, new z.e_2(6, null)));
        assertFalse(service.cameraReady);
        // A state without error other than OPEN keeps the error.
        rear.cameraInfo.getCameraState().setValue(new z.d_2(2, null));
        assertEquals("摄像头暂时不可用（6），请关闭占用相机的应用后重试", service.errorMessage);
        // Of the two states posted without an error, only this one clears errorMessage and sets
        // cameraReady again.
        rear.cameraInfo.getCameraState().setValue(new z.d_2(3, null));
        assertEquals("", service.errorMessage);
        assertTrue(service.cameraReady);
        // Once the front camera is bound, the rear camera's states no longer reach the service.
        host.app.getSharedPreferences("recorder", Context.MODE_PRIVATE).edit().putString("camera", "1").commit();
        // Rebinding to the front camera, read from the "camera" preference just committed, leaves
        // the service deaf to the rear camera's later states.
        service.openCamera();
        rear.cameraInfo.getCameraState().setValue(new z.d_2(5, new z.e_2(6, null)));
        assertTrue(service.cameraReady);
        assertEquals("", service.errorMessage);
    }
}
