/*
 * Bundles several unrelated callback roles in one class: the kind field chooses, in each method,
 * how the stored first and second objects are cast and used. Constructors fix kind at 1, 3 or 5
 * for specific pairs, and the generic constructor accepts any kind. apply_2 draws the service's
 * current state text onto a canvas, turned to match the frame rotation. apply either drives a
 * helper and session or turns a list of obtained surfaces into a result. j hands a completer to
 * asynchronous work and returns a label for it. Each method must be called only on an instance
 * whose kind matches its casts, or the casts throw ClassCastException.
 */
package app.camera.callbacks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Surface;

import androidx.camera.core.Logger;

import com.torravik.jiluyi.recording.RecordingService;

import app.camera.callbacks.c_2;

import app.camera.state.c0_2;
import app.camera.state.k1_2;
import app.camera.state.l1_2;
import app.camera.state.m1_2;
import app.camera.state.r0_2;
import app.camera.state.x0_2;

import i1.v_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.ui.t_2;

import o1.j_2;

import s.n1_2;
import s.t0_2;
import s.t1_2;

import app.compat.a1_2;
import z.k_2;
import z.u_2;
import z.y_2;
import z.z0_2;

public final class DispatchingCallback implements k1_2, j_2, z0_2, p.a_2, j0.a_2 {

    /**
     * Selects the branch in every method: a treats 0 specially, apply treats 7 specially, and j
     * handles 1, 2, 3, 5, 9 and 11, with every other value falling to its default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * accountsClient is not stored; kind is fixed at 1 so only case 1 of j fits this instance.
     */
    public DispatchingCallback(i1.d_2 accountsClient, c0_2 imageCapture, ArrayList captureFuture) {
        this.kind = 1;
        this.first = imageCapture;
        this.second = captureFuture;
    }

    public DispatchingCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * kind 3 pairs this processor and input with case 3 of j.
     */
    public DispatchingCallback(o0.f_2 processor, y_2 input) {
        this.kind = 3;
        Map map = Collections.EMPTY_MAP;
        this.first = processor;
        this.second = input;
    }

    /**
     * kind 5 pairs this processor and input with case 5 of j.
     */
    public DispatchingCallback(p0.f_2 processor, y_2 input) {
        this.kind = 5;
        Map map = Collections.EMPTY_MAP;
        this.first = processor;
        this.second = input;
    }

    @Override
    public void a(l1_2 captureResult) {
        int mode = this.kind;
        Object first = this.first;
        Object second = this.second;
        switch (mode) {
            case 0:
                a1.d_2 result = (a1.d_2) first;
                k1_2 resultListener = (k1_2) second;
                // getClass acts as a null check: a null stored object throws NullPointerException
                // before the listener is called.
                result.getClass();
                resultListener.a(result);
                break;
            default:
                r0_2 surfaceOutputGroupHolder = (r0_2) first;
                k1_2 listener = (k1_2) second;
                surfaceOutputGroupHolder.getClass();
                listener.a(surfaceOutputGroupHolder);
                break;
        }
    }

    @Override
    public Object apply_2(Object obj) {
        RecordingService service = (RecordingService) this.first;
        Paint paint = (Paint) this.second;
        t0.a_2 surfaceRequest = (t0.a_2) obj;
        boolean running = RecordingService.recordingActive;
        // The canvas is locked from field a only on the first call and cached in b, so later calls
        // draw on the same locked canvas.
        if (surfaceRequest.b == null) {
            surfaceRequest.b = surfaceRequest.a.lockCanvas(null);
        }
        Canvas canvas = surfaceRequest.b;
        // Clears to transparent with CLEAR mode so text from an earlier call does not stay
        // visible.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        String str = service.currentState;
        if (!str.isEmpty()) {
            Rect rect = surfaceRequest.e;
            // At 90 or 270 degrees width and height swap: a 1920x1080 rect with f=90 gives
            // frameWidth 1080 and frameHeight 1920.
            boolean rotated = surfaceRequest.f % 180 != 0;
            float frameWidth = rotated ? rect.height() : rect.width();
            float frameHeight = rotated ? rect.width() : rect.height();
            // Text scales with the frame but never drops below 18: for 1080x1920, min(24.5, 80)
            // gives 24.5; for 1920x1080, min(43.6, 45) gives 43.6.
            float textSize = Math.max(18.0f, Math.min(frameWidth / 44.0f, frameHeight / 24.0f));
            paint.setTextSize(textSize);
            canvas.save();
            canvas.translate(rect.exactCenterX(), rect.exactCenterY());
            // Turning by -f around the rect centre keeps the text upright relative to the rotated
            // frame.
            canvas.rotate(-surfaceRequest.f);
            // The baseline sits at the frame's bottom-left corner, inset by one textSize on both
            // axes.
            canvas.drawText(str, (-frameWidth) / 2.0f + textSize, (frameHeight / 2.0f) - textSize, paint);
            canvas.restore();
        }
        return Boolean.TRUE;
    }

    @Override
    public void b(k_2 info) {
        ((o0.f_2) this.first).getClass();


        // YUV is chosen only when the request's flag and info.d are both true; otherwise DEFAULT.
        q0.f_2 mode = (((a1_2) this.second).c.a()) && info.d ? q0.f_2.YUV : q0.f_2.DEFAULT;

        o0.g_2 renderer = ((o0.f_2) this.first).O;
        q0.i.d((AtomicBoolean) renderer.d, true);
        Thread thread = (Thread) renderer.f;
        q0.i.c(thread);
        // m is called only when the mode actually changes, so repeated infos with the same result
        // do not call it again.
        if (((q0.f_2) renderer.n) != mode) {
            renderer.n = mode;
            renderer.m(renderer.c);
        }
    }

    @Override
    public k4.a_2 apply(Object obj) {
        int mode = this.kind;
        Object first = this.first;
        Object second = this.second;
        switch (mode) {
            case 7:
                t0_2 androidImagingHelperOwner = (t0_2) first;
                f0.z0_2 activeSurfaceSession = (m1_2) second;
                androidImagingHelperOwner.b();
                activeSurfaceSession.a();
                return androidImagingHelperOwner.m();
            default:
                n1_2 pipeManager = (n1_2) first;
                ArrayList configuredSurfaces = (ArrayList) second;
                List list = (List) obj;
                Logger.d("SyncCaptureSessionBase", "[" + pipeManager + "] getSurface done with results: " + list);
                // The empty check runs first; a null entry is then matched to configuredSurfaces
                // by position, so both lists must share order: results [s0, null, s2] report
                // configuredSurfaces.get(1).
                return list.isEmpty() ? new j0.k_2(1, new IllegalArgumentException("Unable to open capture session without surfaces")) : list.contains(null) ? new j0.k_2(1, new x0_2("Surface closed", (f0.z0_2) configuredSurfaces.get(list.indexOf(null)))) : j0.i.e(list);
        }
    }

    @Override
    public String j(o1.i completer) {
        // Each case passes the completer on to work that runs elsewhere and returns only a
        // descriptive label.
        switch (this.kind) {
            case 1:
                c0_2 imageCapture = (c0_2) this.first;
                ArrayList captureFuture = (ArrayList) this.second;
                i1.c_2 callback = new i1.c_2(completer, imageCapture);
                // The callback is added to the list before it is registered, so the list already
                // holds it when registration happens.
                captureFuture.add(callback);
                ((c0_2) imageCapture).j(i0.i.t(), callback);
                return "waitForCaptureResult";
            case 2:
                v_2 resolutionInfo = (v_2) this.first;
                Surface surface = (Surface) this.second;
                Logger.d("TextureViewImpl", "Surface set on Preview.");
                // The surface is given to the request's h along with a c_2 that holds the
                // completer.
                resolutionInfo.h.b(surface, i0.i.t(), new c_2(2, completer));
                return "provideSurface[request=" + resolutionInfo.h + " surface=" + surface + "]";
            case 3:
                o0.f_2 processor = (o0.f_2) this.first;
                y_2 input = (y_2) this.second;
                Map map = Collections.EMPTY_MAP;
                processor.c(new b1.d_2(processor, input, completer), new t_2(2));
                return "Init GlRenderer";
            case 5:
                p0.f_2 secondProcessor = (p0.f_2) this.first;
                y_2 secondInput = (y_2) this.second;
                Map map2 = Collections.EMPTY_MAP;
                secondProcessor.c(new b1.d_2(secondProcessor, secondInput, completer), new t_2(2));
                return "Init GlRenderer";
            case 9:
                t1_2 zoomControl = (t1_2) this.first;
                k0.a_2 zoomValue = (k0.a_2) this.second;
                ((i0.j_2) zoomControl.c).execute(new b1.d_2(zoomControl, completer, zoomValue, 18));
                return "setZoomRatio";
            case 11:
                u_2 androidImagingHelper = (u_2) this.first;
                Context context = (Context) this.second;
                Executor executor = androidImagingHelper.d;
                // The timestamp is taken before submission, so any time measured from it includes
                // the wait in the executor queue.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new z.t_2(androidImagingHelper, context, executor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            default:
                a1_2 request = (a1_2) this.first;
                AtomicReference atomicReference = (AtomicReference) this.second;
                // The completer is not completed here; it is only published through the reference
                // for other code to read.
                atomicReference.set(completer);
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
        }
    }
}
