/*
 * Has two roles, set by which constructor builds it, and reuses the same Object fields for
 * different things in each. Built from a Context, usually through the synchronized getInstance
 * singleton, it throttles heartbeats. sendHeartbeatThrottled stamps the send time and queues a
 * HeartbeatTask on a single-thread executor, and postHeartbeat builds a JSON payload and posts it
 * with a device token, creating and saving the install id and token on first use. Built with no
 * arguments, appContext holds a mutable spec whose video spec setQuality, setTargetBitrate and
 * setAspectRatio rebuild one field at a time. Those casts fail on instances made by the other
 * constructors.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Range;

import androidx.camera.video.internal.compat.quirk.CameraUseInconsistentTimebaseQuirk;

import app.clips.RecordingSettingsWrapper;

import tasks.HeartbeatTask;

import e0.f_2;

import f0.x2_2;

import net.HeartbeatApi;

import a1.b_2;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import s2.t_2;

import y0.a0_2;
import y0.k_2;

public final class HeartbeatReporter {
    public static HeartbeatReporter instance;
    public final Object appContext;
    public final Object prefs;
    public final Object executor;
    public Object sessionId;
    public long lastHeartbeat;

    public static synchronized HeartbeatReporter getInstance(Context context) {
        if (instance == null) {
            instance = new HeartbeatReporter(context);
        }
        return instance;
    }

    public HeartbeatReporter(Context context) {
        this.executor = Executors.newSingleThreadExecutor();
        this.sessionId = UUID.randomUUID().toString();
        // Starting 60 s in the past lets the first call pass the throttle: at elapsedRealtime 0, 0
        // - (-60000) = 60000, which is at least 55000.
        this.lastHeartbeat = -60_000L;
        // Keeps the application context rather than the caller's, since the singleton outlives any
        // single Activity.
        this.appContext = context.getApplicationContext();
        this.prefs = new RecordingSettingsWrapper(context, 0);
    }

    // Sends at most one heartbeat every 55 seconds.
    public synchronized void sendHeartbeatThrottled(boolean recording) {
        // Example: if the last send was at 100000 ms, a call at 140000 (gap 40000) is dropped, and
        // one at 156000 (gap 56000) goes through.
        if (SystemClock.elapsedRealtime() - lastHeartbeat < 55_000L) {
            return;
        }
        // The stamp is set before the task runs, so a failed post still blocks further sends for
        // the next 55 s.
        lastHeartbeat = SystemClock.elapsedRealtime();
        ((ExecutorService) executor).execute(new HeartbeatTask(this, recording, 2));
    }

    /**
     * IOException and JSONException pass to the caller. An install id or token created here is
     * saved before the post, so it persists even if the post fails.
     */
    public void postHeartbeat(boolean recording) throws IOException, JSONException {
        Context appContext = (Context) this.appContext;
        BatteryManager batteryManager = appContext.getSystemService(BatteryManager.class);
        JSONObject payload = new JSONObject();
        RecordingSettingsWrapper prefs = (RecordingSettingsWrapper) this.prefs;

        // An empty value means no id is stored yet. The generated UUID is saved, so it stays the
        // same across processes, while session_id is new for each instance.
        String installId = ((SharedPreferences) prefs.target).getString("install_id", "");
        if (installId.isEmpty()) {
            installId = UUID.randomUUID().toString();
            prefs.putString("install_id", installId);
        }
        // Screen size is sent as width "x" height in pixels, for example "1080x2400".
        payload.put("install_id", installId)
                .put("session_id", (String) sessionId)
                .put("schema_version", "2026-09-29")
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("android", Build.VERSION.RELEASE)
                .put("sdk", Build.VERSION.SDK_INT)
                .put("version", "1.0.10")
                .put("version_code", 11)
                .put("locale", Locale.getDefault().toLanguageTag())
                .put("timezone", TimeZone.getDefault().getID())
                .put("recording", recording)
                .put("battery", batteryManager.getIntProperty(4))
                .put("screen", appContext.getResources().getDisplayMetrics().widthPixels + "x" + appContext.getResources().getDisplayMetrics().heightPixels);
        // The token is 32 SecureRandom bytes in URL-safe Base64 without padding, which gives 43
        // characters. It is generated once and reused for every later heartbeat.
        String token = ((SharedPreferences) prefs.target).getString("device_token", "");
        if (token.isEmpty()) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            prefs.putString("device_token", token);
        }
        HeartbeatApi.postJson("/api/heartbeat", payload, token);
    }

    /**
     * Works only on an instance from the no-argument constructor, where appContext is the mutable
     * spec. It throws IllegalStateException if no video spec is set.
     */
    public void setQuality(t_2 qualitySelector) {
        b_2 mutableSpec = (b_2) appContext;
        k_2 videoSpec = (k_2) mutableSpec.Q;
        if (videoSpec == null) {
            throw new IllegalStateException("Property \"videoSpec\" has not been set");
        }
        // The spec is rebuilt rather than edited: all four fields are copied into a fresh builder,
        // one is overwritten, and the built result replaces the old spec.
        f_2 videoSpecBuilder = new f_2();
        videoSpecBuilder.O = videoSpec.a;
        videoSpecBuilder.P = videoSpec.b;
        videoSpecBuilder.Q = videoSpec.c;
        videoSpecBuilder.R = videoSpec.d;
        videoSpecBuilder.O = qualitySelector;
        mutableSpec.Q = videoSpecBuilder.m();
    }

    /**
     * Rejects zero and negative values before reading the spec, so a bad argument leaves the spec
     * unchanged.
     */
    public void setTargetBitrate(int i) {
        if (i <= 0) {
            throw new IllegalArgumentException("The requested target bitrate " + i + " is not supported. Target bitrate must be greater than 0.");
        }
        b_2 mutableSpec = (b_2) appContext;
        k_2 videoSpec = (k_2) mutableSpec.Q;
        if (videoSpec == null) {
            throw new IllegalStateException("Property \"videoSpec\" has not been set");
        }
        f_2 videoSpecBuilder = new f_2();
        videoSpecBuilder.O = videoSpec.a;
        videoSpecBuilder.P = videoSpec.b;
        videoSpecBuilder.Q = videoSpec.c;
        videoSpecBuilder.R = videoSpec.d;
        // A single-point range pins the bitrate, for example 5000000 becomes [5000000, 5000000].
        videoSpecBuilder.Q = new Range<>(i, i);
        mutableSpec.Q = videoSpecBuilder.m();
    }

    public void setAspectRatio(int i) {
        b_2 mutableSpec = (b_2) appContext;
        k_2 videoSpec = (k_2) mutableSpec.Q;
        if (videoSpec == null) {
            throw new IllegalStateException("Property \"videoSpec\" has not been set");
        }
        f_2 videoSpecBuilder = new f_2();
        videoSpecBuilder.O = videoSpec.a;
        videoSpecBuilder.P = videoSpec.b;
        videoSpecBuilder.Q = videoSpec.c;
        videoSpecBuilder.R = videoSpec.d;
        // The aspect ratio value is stored as given, with no range check.
        videoSpecBuilder.R = i;
        mutableSpec.Q = videoSpecBuilder.m();
    }

    /**
     * Stores its three camera-related arguments in the general Object fields and leaves sessionId
     * null, so the heartbeat and spec methods cannot use this instance.
     */
    public HeartbeatReporter(b1.f_2 cameraHost, x2_2 cameraInfo, CameraUseInconsistentTimebaseQuirk cameraUseInconsistentTimebaseQuirk) {
        this.lastHeartbeat = -1L;
        this.appContext = cameraHost;
        this.prefs = cameraInfo;
        this.executor = cameraUseInconsistentTimebaseQuirk;
    }

    public HeartbeatReporter() {
        this.prefs = a0_2.q0;
        this.executor = this.prefs;
        this.sessionId = a0_2.r0;
        this.lastHeartbeat = -1L;
        // Seeds the mutable spec with -1 for P, a default for R, and a video spec built from the
        // default quality selector, 0, the default bitrate range and -1. Each default is
        // null-checked before use.
        b_2 mutableSpec = new b_2(19);
        Integer num = -1;
        mutableSpec.P = num;
        mutableSpec.R = y0.a_2.a().c();
        f_2 videoSpecBuilder = new f_2();
        t_2 qualitySelector = k_2.f;
        if (qualitySelector == null) {
            throw new NullPointerException("Null qualitySelector");
        }
        videoSpecBuilder.O = qualitySelector;
        videoSpecBuilder.P = 0;
        Range<Integer> range = k_2.e;
        if (range == null) {
            throw new NullPointerException("Null bitrate");
        }
        videoSpecBuilder.Q = range;
        videoSpecBuilder.R = num;
        mutableSpec.Q = videoSpecBuilder.m();
        this.appContext = mutableSpec;
    }
}
