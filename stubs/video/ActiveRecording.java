// Stand-in for CameraX Recording (minified y0.c0_2) with the device recording behind it: writes
// encoded bytes (1/256 of the target bit rate, to keep files small) into a dup of the app's
// descriptor every 500 ms of the main looper's clock, and sends Start, then Status with growing
// stats, then Finalize (9 at the duration limit, 2 at the size limit, 0 on close()) to the
// listener on the given executor. f() pauses and i() resumes the stats (no Status while paused).
// Each Status frame also passes through the bound overlay effect, whose draw listener paints on it.
// The app's descriptor is never closed here.
package video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.Executor;

public class ActiveRecording {
    static final long TICK_MS = 500L;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable tick = this::tick;
    final y0.m_2 options;
    final boolean audioEnabled;
    final Executor executor;
    final y0.a0_2 recorder;
    final androidx.core.util.Consumer listener;
    final ParcelFileDescriptor output;
    final FileOutputStream stream;
    final long bytesPerSecond;
    long durationNanos;
    long bytes;
    long lastTick;
    boolean paused;
    public boolean finished;

    public ActiveRecording(y0.a0_2 recorder, y0.m_2 options, boolean audioEnabled, Executor executor, androidx.core.util.Consumer listener) {
        this.recorder = recorder;
        this.options = options;
        this.audioEnabled = audioEnabled;
        this.executor = executor;
        this.listener = listener;
        try {
            output = options.fileDescriptor.dup();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        stream = new FileOutputStream(output.getFileDescriptor());
        // A CameraX recording's file grows at about the bit rate; here 8000000 bits/s gives
        // 8000000 / 8 / 256 = 3906 bytes a second, so 1953 bytes for each 500 ms tick.
        bytesPerSecond = recorder.bitRate() / 8 / 256;
        lastTick = SystemClock.elapsedRealtime();
        emit(new VideoRecordEvent.Start(stats()));
        handler.postDelayed(tick, TICK_MS);
    }

    public void close() {
        if (!finished) {
            advance();
            if (!finished) {
                finish(VideoRecordEvent.Finalize.ERROR_NONE);
            }
        }
    }

    /**
     * Pausing and resuming emit no event here, while CameraX sends Pause and Resume events to the
     * listener.
     */
    public void f() {
        if (!finished && !paused) {
            advance();
            paused = true;
        }
    }

    public void i() {
        if (!finished && paused) {
            advance();
            paused = false;
        }
    }

    void tick() {
        if (finished) {
            return;
        }
        advance();
        if (!finished) {
            if (!paused) {
                emit(new VideoRecordEvent.Status(stats()));
                drawFrame();
            }
            handler.postDelayed(tick, TICK_MS);
        }
    }

    void drawFrame() {
        effects.OverlayEffect overlay = recorder.overlay;
        Rect crop = recorder.capture == null ? null : recorder.capture.cropRect;
        if (overlay == null || overlay.closed || crop == null || !(overlay.executor.Z instanceof p.a_2 drawer)) {
            return;
        }
        t0.a_2 frame = new t0.a_2();
        frame.b = new Canvas(Bitmap.createBitmap(Math.max(1, crop.width() / 8), Math.max(1, crop.height() / 8), Bitmap.Config.ARGB_8888));
        frame.b.scale(1 / 8f, 1 / 8f);
        frame.e = crop;
        frame.f = recorder.capture.rotation;
        overlay.executor.execute(() -> drawer.apply_2(frame));
    }

    // Records the time since the last step (unless paused), up to the limits.
    void advance() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastTick;
        lastTick = now;
        if (paused || elapsed <= 0) {
            return;
        }
        long durationLimit = options.durationLimitMillis;
        if (durationLimit > 0) {
            elapsed = Math.min(elapsed, durationLimit - durationNanos / 1000000L);
        }
        long chunk = bytesPerSecond * elapsed / 1000L;
        if (options.fileSizeLimit > 0) {
            chunk = Math.min(chunk, options.fileSizeLimit - bytes);
        }
        try {
            // The chunk is all zero bytes rather than encoded video, so the output is no playable
            // file, unlike CameraX's encoded output.
            stream.write(new byte[(int) chunk]);
        } catch (IOException e) {
            // The encoder could not write its output: the recording ends as failed.
            finish(VideoRecordEvent.Finalize.ERROR_UNKNOWN);
            return;
        }
        bytes += chunk;
        durationNanos += elapsed * 1000000L;
        if (durationLimit > 0 && durationNanos / 1000000L >= durationLimit) {
            finish(VideoRecordEvent.Finalize.ERROR_DURATION_LIMIT_REACHED);
        } else if (options.fileSizeLimit > 0 && bytes >= options.fileSizeLimit) {
            finish(VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED);
        }
    }

    void finish(int error) {
        finished = true;
        handler.removeCallbacks(tick);
        // Only a separate descriptor is closed: under Robolectric a dup shares the app's one.
        if (output.getFileDescriptor() != options.fileDescriptor.getFileDescriptor()) {
            try {
                output.close();
            } catch (IOException ignored) {
                // The dup is ours; the app's descriptor stays open either way.
            }
        }
        emit(new VideoRecordEvent.Finalize(stats(), error));
    }

    RecordingStats stats() {
        return new RecordingStats(durationNanos, bytes);
    }

    void emit(VideoRecordEvent event) {
        executor.execute(() -> listener.accept(event));
    }
}
