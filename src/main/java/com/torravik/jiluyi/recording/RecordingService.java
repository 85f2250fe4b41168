/*
 * Runs a foreground Android service that records video from a chosen camera in segments, draws
 * text onto the frames and watches motion and GPS so that the current segment can be protected
 * after a jolt or on request. Commands arrive through onStartCommand, and bound clients use the
 * binder and read buildState. openCamera builds the analysis and video use cases plus an overlay
 * effect and binds them to this service's own lifecycle. beginRecording then hands storage sizing
 * to a task on the single-thread executor. The flags recording, starting, closing, cameraReady and
 * restarting, together with whether recorder is null, are shared by these paths and decide which
 * step may run next. onCreate must run first, because it creates the settings, the managers and
 * the wake lock that every later path uses.
 */
package com.torravik.jiluyi.recording;

import actions.RestartDownloadAction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Size;

import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.update.HeartbeatReporter;

import camera.CameraSelector;
import app.compat.CompatUtils;
import camera.EffectHost;
import camera.FrameAnalyzer;
import camera.ImageAnalysis;
import camera.UseCaseGroup;
import camera.UseCaseGroupBuilder;

import cameracore.Camera;
import cameracore.CameraHandle;
import cameracore.ConfigOption;
import cameracore.MutableOptions;
import cameracore.OptionsBundle;
import cameracore.StreamInfo;
import cameracore.UseCaseConfig;
import cameracore.UseCaseConfigs;

import app.clips.ClipDatabase;
import app.clips.MediaFileHandle;
import app.clips.RecordingSettingsWrapper;
import app.clips.TimeRange;

import com.torravik.jiluyi.MainActivity;

import config.ConfigBuilder;

import app.camera.callbacks.DispatchingCallback;
import app.camera.state.CameraStateListener;
import app.compat.CropSpec;
import app.ui.action.DispatchRunnable;

import effects.OverlayEffect;

import executors.HandlerExecutor;

import icons.IconHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import notification.ActionHelper;
import notification.NotificationAction;
import notification.NotificationText;

import permissions.PermissionChecker;

import preview.PreviewAdapter;

import provider.CameraBinding;
import provider.CameraProvider;

import quality.QualitySelector;

import resolution.AspectRatioStrategy;
import resolution.ResolutionSelector;
import resolution.ResolutionStrategy;

import scaling.ScalingHint;

import sensing.ShakeState;

import spec.MutableSpec;

import surface.SurfaceSink;

import app.recording.tasks.ClipMaintenanceTask;
import app.recording.tasks.MatchingClipFilter;
import app.recording.tasks.RecordingEventHandler;
import tasks.RecordingState;
import app.recording.tasks.ServiceBinder;
import app.recording.tasks.ThermalStatusListener;
import app.recording.tasks.VideoConfig;

import timing.PeriodicTask;

import video.ActiveRecording;
import video.FallbackStrategy;
import video.MediaSpec;
import video.QualityLevel;
import video.Recorder;
import video.VideoCapture;

public final class RecordingService extends Service implements SensorEventListener, LocationListener, LifecycleOwner {
    /**
     * Static and volatile, so any thread can read it without a service instance. onStartCommand
     * sets it and only stopRecording and onDestroy clear it.
     */
    public static volatile boolean recordingActive;
    public long segmentStartedAt;
    public long gapMillis;
    /**
     * Written on the main looper by onLocationChanged as a private copy and read by getSpeedText.
     * stopSensors resets it to null, so a stale fix never outlives a session.
     */
    public volatile Location lastLocation;
    /**
     * Set by lockSegment. It adds a prefix to the notification text and is reported to clients
     * through buildState.
     */
    public boolean segmentProtected;
    public RecordingSettingsWrapper settings;
    public ClipDatabase clipDatabase;
    public CameraProvider cameraProvider;
    public ImageAnalysis imageAnalysis;
    public FrameAnalyzer analyzer;
    public VideoCapture videoCapture;
    public CameraBinding cameraBinding;
    /**
     * The open segment, if any. openCamera and beginRecording both refuse to run while it is
     * non-null, and the stop paths close it at most once, guarded by closing.
     */
    public ActiveRecording recorder;
    public MediaFileHandle currentFile;
    public OverlayEffect overlayEffect;
    public HandlerThread overlayThread;
    public PowerManager.WakeLock wakeLock;
    public LocationManager locationManager;
    public SensorManager sensorManager;
    public PowerManager powerManager;
    /**
     * Cleared at the start of every rebind in openCamera and set again only after binding
     * succeeds. onStartCommand uses it to choose between beginRecording and openCamera.
     */
    public boolean cameraReady;
    /**
     * Set by beginRecording before its task is queued. It blocks a second beginRecording, blocks
     * openCamera, and stops stopWithMessage from tearing down while a start is pending.
     */
    public boolean starting;
    public boolean restarting;
    public boolean recording;
    public boolean saving;
    /**
     * Set just before close() is called on the recorder, so finishSegment, stopWithMessage and
     * onDestroy never close the same recording twice.
     */
    public boolean closing;
    public boolean foregroundActive;
    public boolean destroyed;
    public boolean sensorsRegistered;
    public boolean hasLinearAccel;
    /**
     * An elapsedRealtime deadline that lockSegment sets 15 seconds ahead. Each further lock pushes
     * it out again, and stopRecording zeroes it.
     */
    public volatile long protectUntil;
    public long segmentDuration;
    public long recordedBytes;
    public long lastTickTime;
    public long lastDiskCheck;
    public long lastEventTime;
    public long lastSegmentTime;
    /**
     * Backs getLifecycle. The camera is bound with this service as lifecycle owner, so the events
     * dispatched here open and release it.
     */
    public final MutableSpec lifecycleRegistry = new MutableSpec(this);
    public final ServiceBinder binder = new ServiceBinder(this);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker, so the segment-start task and the clip maintenance tasks run one after
     * another, never in parallel, and never on the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ShakeState shakeState;
    /**
     * The low-pass gravity estimate for each axis, used only when no linear-acceleration sensor
     * exists. stopSensors zeroes it.
     */
    public final float[] gravity;
    public volatile String currentState;
    public String statusMessage;
    public String cameraName;
    public String previewSize;
    public String errorMessage;
    public List cameraList;
    public TimeRange stats;
    public final ThermalStatusListener thermalListener;
    public final PeriodicTask periodicTask;

    public RecordingService() {
        // Long.MIN_VALUE in lastTriggerTime means no impact has fired yet, and -1 in peakTime
        // means no first peak is pending. onSensorChanged tests for both sentinels.
        ShakeState state = new ShakeState();
        state.lastTriggerTime = Long.MIN_VALUE;
        state.peakTime = -1L;
        shakeState = state;
        gravity = new float[3];
        currentState = "";
        statusMessage = "\u51c6\u5907\u5c31\u7eea";
        cameraName = "\u9009\u62e9\u6444\u50cf\u5934";
        previewSize = "";
        errorMessage = "";
        cameraList = Collections.EMPTY_LIST;
        stats = new TimeRange(0L, 0L, 0L, 0);
        thermalListener = new ThermalStatusListener(this);
        periodicTask = new PeriodicTask(16, this);
    }

    /**
     * Falls back to the simple class name when there is no message. For example, an IOException
     * created without a message yields "IOException", so the status text is never "null".
     */
    public static String describeError(Throwable error) {
        if (error.getMessage() == null) {
            return error.getClass().getSimpleName();
        }
        return error.getMessage();
    }

    /**
     * True while a session is recording, closing its recorder or waiting for it to start.
     * buildState reports the same expression as its second argument.
     */
    public final boolean isActive() {
        return recording || closing || starting;
    }

    /**
     * While recording, it marks the segment as saving and closes the open recorder unless a close
     * is already under way. When not recording, it goes straight to openCamera. The RECONFIGURE
     * action uses it so that new settings apply to the next segment.
     */
    public final void finishSegment() {
        if (recording) {
            saving = true;
            statusMessage = "\u6b63\u5728\u4fdd\u5b58\u5f53\u524d\u7247\u6bb5";
            ActiveRecording current = this.recorder;
            if (current != null && !closing) {
                closing = true;
                current.close();
            }
            return;
        }
        openCamera();
    }

    /**
     * Re-applies the display rotation to the preview and the video capture, for the automatic
     * orientation.
     */
    public final void updateRotation() {
        // The use cases are null until openCamera has built them, so each is updated only if
        // present.
        int rotation = settings.getDisplayRotation(this);
        if (imageAnalysis != null) {
            imageAnalysis.setTargetRotation(rotation);
        }
        if (videoCapture != null) {
            videoCapture.setTargetRotation(rotation);
        }
    }

    public final void beginRecording() {
        // Runs only when a session is wanted, the camera is bound, no start is pending, no
        // recorder is open and the service is alive. Any other call does nothing.
        if (recording && cameraReady && !starting && recorder == null && !destroyed) {
            starting = true;
            statusMessage = "\u51c6\u5907\u5f55\u50cf";
            RecordingSettingsWrapper config = settings;
            String quality = config.getQuality();
            // Maps the quality to a bit rate: HD gives 4 Mbit/s, FHD gives 8 Mbit/s and anything
            // else 16 Mbit/s. With FHD and a segment duration of 60, the size below is 60 / 8 ×
            // 8,000,000 × 1.2 = 72,000,000 bytes, plus 8,388,608, for 80,388,608 bytes.
            double bitRate = !quality.equals("HD") ? !quality.equals("FHD") ? 16000000 : 8000000 : 4000000;
            // Expected segment size in bytes, with 20% headroom plus 8 MiB
            long segmentBytes = (long) (config.getSegmentDuration() / 8.0 * bitRate * 1.2) + 8388608L;
            // Converts the quota to bytes at 2^30 per unit. The long literal keeps the product
            // from overflowing: a quota of 32 gives 34,359,738,368 bytes.
            long storageLimit = settings.getQuota() * 1073741824L;
            RestartDownloadAction start = new RestartDownloadAction(this, storageLimit, segmentBytes, 1);
            // Queued on the single-thread executor, so it runs after any clip maintenance task
            // that is already waiting.
            executor.execute(start);
        }
    }

    public final void openCamera() {
        // Does nothing if the provider is not set yet, the service is destroyed, or a recording is
        // starting, open or closing. Callers retry later through beginRecording's flow or
        // finishSegment.
        if (cameraProvider != null && !destroyed && !starting && recorder == null && !closing) {
            if (PermissionChecker.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                // Kept false during the rebuild so that onStartCommand does not call
                // beginRecording on half-built use cases.
                cameraReady = false;
                try {
                    CameraBinding binding = cameraBinding;
                    if (binding != null) {
                        ((Camera) binding.getCamera()).cameraInfo.getCameraState().removeObservers(this);
                    }
                    // Unbinds every use case and closes the old overlay. Both are rebuilt below,
                    // and reusing them across a rebind is not done here.
                    cameraProvider.delegate.unbindAll();
                    OverlayEffect effect = overlayEffect;
                    if (effect != null) {
                        effect.close();
                        overlayEffect = null;
                    }
                    ArrayList cameras = CompatUtils.getAvailableCameraInfos(cameraProvider);
                    cameraList = cameras;
                    if (cameras.isEmpty()) {
                        // Thrown inside the try, so it reaches the catch below and ends the
                        // session through stopWithMessage.
                        throw new IOException("\u6ca1\u6709\u53ef\u7528\u6444\u50cf\u5934");
                    }
                    String savedCamera = ((SharedPreferences) settings.target).getString("camera", "");
                    // Starts with the first camera and replaces it with any entry whose name
                    // matches the saved one. If the saved camera has gone, the first entry is used
                    // and written back as the new choice.
                    VideoConfig selected = (VideoConfig) cameraList.get(0);
                    for (VideoConfig option : (List<VideoConfig>) cameraList) {
                        if (option.name.equals(savedCamera)) {
                            selected = option;
                        }
                    }
                    settings.putString("camera", selected.name);
                    cameraName = selected.folder;
                    String quality = settings.getQuality();
                    QualityLevel qualityLevel;
                    // Any value other than "HD" or "FHD", including an empty one, selects UHD.
                    if (quality.equals("HD")) {
                        qualityLevel = QualityLevel.HD;
                    } else if (quality.equals("FHD")) {
                        qualityLevel = QualityLevel.FHD;
                    } else {
                        qualityLevel = QualityLevel.UHD;
                    }
                    HeartbeatReporter recorderBuilder = new HeartbeatReporter();
                    FallbackStrategy fallback = new FallbackStrategy(qualityLevel, 3);
                    boolean valid = QualityLevel.ALL.contains(qualityLevel);
                    CompatUtils.checkArgument("Invalid quality: " + qualityLevel, valid);
                    List qualities = Collections.singletonList(qualityLevel);
                    recorderBuilder.setQuality(new QualitySelector(qualities, fallback));
                    String ratio = settings.getRatio();
                    // "1:1" gives -1, "4:3" gives 0 and any other ratio gives 1.
                    int aspectRatio = !ratio.equals("1:1") ? !ratio.equals("4:3") ? 1 : 0 : -1;
                    recorderBuilder.setAspectRatio(aspectRatio);
                    String bitRateQuality = settings.getQuality();
                    // Uses the same quality-to-bit-rate table as beginRecording. The two must
                    // change together, or the size estimate will stop matching the encoder.
                    int bitRate = !bitRateQuality.equals("HD") ? !bitRateQuality.equals("FHD") ? 16000000 : 8000000 : 4000000;
                    recorderBuilder.setTargetBitrate(bitRate);
                    // The recorder is assembled from the builder's fields after the quality,
                    // aspect ratio and bit rate have been set on it.
                    MediaSpec mediaSpec = ((a1.b_2) recorderBuilder.appContext).build();
                    ScalingHint recorderExecutor = (ScalingHint) recorderBuilder.sessionId;
                    ScalingHint videoEncoderFactory = (ScalingHint) recorderBuilder.prefs;
                    ScalingHint audioEncoderFactory = (ScalingHint) recorderBuilder.executor;
                    long requiredFreeStorage = recorderBuilder.lastHeartbeat;
                    Recorder videoRecorder = new Recorder(mediaSpec, recorderExecutor, videoEncoderFactory,
                            audioEncoderFactory, requiredFreeStorage);
                    // The video use case gets the current display rotation and its own resolution
                    // selector.
                    MutableOptions videoOptions = new ConfigBuilder(videoRecorder).options;
                    int rotation = settings.getDisplayRotation(this);
                    ConfigOption rotationOption = UseCaseConfigs.TARGET_ROTATION;
                    videoOptions.insertOption(rotationOption, rotation);
                    ResolutionSelector videoSelector = buildResolutionSelector();
                    ConfigOption selectorOption = UseCaseConfigs.RESOLUTION_SELECTOR;
                    videoOptions.insertOption(selectorOption, videoSelector);
                    MutableOptions analysisOptions = new ConfigBuilder(6).options;
                    // The analysis use case gets the rotation under both rotation options, plus a
                    // separate selector instance built the same way.
                    int analysisRotation = settings.getDisplayRotation(this);
                    analysisOptions.insertOption(rotationOption, analysisRotation);
                    analysisOptions.insertOption(UseCaseConfigs.APP_TARGET_ROTATION, analysisRotation);
                    analysisOptions.insertOption(selectorOption, buildResolutionSelector());
                    OptionsBundle videoBundle = OptionsBundle.from(videoOptions);
                    PreviewAdapter videoConfig = new PreviewAdapter(videoBundle);
                    videoCapture = new VideoCapture(videoConfig);
                    OptionsBundle analysisBundle = OptionsBundle.from(analysisOptions);
                    UseCaseConfig analysisConfig = new UseCaseConfig(analysisBundle);
                    UseCaseConfigs.validate(analysisConfig);
                    ImageAnalysis analysis = new ImageAnalysis(analysisConfig);
                    analysis.defaults = ImageAnalysis.DEFAULTS;
                    imageAnalysis = analysis;
                    analysis.setAnalyzer(analyzer);
                    // The overlay thread is created once and reused on every rebind. onDestroy
                    // quits it safely.
                    if (overlayThread == null) {
                        (overlayThread = new HandlerThread("video-overlay")).start();
                    }
                    Looper looper = overlayThread.getLooper();
                    Handler handler = new Handler(looper);
                    RecordingEventHandler errorHandler = new RecordingEventHandler(this, 1);
                    HandlerExecutor overlayExecutor = new HandlerExecutor(handler);
                    SurfaceSink sink = overlayExecutor.surfaceSink;
                    // The overlay effect runs its callbacks on the overlay thread through the
                    // handler executor, and errors go to the recording event handler.
                    overlayEffect = new OverlayEffect(sink, overlayExecutor, errorHandler);
                    // Monospace text with a shadow of radius 3 offset by one pixel, used by the
                    // drawer installed below.
                    Paint paint = new Paint(1);
                    paint.setColor(-1);
                    paint.setTypeface(Typeface.MONOSPACE);
                    paint.setShadowLayer(3.0F, 1.0F, 1.0F, -16777216);
                    EffectHost effectHost = overlayEffect;
                    DispatchingCallback drawer = new DispatchingCallback(this, paint, 6);
                    HandlerExecutor effectExecutor = effectHost.executor;
                    DispatchRunnable setDrawer = new DispatchRunnable(effectExecutor, drawer, 24);
                    Thread thread = Thread.currentThread();
                    Handler effectHandler = effectExecutor.handler;
                    // Install the drawer on the overlay thread
                    if (thread == effectHandler.getLooper().getThread()) {
                        setDrawer.run();
                    } else {
                        effectHandler.post(setDrawer);
                    }
                    // Both use cases go into one group with the overlay effect, so the drawn text
                    // reaches the frames that the effect processes.
                    UseCaseGroupBuilder groupBuilder = new UseCaseGroupBuilder();
                    ArrayList useCases = groupBuilder.useCases;
                    useCases.add(imageAnalysis);
                    useCases.add(videoCapture);
                    OverlayEffect groupEffect = overlayEffect;
                    groupBuilder.effects.add(groupEffect);
                    UseCaseGroup group = groupBuilder.build();
                    CameraProvider provider = cameraProvider;
                    String cameraId = selected.uri;
                    String physicalId = selected.category;
                    LinkedHashSet filters = new LinkedHashSet<>();
                    // The selector keeps only the camera whose id matches the chosen entry's uri.
                    // The entry's category is passed alongside it.
                    filters.add(new MatchingClipFilter(cameraId));
                    // Bound with this service as lifecycle owner, so the camera follows the
                    // ON_START, ON_STOP and ON_DESTROY events that this class dispatches.
                    CameraBinding newBinding = provider.bindToLifecycle(this, new CameraSelector(filters, physicalId), group);
                    cameraBinding = newBinding;
                    VideoCapture capture = videoCapture;
                    CameraHandle attached = capture.getCamera();
                    StreamInfo streamSpec = capture.streamSpec;
                    Size resolution;
                    if (streamSpec != null) {
                        resolution = streamSpec.resolution;
                    } else {
                        resolution = null;
                    }
                    Rect cropRect = capture.cropRect;
                    int captureRotation = capture.rotation;
                    // Resolution details exist only once the capture is attached and both its
                    // stream spec and crop rectangle are known. Otherwise previewSize keeps its
                    // old value.
                    RecordingSettingsWrapper resolutionInfo = attached != null && resolution != null && cropRect != null
                            ? new RecordingSettingsWrapper(captureRotation, cropRect, resolution) : null;
                    if (resolutionInfo != null) {
                        VideoCapture current = videoCapture;
                        CameraHandle currentCamera = current.getCamera();
                        StreamInfo currentSpec = current.streamSpec;
                        Size currentResolution;
                        if (currentSpec != null) {
                            currentResolution = currentSpec.resolution;
                        } else {
                            currentResolution = null;
                        }
                        Rect currentCrop = current.cropRect;
                        int currentRotation = current.rotation;
                        RecordingSettingsWrapper currentInfo = currentCamera != null && currentResolution != null
                                && currentCrop != null
                                ? new RecordingSettingsWrapper(currentRotation, currentCrop, currentResolution) : null;
                        previewSize = ((CropSpec) currentInfo.target).size.toString();
                    }
                    // Applies the chosen entry's frameRate value as the zoom ratio, then starts
                    // observing the new camera's state.
                    newBinding.camera.control.zoomControl.setZoomRatio(selected.frameRate);
                    ((Camera) newBinding.getCamera()).cameraInfo.getCameraState().observe(this, new CameraStateListener(this, newBinding, 2));
                    // Readiness is restored only after every step above has succeeded. If a
                    // session was requested while the camera was being built, recording starts at
                    // once.
                    cameraReady = true;
                    restarting = false;
                    this.saving = false;
                    if (recording) {
                        beginRecording();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any failure while building or binding ends the session, and the message
                    // shows the cause.
                    stopWithMessage("\u65e0\u6cd5\u6253\u5f00\u6240\u9009\u6444\u50cf\u5934\uff1a" + describeError(e));
                    return;
                }
            }
            // Without the camera permission, nothing is unbound or rebuilt. Only the status text
            // changes.
            statusMessage = "\u8bf7\u5148\u6388\u6743\u6444\u50cf\u5934";
        }
    }

    @Override
    public final Lifecycle getLifecycle() {
        return (Lifecycle) lifecycleRegistry.registry;
    }

    public final void stopRecording() {
        // Tears the session down: it stops the sensors, drops protection, releases the wake lock
        // and leaves the foreground before stopping the service.
        recordingActive = false;
        stopSensors();
        protectUntil = 0L;
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (foregroundActive) {
            stopForeground(1);
            foregroundActive = false;
            if (!"\u5f55\u50cf\u5df2\u4fdd\u5b58".equals(statusMessage)) {
                // The foreground notification is removed, so a separate notification carries the
                // final status. It is skipped when the status is exactly the one that the STOP
                // action sets.
                getSystemService(NotificationManager.class).notify(21, buildNotification(statusMessage));
            }
        }
        stopSelf();
    }

    public final void lockSegment(String reason) {
        // Has no effect unless a session is recording. The maintenance task then runs on the
        // executor, and the device vibrates briefly at the default amplitude where a vibrator
        // exists.
        if (!recording) {
            return;
        }
        protectUntil = SystemClock.elapsedRealtime() + 15000L;
        segmentProtected = true;
        statusMessage = reason.concat("\uff1a\u5f53\u524d\u53ca\u4e8b\u4ef6\u76f8\u90bb\u7247\u6bb5\u5df2\u4fdd\u62a4");
        executor.execute(new ClipMaintenanceTask(this, 0));
        Vibrator vibrator = getSystemService(Vibrator.class);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(100L, -1));
        }
        updateNotification();
    }

    public final Notification buildNotification(String message) {
        // Builds the notification on the "recording" channel that onCreate creates. Tapping it
        // opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 201326592);
        ArrayList actions = new ArrayList<>();
        ArrayList personList = new ArrayList<>();
        ArrayList invisibleActions = new ArrayList<>();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        ArrayList people = new ArrayList<>();
        notification.icon = com.torravik.jiluyi.R.drawable.ic_recorder;
        CharSequence title = NotificationText.limitText("\u8bb0\u5f55\u4eea");
        CharSequence text = NotificationText.limitText(message);
        notification.flags |= 8;
        // While recording, it adds lock and stop actions that send service intents back here.
        // Request codes 1 and 2 keep the two pending intents apart.
        if (recording) {
            notification.flags |= 2;
        } else {
            notification.flags &= ~2;
        }
        if (recording) {
            PendingIntent lockIntent = PendingIntent.getService(this, 1,
                    new Intent(this, RecordingService.class).setAction("com.torravik.jiluyi.LOCK"), 201326592);
            actions.add(new NotificationAction(android.R.drawable.ic_lock_lock, "\u4fdd\u62a4\u7247\u6bb5", lockIntent));
            PendingIntent stopIntent = PendingIntent.getService(this, 2,
                    new Intent(this, RecordingService.class).setAction("com.torravik.jiluyi.STOP"), 201326592);
            actions.add(new NotificationAction(android.R.drawable.ic_media_pause, "\u505c\u6b62\u5f55\u50cf", stopIntent));
        }
        Bundle extras = new Bundle();
        Notification.Builder builder = new Notification.Builder(this, "recording");
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults)
                .setContentTitle(title).setContentText(text).setContentInfo(null).setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setNumber(0).setProgress(0, 0, false);
        builder.setLargeIcon((Icon) null);
        builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_DEFAULT);
        // Each action's IconCompat is created lazily from its resource id when needed, then
        // converted to a platform Icon.
        int size = actions.size();
        int index = 0;
        while (index < size) {
            Object item = actions.get(index);
            index++;
            NotificationAction action = (NotificationAction) item;
            int sdk = Build.VERSION.SDK_INT;
            if (action.icon == null) {
                int iconResId = action.iconResId;
                if (iconResId != 0) {
                    action.icon = IconCompat.a(iconResId);
                }
            }
            IconCompat iconCompat = action.icon;
            boolean allowGeneratedReplies = action.allowGeneratedReplies;
            Bundle actionExtras = action.extras;
            Icon icon;
            convert: {
                if (iconCompat != null) {
                    int type = iconCompat.a;
                    // Chooses the conversion by icon type: -1 wraps an existing Icon, 1 a bitmap,
                    // 2 a resource, 3 raw data, 4 a content URI, 5 an adaptive bitmap and 6 a file
                    // URI. Type 6 needs API 30 or later, and any other type throws.
                    switch (type) {
                        case -1:
                            icon = (Icon) iconCompat.b;
                            break convert;
                        case 1:
                            icon = Icon.createWithBitmap((Bitmap) iconCompat.b);
                            break;
                        case 2:
                            {
                                String resPackage;
                                if (type == -1) {
                                    resPackage = ((Icon) iconCompat.b).getResPackage();
                                } else {
                                    if (type != 2) {
                                        throw new IllegalStateException("called getResPackage() on " + iconCompat);
                                    }
                                    String packageName = iconCompat.j;
                                    // The resource package comes from j when set, otherwise from
                                    // the text before the first colon in b. For example,
                                    // "pkg:drawable/x" gives "pkg".
                                    resPackage = packageName != null && !TextUtils.isEmpty(packageName) ? iconCompat.j
                                            : ((String) iconCompat.b).split(":", -1)[0];
                                }
                                icon = Icon.createWithResource(resPackage, iconCompat.e);
                                break;
                            }
                        case 3:
                            icon = Icon.createWithData((byte[]) iconCompat.b, iconCompat.e, iconCompat.f);
                            break;
                        case 4:
                            icon = Icon.createWithContentUri((String) iconCompat.b);
                            break;
                        case 5:
                            icon = Icon.createWithAdaptiveBitmap((Bitmap) iconCompat.b);
                            break;
                        case 6:
                            if (sdk < 30) {
                                throw new IllegalArgumentException("Context is required to resolve the file uri of the icon: "
                                        + iconCompat.c());
                            }
                            icon = IconHelper.createFromUri(iconCompat.c());
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown type");
                    }
                    // Tint and mode are applied only when the icon carries them.
                    ColorStateList tintList = iconCompat.g;
                    if (tintList != null) {
                        icon.setTintList(tintList);
                    }
                    PorterDuff.Mode tintMode = iconCompat.h;
                    if (tintMode != IconCompat.k) {
                        icon.setTintMode(tintMode);
                    }
                } else {
                    icon = null;
                }
            }
            CharSequence actionTitle = action.text;
            PendingIntent actionIntent = action.actionIntent;
            Notification.Action.Builder actionBuilder = new Notification.Action.Builder(icon, actionTitle, actionIntent);
            Bundle actionBundle;
            if (actionExtras != null) {
                actionBundle = new Bundle(actionExtras);
            } else {
                actionBundle = new Bundle();
            }
            // Each flag is written both to the action builder and to the extras bundle under the
            // support library's keys, so both forms agree.
            actionBundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies);
            actionBuilder.setAllowGeneratedReplies(allowGeneratedReplies);
            actionBundle.putInt("android.support.action.semanticAction", 0);
            actionBuilder.setSemanticAction(0);
            actionBuilder.setContextual(false);
            if (sdk >= 31) {
                ActionHelper.applyDefaults(actionBuilder);
            }
            actionBundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
            actionBuilder.addExtras(actionBundle);
            builder.addAction(actionBuilder.build());
        }
        builder.setShowWhen(true);
        builder.setLocalOnly(false);
        builder.setGroup(null);
        builder.setSortKey(null);
        builder.setGroupSummary(false);
        builder.setCategory("service");
        builder.setColor(0);
        // Private visibility hides the content text on a secure lock screen.
        builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        builder.setPublicVersion(null);
        builder.setSound(notification.sound, notification.audioAttributes);
        if (!people.isEmpty()) {
            int peopleCount = people.size();
            int personIndex = 0;
            while (personIndex < peopleCount) {
                Object person = people.get(personIndex);
                personIndex++;
                builder.addPerson((String) person);
            }
        }
        Bundle builderExtras;
        if (invisibleActions.size() > 0) {
            builderExtras = new Bundle();
            Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle actionsBundle = new Bundle();
            for (int actionIndex = 0; actionIndex < invisibleActions.size(); actionIndex++) {
                String key = Integer.toString(actionIndex);
                NotificationAction invisibleAction = (NotificationAction) invisibleActions.get(actionIndex);
                Bundle actionBundle = new Bundle();
                if (invisibleAction.icon == null) {
                    int iconResId = invisibleAction.iconResId;
                    if (iconResId != 0) {
                        invisibleAction.icon = IconCompat.a(iconResId);
                    }
                }
                IconCompat actionIcon = invisibleAction.icon;
                Bundle invisibleExtras = invisibleAction.extras;
                actionBundle.putInt("icon", actionIcon != null ? actionIcon.b() : 0);
                actionBundle.putCharSequence("title", invisibleAction.text);
                actionBundle.putParcelable("actionIntent", invisibleAction.actionIntent);
                Bundle extrasCopy;
                if (invisibleExtras != null) {
                    extrasCopy = new Bundle(invisibleExtras);
                } else {
                    extrasCopy = new Bundle();
                }
                extrasCopy.putBoolean("android.support.allowGeneratedReplies", invisibleAction.allowGeneratedReplies);
                actionBundle.putBundle("extras", extrasCopy);
                actionBundle.putParcelableArray("remoteInputs", null);
                actionBundle.putBoolean("showsUserInterface", invisibleAction.showsUserInterface);
                actionBundle.putInt("semanticAction", 0);
                actionsBundle.putBundle(key, actionBundle);
            }
            carExtensions.putBundle("invisible_actions", actionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", actionsBundle);
            builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        } else {
            builderExtras = null;
        }
        builder.setExtras(builderExtras);
        builder.setRemoteInputHistory((CharSequence[]) null);
        builder.setBadgeIconType(0);
        builder.setSettingsText(null);
        builder.setShortcutId(null);
        builder.setTimeoutAfter(0L);
        builder.setGroupAlertBehavior(0);
        if (!TextUtils.isEmpty("recording")) {
            builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
        }
        Iterator iterator = personList.iterator();
        if (iterator.hasNext()) {
            iterator.next();
            throw new ClassCastException();
        }
        builder.setAllowSystemGeneratedContextualActions(true);
        builder.setBubbleMetadata(null);
        return builder.build();
    }

    public final void updateNotification() {
        // Uses id 20, the same id that startForeground uses, so it replaces the foreground
        // notification. It posts nothing after the service has left the foreground.
        if (foregroundActive) {
            getSystemService(NotificationManager.class)
                    .notify(20, buildNotification((segmentProtected ? "\u7247\u6bb5\u5df2\u4fdd\u62a4 \u00b7 " : "") + statusMessage));
        }
    }

    public final IBinder dispatchStart(Intent intent) {
        // Moves the lifecycle to started when a client binds. The null return is ignored, because
        // onBind returns the binder.
        MutableSpec dispatcher = lifecycleRegistry;
        dispatcher.dispatchEvent(Lifecycle.Event.ON_START);
        return null;
    }

    public final void dispatchCreate() {
        // ON_CREATE is dispatched before anything else in onCreate, so the lifecycle is created
        // before any observer is added.
        MutableSpec dispatcher = lifecycleRegistry;
        dispatcher.dispatchEvent(Lifecycle.Event.ON_CREATE);
        super.onCreate();
    }

    public final void dispatchDestroy() {
        // ON_STOP must come before ON_DESTROY, because lifecycle states may only step downward.
        // These events release the bound camera.
        MutableSpec dispatcher = lifecycleRegistry;
        dispatcher.dispatchEvent(Lifecycle.Event.ON_STOP);
        dispatcher.dispatchEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    public final ResolutionSelector buildResolutionSelector() {
        // "4:3" and "1:1" get their own strategies, and every other ratio, including an unknown
        // one, falls back to 16:9. Only 1:1 adds a filter, and all three ask for the highest
        // resolution available.
        String ratio = settings.getRatio();
        boolean isFourThree = "4:3".equals(ratio);
        ScalingHint filter = null;
        AspectRatioStrategy aspectStrategy;
        if (isFourThree) {
            aspectStrategy = AspectRatioStrategy.RATIO_4_3;
        } else if (!"1:1".equals(ratio)) {
            aspectStrategy = AspectRatioStrategy.RATIO_16_9;
        } else {
            aspectStrategy = new AspectRatioStrategy(0);
            filter = new ScalingHint(11);
        }
        return new ResolutionSelector(aspectStrategy, ResolutionStrategy.HIGHEST_AVAILABLE, filter, 0);
    }

    public final void startSensors() {
        // Unregisters first so a repeated call cannot add duplicate listeners. The registered flag
        // is set even when nothing is registered, so stopSensors always tries to clean up.
        stopSensors();
        sensorsRegistered = true;
        if (((SharedPreferences) settings.target).getBoolean("impact", true)) {
            // Prefer linear acceleration; fall back to the raw accelerometer
            Sensor sensor = sensorManager.getDefaultSensor(10);
            hasLinearAccel = sensor != null;
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(1);
            }
            if (sensor != null) {
                // The sampling period is 20,000 µs, about 50 events per second. They are delivered
                // on the main handler, so onSensorChanged reads the service flags on the same
                // thread that changes them.
                sensorManager.registerListener(this, sensor, 20000, mainHandler);
            }
        }
        if (settings.isGpsEnabled() && PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            try {
                // Asks for an update every second with no minimum distance. If the GPS provider
                // fails, only the status text changes and recording goes on.
                locationManager.requestLocationUpdates("gps", 1000L, 0.0F, this, Looper.getMainLooper());
            } catch (RuntimeException e) {
                statusMessage = "GPS \u4e0d\u53ef\u7528\uff0c\u5f55\u50cf\u4e0d\u53d7\u5f71\u54cd";
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final IBinder onBind(Intent intent) {
        dispatchStart(intent);
        return binder;
    }

    @Override
    public final void onCreate() {
        dispatchCreate();
        // Settings and managers are created here, before any command arrives, because every other
        // path reads them.
        settings = new RecordingSettingsWrapper(this, 0);
        clipDatabase = new ClipDatabase(this);
        powerManager = getSystemService(PowerManager.class);
        wakeLock = powerManager.newWakeLock(1, "JiLuYi:Recording");
        // The lock is not reference-counted, so a single release frees it however many times
        // acquire ran.
        wakeLock.setReferenceCounted(false);
        locationManager = getSystemService(LocationManager.class);
        sensorManager = getSystemService(SensorManager.class);
        // The thermal listener runs on the main executor (the one-argument form uses it, and is the
        // form Robolectric's host records) and is removed in onDestroy.
        powerManager.addThermalStatusListener(thermalListener);
        getSystemService(NotificationManager.class)
                .createNotificationChannel(new NotificationChannel("recording", "\u5f55\u50cf\u72b6\u6001", 2));
        ClipMaintenanceTask task = new ClipMaintenanceTask(this, 1);
        // The startup maintenance task is queued first on the executor, so it runs before any
        // segment start.
        executor.execute(task);
        // The periodic task starts on the main looper, and onDestroy removes it.
        mainHandler.post(periodicTask);
    }

    @Override
    public final void onDestroy() {
        // Setting destroyed first makes openCamera and beginRecording refuse any call that arrives
        // during teardown.
        destroyed = true;
        recordingActive = false;
        mainHandler.removeCallbacks(periodicTask);
        recording = false;
        ActiveRecording current = this.recorder;
        if (current != null) {
            current.close();
        }
        CameraProvider provider = cameraProvider;
        if (provider != null) {
            provider.delegate.unbindAll();
        }
        OverlayEffect effect = overlayEffect;
        if (effect != null) {
            effect.close();
        }
        HandlerThread thread = this.overlayThread;
        if (thread != null) {
            thread.quitSafely();
        }
        stopSensors();
        powerManager.removeThermalStatusListener(thermalListener);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The final maintenance task runs only when no recording is open, starting or closing.
        if (this.recorder == null && !starting && !closing) {
            executor.execute(new ClipMaintenanceTask(this, 3));
        }
        // Dispatched last, so lifecycle observers still see a live owner while the resources above
        // are released.
        dispatchDestroy();
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Stores a copy, so later changes to the caller's object do not alter the stored fix.
        lastLocation = new Location(location);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Samples are ignored unless a session is recording.
        if (recording) {
            double sum = 0.0;
            for (int axis = 0; axis < 3; axis++) {
                float value = event.values[axis];
                if (!hasLinearAccel) {
                    // Low-pass filter estimates gravity, which is then subtracted
                    float[] gravity = this.gravity;
                    // Without linear acceleration, gravity is tracked as 15% of each new sample
                    // plus 85% of the old estimate, and the result is subtracted. At rest this
                    // residual tends to zero.
                    value -= gravity[axis] = 0.15F * value + gravity[axis] * 0.85F;
                }
                sum += (double) (value * value);
            }
            // The magnitude is expressed in units of standard gravity, so a residual of 19.6 m/s²
            // gives about 2.0.
            double magnitude = Math.sqrt(sum) / 9.806650161743164;
            long now = SystemClock.elapsedRealtime();
            SharedPreferences preferences = (SharedPreferences) settings.target;
            int level = 1;
            // A sensitivity of 0 gives a threshold of 1.2, 1 gives 2.2 and 2 gives 3.2. Missing or
            // out-of-range values use 1.
            int storedLevel = preferences.getInt("sensitivity", 1);
            if (storedLevel >= 0 && storedLevel <= 2) {
                level = storedLevel;
            }
            double threshold = level != 0 ? level != 2 ? 2.2F : 3.2F : 1.2F;
            ShakeState state = shakeState;
            // Any sample below the threshold, or one that is not finite, cancels a pending first
            // peak, so both peaks must fall within one run of strong samples.
            if (!Double.isFinite(magnitude) || magnitude < threshold) {
                state.peakTime = -1L;
                return;
            }
            long lastTrigger = state.lastTriggerTime;
            // After a trigger, a 10-second cool-down applies. Strong samples during it are ignored
            // and do not start a new peak.
            if (lastTrigger == Long.MIN_VALUE || now - lastTrigger >= 10000L) {
                // A second peak 15-200 ms after the first one counts as an impact
                long peak = state.peakTime;
                // For example, with a peak at 1000 ms, a sample at 1010 ms is too soon and is
                // dropped, and a sample at 1050 ms locks the segment. A sample at 1300 ms is too
                // late, so it becomes the new first peak.
                if (peak >= 0L) {
                    long sincePeak = now - peak;
                    if (sincePeak <= 200L) {
                        if (sincePeak < 15L) {
                            return;
                        }
                        state.lastTriggerTime = now;
                        state.peakTime = -1L;
                        lockSegment("\u5f3a\u6296\u52a8\u4fdd\u62a4");
                        return;
                    }
                }
                state.peakTime = now;
                return;
            }
        }
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        // Keeps the lifecycle started for the older start entry point as well.
        MutableSpec dispatcher = lifecycleRegistry;
        dispatcher.dispatchEvent(Lifecycle.Event.ON_START);
        super.onStart(intent, startId);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action;
        // A null intent is handled as STOP, so a restart with no command ends the session.
        if (intent == null) {
            action = "com.torravik.jiluyi.STOP";
        } else {
            action = intent.getAction();
        }
        if ("com.torravik.jiluyi.STOP".equals(action)) {
            stopWithMessage("\u5f55\u50cf\u5df2\u4fdd\u5b58");
            return 2;
        }
        if ("com.torravik.jiluyi.LOCK".equals(action)) {
            lockSegment("\u624b\u52a8\u4fdd\u62a4");
            return 2;
        }
        if ("com.torravik.jiluyi.START".equals(action) || "com.torravik.jiluyi.RECONFIGURE".equals(action)) {
            // Without camera permission, the session stops before the service enters the
            // foreground.
            if (PermissionChecker.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                stopWithMessage("\u672a\u6388\u6743\u6444\u50cf\u5934");
                return 2;
            }
            try {
                int sdk = Build.VERSION.SDK_INT;
                int serviceType;
                // The foreground type begins from a base value and gains bits for microphone use
                // and for location. The microphone bit needs audio enabled and permission granted,
                // and the location bit needs GPS enabled and fine location granted.
                if (sdk >= 30) {
                    serviceType = 64;
                } else {
                    serviceType = 0;
                }
                if (sdk >= 30 && settings.isAudioEnabled() && PermissionChecker.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0) {
                    serviceType |= 0x80;
                }
                int foregroundType = settings.isGpsEnabled()
                        && PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                        ? serviceType | 8 : serviceType;
                // Enters the foreground before any state flag is set, so if this throws, the catch
                // below ends the session cleanly.
                startForeground(20, buildNotification("\u6b63\u5728\u542f\u52a8\u5f55\u50cf"), foregroundType);
                foregroundActive = true;
                recording = true;
                recordingActive = true;
                if (!wakeLock.isHeld()) {
                    // The 43,200,000 ms timeout, which is 12 hours, frees the lock even if no stop
                    // ever arrives.
                    wakeLock.acquire(43200000L);
                }
                startSensors();
                // RECONFIGURE closes the current segment, or reopens the camera when not yet
                // recording, so that new settings take effect.
                if ("com.torravik.jiluyi.RECONFIGURE".equals(action)) {
                    finishSegment();
                    return 2;
                }
                boolean ready = cameraReady;
                // START begins at once when the camera is bound and idle, and opens the camera
                // when it is not yet ready. When a recorder is already open or closing, it does
                // nothing more.
                if (ready && recorder == null && !starting && !closing) {
                    beginRecording();
                    return 2;
                }
                if (!ready) {
                    openCamera();
                }
            } catch (RuntimeException e) {
                stopWithMessage("\u65e0\u6cd5\u5f00\u59cb\u540e\u53f0\u5f55\u50cf\uff0c\u8bf7\u56de\u5230\u5e94\u7528\u91cd\u65b0\u5f00\u59cb\uff1a"
                        + describeError(e));
                return 2;
            }
        }
        return 2;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // An unbind stops the service only when no session is recording or closing.
        if (!recording && !closing) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    public final String getSpeedText() {
        // Returns an empty string when GPS is off and "--" when there is no fix or the fix fails
        // any check below.
        if (!settings.isGpsEnabled()) {
            return "";
        }
        Location location = lastLocation;
        if (location == null) {
            return "--";
        }
        boolean hasSpeed = location.hasSpeed();
        float speed = location.getSpeed();
        float accuracy = location.getAccuracy();
        float speedAccuracy;
        if (location.hasSpeedAccuracy()) {
            speedAccuracy = location.getSpeedAccuracyMetersPerSecond();
        } else {
            // When the fix has no speed accuracy, 2 m/s is assumed, which passes the 5 m/s limit
            // below.
            speedAccuracy = 2.0F;
        }
        long fixTime = location.getElapsedRealtimeNanos() / 1000000L;
        long now = SystemClock.elapsedRealtime();
        // Only show speed from a recent, plausible and accurate fix
        if (hasSpeed && Float.isFinite(speed) && speed >= 0.0F && speed <= 100.0F && Float.isFinite(accuracy)
                && accuracy <= 50.0F && accuracy >= 0.0F && Float.isFinite(speedAccuracy)
                && speedAccuracy <= 5.0F && speedAccuracy >= 0.0F && now >= fixTime
                && now - fixTime <= 5000L) {
            // Converts metres per second to km/h and rounds to a whole number. For example, 12.5
            // m/s gives "45".
            return String.format(Locale.ROOT, "%.0f", Double.valueOf(location.getSpeed() * 3.6));
        }
        return "--";
    }

    public final RecordingState buildState() {
        // The first flag is true only while a recorder is open and neither closing nor restarting.
        return new RecordingState(recorder != null && !closing && !restarting, recording || closing || starting,
                statusMessage, cameraName, previewSize, segmentDuration, recordedBytes, segmentProtected,
                getSpeedText(), settings.isGpsEnabled(), stats, cameraList, gapMillis, restarting);
    }

    public final void stopWithMessage(String message) {
        recording = false;
        saving = false;
        restarting = false;
        statusMessage = message;
        ActiveRecording current = this.recorder;
        // With a recorder open, this only closes it and returns. stopRecording is not called here
        // in that case, and closing stays set so that later calls do not close it again.
        if (current != null && !closing) {
            closing = true;
            current.close();
            return;
        }
        // With nothing open, starting or closing, it tears down at once. While a start is pending,
        // it only clears the flags.
        if (!closing && !starting) {
            stopRecording();
        }
    }

    public final void stopSensors() {
        // Listeners are removed only if startSensors registered them. The location and the gravity
        // estimate are always reset, so the next session's filter starts from zero.
        if (sensorsRegistered) {
            sensorManager.unregisterListener(this);
            locationManager.removeUpdates(this);
        }
        sensorsRegistered = false;
        lastLocation = null;
        float[] gravity = this.gravity;
        gravity[2] = 0.0F;
        gravity[1] = 0.0F;
        gravity[0] = 0.0F;
    }
}
