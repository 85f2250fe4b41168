/*
 * Wraps thirty small callbacks in one Runnable so that each can be handed to a Handler or an
 * Executor. The constructor stores two captured objects and a kind code. run() casts first and
 * second to the types that kind expects, then performs that single step. The steps cover preview
 * and video surface setup, camera session and listener bookkeeping, recording-service reactions
 * and an update check. Kind 6 does the network check and posts kind 7 or kind 8 back to the main
 * handler, so those three kinds form one chain, and any kind outside 0 to 28 takes the kind 29
 * branch.
 */
package app.ui.action;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageWriter;
import android.net.Uri;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.torravik.jiluyi.MainActivity;
import com.torravik.jiluyi.recording.RecordingService;

import app.clips.TimeRange;
import app.stats.StatsOwner;
import app.update.UpdateInfo;
import app.update.UpdateManager;

import f0.g2_2;
import f0.h2_2;
import f0.j2_2;
import f0.m2_2;
import f0.r0_2;
import f0.z0_2;
import f0.z2_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;

import s.i0_2;

import y0.g0;
import y0.k0_2;
import video.VideoRecordEvent;

import app.compat.a1_2;

/**
 * 按 kind 选择执行的一组小回调，first 与 second 为各自捕获的对象。
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own cases, and every other value,
     * including 29, runs the default branch.
     */
    public final int kind;
    /**
     * The runtime types of first and second depend on kind; a mismatched pair fails with
     * ClassCastException inside run(), not here.
     */
    public final Object first;
    public final Object second;

    /**
     * The two captured objects come first and the kind code last, which is the order every
     * internal re-post in run() uses.
     */
    public DispatchRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Each case casts both fields before use, so a caller must pair the kind with objects of
        // exactly the types that case expects.
        switch (kind) {
            case 0:
                {
                MainActivity activity = (MainActivity) first;
            Exception e = (Exception) second;
        activity.showToast(e.getMessage());
        }
        break;
            case 1:
                {
                o0.f_2 previewPipeline = (o0.f_2) first;
            o0.o_2 surfaceOutput = (o0.o_2) second;
        // The surface obtained for the output is handed to the pipeline handler and remembered in
        // V under that output, which keeps the output-to-surface pairing available to other code
        // using V.
        Surface surface = surfaceOutput.i(previewPipeline.Q, new o0.d_2(previewPipeline, surfaceOutput, 0));
        previewPipeline.O.h(surface);
        previewPipeline.V.put(surfaceOutput, surface);
        }
        break;
            case 2:
                {
                o0.f_2 previewPipeline = (o0.f_2) first;
            a1_2 useCaseConfig = (a1_2) second;
        previewPipeline.W++;

        o0.g_2 pipelineHandler = previewPipeline.O;
        // Both calls on the handler's flag and thread run before the texture id c is read, so the
        // id is only taken after them.
        q0.i.d((AtomicBoolean) pipelineHandler.d, true);
        q0.i.c((Thread) pipelineHandler.f);
        int id = pipelineHandler.c;

        // The SurfaceTexture wraps the handler's texture id, and the default buffer size is set
        // before the Surface is created, so producers writing to that Surface get buffers of the
        // configured size.
        SurfaceTexture surfaceTexture = new SurfaceTexture(id);
        Size size = useCaseConfig.b;
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface surface = new Surface(surfaceTexture);

        i0.g_2 cameraScope = previewPipeline.Q;
        useCaseConfig.c(cameraScope, new app.camera.callbacks.DispatchingCallback(previewPipeline, useCaseConfig, 4));
        useCaseConfig.b(surface, cameraScope, new o0.e_2(previewPipeline, useCaseConfig, surfaceTexture, surface));
        // Frame-available callbacks go to the pipeline object itself and are delivered on Handler
        // R.
        surfaceTexture.setOnFrameAvailableListener(previewPipeline, previewPipeline.R);
        }
        break;
            case 3:
                {
                o0.o_2 surfaceOutput = (o0.o_2) first;
            AtomicReference<androidx.core.util.Consumer> atomicReference = (AtomicReference<androidx.core.util.Consumer>) second;
        atomicReference.get().accept(new z.i(surfaceOutput));
        }
        break;
            case 4:
                {
                b1.f_2 cameraHost = (b1.f_2) first;
            a1_2 useCaseConfig = (a1_2) second;
        ((u0.c_2) cameraHost.P).d(useCaseConfig);
        }
        break;
            case 5:
                {
                b1.f_2 cameraHost = (b1.f_2) first;
            o0.o_2 surfaceOutput = (o0.o_2) second;
        ((u0.c_2) cameraHost.P).o(surfaceOutput);
        }
        break;
            case 6:
                {
                Consumer settingCallback = (Consumer) first;
            Consumer settingCallback2 = (Consumer) second;
        Handler handler = UpdateManager.mainHandler;
        try {
            // getInt, getString and getLong throw JSONException when a field is missing, which
            // lands in the catch below and reports failure; optString instead returns an empty
            // string, so a missing notes field is accepted.
            JSONObject object = net.HeartbeatApi.postJson("/api/version", null, null);
            int versionCode = object.getInt("version_code");
            String version = object.getString("version");
            String notes = object.optString("notes");
            String url = object.getString("url");
            String sha256 = object.getString("sha256");
            long bytes = object.getLong("bytes");
            UpdateInfo updateInfo = new UpdateInfo(versionCode, version, notes, url, sha256, bytes);
            // 只接受来自下载主机、路径与校验值格式都符合要求且大小合理的更新
            Uri uri = Uri.parse(url);
            // Any failed check throws into the same catch as a network error. The digest must be
            // exactly 64 hex digits, the length of a SHA-256 hex string, and the size must satisfy
            // 0 < bytes <= 314572800 (300 × 1024 × 1024). For example, bytes 0 or 400000000 is
            // rejected, and so is an http URL.
            if (!"https".equals(uri.getScheme()) || !"downloads.example".equals(uri.getHost())
                    || !uri.getPath().startsWith("/jiluyi/download/") || !sha256.matches("[a-fA-F0-9]{64}")
                    || bytes <= 0L || bytes > 314572800L) {
                throw new IllegalArgumentException("更新信息无效");
            }
            // Both outcomes are posted to the main handler as kind 7 on success or kind 8 on
            // failure, so the consumers run on that handler's thread rather than on the thread
            // running this case.
            handler.post(new DispatchRunnable(settingCallback, updateInfo, 7));
        } catch (Exception e) {
            handler.post(new DispatchRunnable(settingCallback2, e, 8));
        }
        }
        break;
            case 7:
                {
                Consumer callback = (Consumer) first;
            UpdateInfo updateInfo = (UpdateInfo) second;
        callback.accept(updateInfo);
        }
        break;
            case 8:
                {
                Consumer callback = (Consumer) first;
            Exception e = (Exception) second;
        // The failure consumer receives a prefixed String built from the exception message, not
        // the exception itself.
        callback.accept("检查更新失败：" + e.getMessage());
        }
        break;
            case 9:
                {
                p0.f_2 videoPipeline = (p0.f_2) first;
            a1_2 useCaseConfig = (a1_2) second;
        videoPipeline.S++;

        p0.c_2 videoHandler = videoPipeline.O;
        // f chooses which of the handler's two texture ids backs the new texture, o for preview
        // and p otherwise, and whether the texture is kept in W or X.
        boolean isPreview = useCaseConfig.f;
        Size size = useCaseConfig.b;
        q0.i.d((AtomicBoolean) videoHandler.d, true);
        q0.i.c((Thread) videoHandler.f);
        int id = isPreview ? videoHandler.o : videoHandler.p;

        SurfaceTexture tex = new SurfaceTexture(id);
        tex.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface surface = new Surface(tex);

        useCaseConfig.b(surface, videoPipeline.Q, new p0.d_2(videoPipeline, tex, surface));

        if (isPreview) videoPipeline.W = tex;
        else videoPipeline.X = tex;
        // Only the non-preview texture gets a frame-available listener; the preview texture is
        // stored in W without one.
        if (!isPreview) tex.setOnFrameAvailableListener(videoPipeline, videoPipeline.R);
        }
        break;
            case 10:
                {
                p0.f_2 videoPipeline = (p0.f_2) first;
            o0.o_2 surfaceOutput = (o0.o_2) second;
        // Same registration as kind 1, except that the callback is built with tag 1 instead of 0
        // and the surface goes to the video pipeline's handler and map.
        Surface surface = surfaceOutput.i(videoPipeline.Q, new o0.d_2(videoPipeline, surfaceOutput, 1));
        videoPipeline.O.h(surface);
        videoPipeline.V.put(surfaceOutput, surface);
        }
        break;
            case 11:
                {
                RecordingService recordingService = (RecordingService) first;
            camera.FrameAnalyzer surfaceProvider = (camera.FrameAnalyzer) second;
        camera.ImageAnalysis preview = recordingService.imageAnalysis;
        // The service's current provider is compared by identity, so a late run for a provider
        // that has since been replaced attaches nothing.
        if (preview != null && recordingService.analyzer == surfaceProvider) {
            preview.setAnalyzer(surfaceProvider);
        }
        }
        break;
            case 12:
                {
                RecordingService recordingService = (RecordingService) first;
            java.util.concurrent.Future providerFuture = (java.util.concurrent.Future) second;
        // A service already marked destroyed ignores a late provider result. Future.get() blocks
        // until the result is ready and wraps a failure in ExecutionException, which becomes a
        // stop message here.
        if (!recordingService.destroyed) {
            try {
                recordingService.cameraProvider = (provider.CameraProvider) providerFuture.get();
                recordingService.openCamera();
            } catch (Exception e) {
                recordingService.stopWithMessage("摄像头初始化失败：" + RecordingService.describeError(e));
            }
        }
        }
        break;
            case 13:
                {
                RecordingService recordingService = (RecordingService) first;
            IOException error = (IOException) second;
        // Only records a readable message; unlike kinds 12 and 14, recording is not stopped.
        recordingService.statusMessage = RecordingService.describeError(error);
        }
        break;
            case 14:
                {
                RecordingService recordingService = (RecordingService) first;
            Throwable error = (Throwable) second;
        recordingService.stopWithMessage("视频水印处理失败：" + RecordingService.describeError(error));
        }
        break;
            case 15:
                {
                StatsOwner statsOwner = (StatsOwner) first;
            TimeRange timeRange = (TimeRange) second;
        RecordingService recordingService = (RecordingService) statsOwner.target;
        recordingService.stats = timeRange;
        // The threshold is 512 × 1024 × 1024 = 536870912, so a length of 400 × 1024 × 1024 stops
        // recording, while 600 × 1024 × 1024 does not.
        if (recordingService.recording && timeRange.length < 512L * 1024 * 1024) {
            recordingService.stopWithMessage("手机空间不足，录像已安全停止");
        }
        // The 1024L literal makes the product a long, so a large quota cannot overflow int. For
        // example, quota 2 gives a limit of 2147483648, and start + end above that stops
        // recording. Both checks read recording afresh, so the second one depends on what the
        // first stop did to that flag.
        if (recordingService.recording && timeRange.start + timeRange.end > recordingService.settings.getQuota() * 1024L * 1024 * 1024) {
            recordingService.stopWithMessage("录像配额已用满");
        }
        }
        break;
            case 16:
                {
                s.k_2 captureSession = (s.k_2) first;
            f0.p_2 callback = (f0.p_2) second;
        // The callback is removed from both the set and the map of the registry, so neither keeps
        // a reference to it.
        i1.c_2 listenerRegistry = captureSession.y;
        ((HashSet) listenerRegistry.b).remove(callback);
        ((ArrayMap) listenerRegistry.c).remove(callback);
        }
        break;
            case 17:
                {
                s.k_2 captureSession = (s.k_2) first;
            o1.i resultCallback = (o1.i) second;
        // t is read when this runnable runs, and the future is built around that fixed value.
        long t = captureSession.t();
        j0.i.g(z.c_2.H(new s.g_2(captureSession, t)), resultCallback);
        }
        break;
            case 18:
                {
                s.i captureStateHolder = (s.i) first;
            TotalCaptureResult totalCaptureResult = (TotalCaptureResult) second;
        // Matching listeners are gathered in a separate set and removed after the loop, because
        // removing from hashSet2 while iterating it would throw ConcurrentModificationException.
        HashSet hashSet = new HashSet();
        HashSet hashSet2 = (HashSet) captureStateHolder.b;
        for (s.j_2 resultListener : (HashSet<s.j_2>) hashSet2) {
            if (resultListener.a(totalCaptureResult)) {
                hashSet.add(resultListener);
            }
        }
        if (!hashSet.isEmpty()) {
            hashSet2.removeAll(hashSet);
        }
        }
        break;
            case 19:
                {
                Surface surface = (Surface) first;
            SurfaceTexture surfaceTexture = (SurfaceTexture) second;
        // The Surface is released before the SurfaceTexture it was built on.
        surface.release();
        surfaceTexture.release();
        }
        break;
            case 20:
                {
                s.a0_2 cameraUseCase = (s.a0_2) first;
            String str = (String) second;
        cameraUseCase.w("Use case " + str + " INACTIVE", null);
        LinkedHashMap linkedHashMap = (LinkedHashMap) cameraUseCase.O.Q;
        // The entry is marked inactive by clearing f but kept while e is still true; only an entry
        // with both flags false is dropped. M() runs whether or not the id was present.
        if (linkedHashMap.containsKey(str)) {
            z2_2 stateEntry = (z2_2) linkedHashMap.get(str);
            stateEntry.f = false;
            if (!stateEntry.e) {
                linkedHashMap.remove(str);
            }
        }
        cameraUseCase.M();
        }
        break;
            case 21:
                {
                j2_2 callbackDispatcher = (j2_2) first;
            m2_2 callbackEvent = (m2_2) second;
        callbackDispatcher.a(callbackEvent);
        }
        break;
            case 22:
                {
                i0_2 cameraPresenceSource = (i0_2) first;
            o1.i resultCallback = (o1.i) second;
        try {
            String[] cameraIdList = ((t.d_2) cameraPresenceSource.T).b();

            // Each id becomes its own one-element group, so camera ids "0" and "1" produce two
            // groups in the list.
            ArrayList cameraInfoGroupsList = new ArrayList(cameraIdList.length);
            for (String cameraId : cameraIdList) {
                s4.f_2 cameraIdGroup = new s4.f_2(new String[] {cameraId}, true);
                ArrayList cameraIdInfoList = new ArrayList(cameraIdGroup);
                cameraInfoGroupsList.add(new z.q_2(cameraIdInfoList, null));
            }

            Log.d("Camera2PresenceSrc", "[FetchData] Refreshed camera list: " + s4.i.o0(cameraInfoGroupsList, null, null, 63));
            // On success the source receives the list with a null error, and the callback
            // completes with the same list. Only t.a_2 is caught; any other exception escapes
            // run().
            cameraPresenceSource.h(cameraInfoGroupsList, null);
            resultCallback.b(cameraInfoGroupsList);
        } catch (t.a_2 e) {
            Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e);
            z.s_2 cameraError = new z.s_2(e);
            // On failure the source receives a null list with the wrapped error, and the callback
            // is failed with that same error object.
            cameraPresenceSource.h(null, cameraError);
            resultCallback.c(cameraError);
        }
        }
        break;
            case 23:
                {
                r0_2 imageReaderHolder = (r0_2) first;
            b1.f_2 cameraHost = (b1.f_2) second;
        // After j() the flag in Q is cleared and the writer in P is closed; P may be null, so the
        // close is guarded.
        imageReaderHolder.j();
        ((AtomicBoolean) cameraHost.Q).set(false);
        ImageWriter imageWriter = (ImageWriter) cameraHost.P;
        if (imageWriter != null) {
            imageWriter.close();
        }
        }
        break;
            case 24:
                {
                u0.c_2 cameraController = (u0.c_2) first;
            app.camera.callbacks.DispatchingCallback configCallback = (app.camera.callbacks.DispatchingCallback) second;
        cameraController.Z = configCallback;
        }
        break;
            case 25:
                {
                b0.c_2 cameraSettingsSet = (b0.c_2) first;
            i0_2 cameraPresenceSource = (i0_2) second;
        Set set = new HashSet();
        if (cameraSettingsSet != null) {
            set.addAll(cameraSettingsSet.a);
        }
        d1.a_2 cameraDeviceInfo = (d1.a_2) cameraPresenceSource.U;
        cameraDeviceInfo.getClass();
        }
        break;
            case 26:
                {
                Executor executor = (Executor) first;
            Runnable runnable = (Runnable) second;
        // Lets a Handler post hop onto another executor by forwarding the wrapped runnable
        // unchanged.
        executor.execute(runnable);
        }
        break;
            case 27:
                {
                y0.h eventEmitter = (y0.h) first;
            VideoRecordEvent cameraEvent = (VideoRecordEvent) second;
        eventEmitter.X.accept(cameraEvent);
        }
        break;
            case 28:
                {
                k0_2 streamController = (k0_2) first;
            z0_2 streamToken = (z0_2) second;
        // The token is compared by identity with the controller's current one, so a run for a
        // token that has since been replaced does nothing.
        if (streamToken == streamController.q) {
            streamController.G();
        }
        }
        break;
            case 29:
        // An unlisted kind lands here as well and is cast as for kind 29.
        default:
            g0 subscription = (g0) first;
            g2_2 listenerHolder = (h2_2) second;
        ((ArrayList) listenerHolder.b.S).remove(subscription);
        // The subscription is removed from both the list in b.S and the collection e, so neither
        // still holds it.
        listenerHolder.e.remove(subscription);

        break;
        }
    }
}
