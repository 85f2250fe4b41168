/*
 * A 1 s main-thread loop: each run reposts itself at the end, and a destroyed service ends the
 * loop because that early return skips the repost. Rates are kept with elapsedRealtime stamps on
 * the service: lastDiskCheck for the 10 s storage check and lastTickTime for the 5 s notification
 * refresh.
 */
package timing;

import android.content.SharedPreferences;
import android.os.SystemClock;

import app.ui.TaskRunnable;
import app.update.HeartbeatReporter;

import binding.ServiceLink;

import com.torravik.jiluyi.recording.RecordingService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Kind 16 is the service's 1 s tick: it keeps the watermark text, checks storage every 10 s while
 * recording, refreshes the notification every 5 s and offers the (throttled) heartbeat.
 */
public final class PeriodicTask extends ServiceLink implements Runnable {
    public final int kind;

    public PeriodicTask(int kind, RecordingService service) {
        super(service);
        this.kind = kind;
    }

    @Override
    public final void run() {
        RecordingService service = (RecordingService) this.service;
        if (service.destroyed) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        SharedPreferences prefs = (SharedPreferences) service.settings.target;
        // Time when the watermark is on, speed when the speed watermark is on and GPS gives a text.
        StringBuilder text = new StringBuilder();
        if (prefs.getBoolean("watermark", true)) {
            // A new formatter per tick means no SimpleDateFormat is shared, since that class is
            // not thread-safe; Locale.ROOT keeps the digits ASCII.
            text.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis())));
        }
        String speed = service.getSpeedText();
        if (prefs.getBoolean("speed_watermark", true) && !speed.isEmpty()) {
            // The two-space separator is added only when the time is already there; with the time
            // off and speed 42, the text is just "42 km/h".
            text.append(text.length() > 0 ? "  " : "").append(speed).append(" km/h");
        }
        service.currentState = text.toString();
        // The stats are read on the executor; the quota and free-space stop runs on the main thread.
        if (service.recording && now - service.lastDiskCheck >= 10000L) {
            // The stamp is set before queueing, so ticks within the next 10 s queue no second
            // check even if this one runs slowly.
            service.lastDiskCheck = now;
            service.executor.execute(new TaskRunnable(28, this));
        }
        if (now - service.lastTickTime >= 5000L) {
            service.lastTickTime = now;
            service.updateNotification();
        }
        HeartbeatReporter.getInstance(service).sendHeartbeatThrottled(service.recording);
        service.mainHandler.postDelayed(this, 1000L);
    }
}
