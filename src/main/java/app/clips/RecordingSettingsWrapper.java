/*
 * Serves as one adapter for many unrelated callback and provider interfaces, choosing its behavior
 * from the integer kind set by the constructor and casting the shared target field to whatever
 * type that kind expects. Each constructor fixes kind and builds or looks up the target: a
 * SharedPreferences file for recording settings, camera, session or quirk wrappers, a crop spec,
 * text helpers or a holder array. The settings getters read the preferences and fall back to
 * defaults or clamp out-of-range values, while the callback methods forward to the target for the
 * kinds they handle. Calling a method whose cast does not match the target type throws
 * ClassCastException.
 */
package app.clips;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.camera.CameraInfoSource;
import app.camera.ConfigBundle;
import app.camera.ConfigProvider;
import app.camera.SurfaceHandle;

import app.cameracompat.CameraDeviceHolder;
import app.cameracompat.CharacteristicsCompat;

import app.compat.CompatUtils;
import app.compat.CropSpec;

import app.contracts.ValueHolder;

import app.control.CaptureSessionWrapper;
import app.control.QualitySelector;
import app.control.RestartDownloadAction;

import app.devicequirks.QuirkRegistry;

import app.dynamicrange.DynamicRangeDefaults;
import app.dynamicrange.DynamicRangeProfilesWrapper;

import app.emoji.MetadataLoader;

import app.encoding.CompletionTask;
import app.encoding.EncoderSession;

import app.futures.ResultCallback;

import app.holders.DeviceHolder;

import app.insets.PermissionCallback;
import app.insets.ViewState;
import app.insets.WindowInsetsCompat;
import app.insets.WindowInsetsImpl;

import app.layout.ChildLayoutParams;

import app.loading.HeartbeatApi;

import app.logging.AppLogger;

import app.quirks.QuirkSet;

import app.recorder.VideoDefaults;

import app.session.ActivityHolder;
import app.session.OpenedSession;
import app.session.SessionController;
import app.session.SessionRepository;
import app.session.SessionStates;

import app.signals.CancelListener;

import app.startup.InstallCallback;
import app.startup.NamedThreadFactory;

import app.support.CameraHost;
import app.support.DownloadCheckTask;

import app.text.TextViewEmojiHelper;

import app.values.IntHolder;

import com.torravik.jiluyi.recording.RecordingService;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RecordingSettingsWrapper
        implements InstallCallback, CancelListener, ResultCallback, MetadataLoader, PermissionCallback, ConfigProvider, ValueHolder {

    /**
     * Tag that selects which branch of equals, hashCode, toString, onFailure and onSuccess runs;
     * it is final and never changes after construction.
     */
    public final int kind;
    /**
     * Object whose runtime type depends on kind; methods cast it to the type they need, so a
     * wrapper must only be used through the methods matching what its constructor stored here.
     */
    public Object target;

    public RecordingSettingsWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * With kind 1 the application context is kept; any other kind opens the private preferences
     * file named recorder, which the settings getters and put methods below require.
     */
    public RecordingSettingsWrapper(Context target, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.target = target.getApplicationContext();
                break;
            default:
                this.target = target.getSharedPreferences("recorder", Context.MODE_PRIVATE);
                break;
        }
    }

    /**
     * Kind 17 looks up the ExtraSupportedSurfaceCombinationsQuirk from the registry, kind 20
     * leaves target null, and every other kind looks up the SmallDisplaySizeQuirk.
     */
    public RecordingSettingsWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                this.target = (ExtraSupportedSurfaceCombinationsQuirk) QuirkRegistry.quirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
                break;
            case 20:
                break;
            default:
                this.target = (SmallDisplaySizeQuirk) QuirkRegistry.quirks.get(SmallDisplaySizeQuirk.class);
                break;
        }
    }

    /**
     * Copies each int into its own IntHolder at the same index under kind 14; an empty array gives
     * an empty holder array, and a null array throws on the length read.
     */
    public RecordingSettingsWrapper(int[] target) {
        this.kind = 14;
        this.target = new IntHolder[target.length];
        for (int i = 0; i < target.length; i++) {
            ((IntHolder[]) this.target)[i] = new IntHolder(target[i]);
        }
    }

    /**
     * Fixed to kind 18, keeping the CaptureSessionOnClosedNotCalledQuirk taken from the given set.
     */
    public RecordingSettingsWrapper(QuirkSet target) {
        this.kind = 18;
        this.target = (CaptureSessionOnClosedNotCalledQuirk) target.get(CaptureSessionOnClosedNotCalledQuirk.class);
    }

    public RecordingSettingsWrapper(CameraCaptureSession cameraCaptureSession) {
        this.kind = 9;
        this.target = new CaptureSessionWrapper(cameraCaptureSession, null);
    }

    public RecordingSettingsWrapper(CameraDevice cameraDevice) {
        this.kind = 11;
        // Calling getClass on the device makes a null device fail here with NullPointerException
        // before the holder is built.
        cameraDevice.getClass();
        DeviceHolder holder = new CameraDeviceHolder();
        cameraDevice.getClass();
        holder.device = cameraDevice;
        holder.extra = null;
        this.target = holder;
    }

    public RecordingSettingsWrapper(int kind, Rect cropRect, Size size) {
        // The kind argument is handed to CropSpec, not stored: this wrapper's own kind is always
        // 24, which is what routes equals, hashCode and toString to the crop spec.
        this.kind = 24;
        // Only cropRect is checked for null here; size is passed through unchecked.
        if (cropRect == null) {
            throw new NullPointerException("Null cropRect");
        } else {
            this.target = new CropSpec(kind, cropRect, size);
        }
    }

    public RecordingSettingsWrapper(TextView textView) {
        this.kind = 4;
        this.target = new TextViewEmojiHelper(textView);
    }

    public RecordingSettingsWrapper(EditText editText) {
        this.kind = 3;
        this.target = new CameraHost(editText);
    }

    public static RecordingSettingsWrapper fromCameraInfo(CameraInfoSource cameraInfo) {
        // Unwraps the info to its implementation, which the cast below requires to be an
        // ActivityHolder; the result is the wrapper that holder already carries.
        CameraInfoSource implementation = cameraInfo.getImplementation();
        CompatUtils.checkArgument("CameraInfo doesn't contain Camera2 implementation.", implementation instanceof ActivityHolder);
        return ((ActivityHolder) implementation).wrapper;
    }

    public static RecordingSettingsWrapper fromCharacteristics(CharacteristicsCompat characteristics) {
        // On API 33 and up, the camera's dynamic range profiles, when reported, are wrapped as
        // kind 13; on older APIs or when the characteristic is null, the shared default is
        // returned instead.
        int sdk = Build.VERSION.SDK_INT;
        RecordingSettingsWrapper result = null;
        if (sdk >= 33) {
            DynamicRangeProfiles profiles = (DynamicRangeProfiles) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (profiles != null) {
                CompatUtils.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdk >= 33);
                result = new RecordingSettingsWrapper(13, new DynamicRangeProfilesWrapper(profiles));
            }
        }
        if (result == null) {
            return DynamicRangeDefaults.DEFAULT;
        }
        return result;
    }

    public boolean isGpsEnabled() {
        // Reads the gps flag from the recorder preferences; an unset key reads as false.
        return ((SharedPreferences) target).getBoolean("gps", false);
    }

    public boolean isAudioEnabled() {
        return ((SharedPreferences) target).getBoolean("audio", false);
    }

    public void invalidateDelegate() {
        ((QualitySelector) target).delegate.invalidate();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getter already sees the new value.
     */
    public void putInt(String key, int value) {
        ((SharedPreferences) target).edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        ((SharedPreferences) target).edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        ((SharedPreferences) target).edit().putBoolean(key, value).apply();
    }

    public String getQuality() {
        // Only UHD, FHD and HD pass through; an unset key or any other stored text, for example
        // "SD", comes back as UHD.
        String value = ((SharedPreferences) target).getString("quality", "UHD");
        if ("UHD".equals(value) || "FHD".equals(value) || "HD".equals(value)) {
            return value;
        }
        return "UHD";
    }

    public String getRatio() {
        // Accepts AUTO, 16:9, 4:3 and 1:1; anything else, such as "21:9", falls back to AUTO.
        String value = ((SharedPreferences) target).getString("ratio", "AUTO");
        if ("AUTO".equals(value) || "16:9".equals(value) || "4:3".equals(value) || "1:1".equals(value)) {
            return value;
        }
        return "AUTO";
    }

    public int getSegmentDuration() {
        // Clamps the stored value to 15..600 with 180 when unset: a stored 5 gives 15, 1000 gives
        // 600, and 240 stays 240.
        return Math.max(15, Math.min(600, ((SharedPreferences) target).getInt("segment", 180)));
    }

    public int getDisplayRotation(RecordingService service) {
        // Orientation settings 1 to 4 force a fixed surface rotation; 0 means follow the current
        // display, whose rotation is looked up below.
        switch (getOrientation()) {
            case 1:
                return Surface.ROTATION_90;
            case 2:
                return Surface.ROTATION_0;
            case 3:
                return Surface.ROTATION_270;
            case 4:
                return Surface.ROTATION_180;
            default:
                Display display = null;
                // On API 30 and up the display comes from the context itself, then from
                // DisplayManager's default display; older versions ask WindowManager directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        display = service.getDisplay();
                    } catch (UnsupportedOperationException e) {
                        // a service context is not tied to a display
                        display = null;
                    }
                    if (display == null) {
                        DisplayManager displayManager = service.getSystemService(DisplayManager.class);
                        if (displayManager != null) {
                            display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
                        }
                    }
                } else {
                    WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        display = windowManager.getDefaultDisplay();
                    }
                }
                // Last lookup through WindowManager, reached also on API 30 and up when both
                // earlier lookups gave null.
                if (display == null) {
                    WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        display = windowManager.getDefaultDisplay();
                    }
                }
                if (display != null) {
                    return display.getRotation();
                }
                // With no display found at all, the result is ROTATION_90, the same value
                // orientation setting 1 forces.
                return Surface.ROTATION_90;
        }
    }

    public int getOrientation() {
        // Values outside 0..4, for example 7 or -1, are treated as 0, which getDisplayRotation
        // reads as following the display.
        int value = ((SharedPreferences) target).getInt("orientation", 0);
        if (value >= 0 && value <= 4) {
            return value;
        }
        return 0;
    }

    public int getQuota() {
        // Clamps to 1..256 with 10 when unset: a stored 0 becomes 1 and 300 becomes 256.
        return Math.max(1, Math.min(256, ((SharedPreferences) target).getInt("quota", 10)));
    }

    @Override
    public ConfigBundle getConfig() {
        // Requires a wrapper whose target is a ConfigBundle.
        return (ConfigBundle) target;
    }

    @Override
    public boolean equals(Object obj) {
        // Only kind 24 has value equality, delegated to the CropSpec; other kinds keep Object
        // identity, and hashCode below uses the same split so equal wrappers hash alike.
        switch (this.kind) {
            case 24:
                return obj instanceof RecordingSettingsWrapper && ((CropSpec) target).equals(((RecordingSettingsWrapper) obj).target);
            default:
                return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 24:
                return ((CropSpec) target).hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 24:
                return ((CropSpec) target).toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void load(HeartbeatApi callback) {
        // Runs the download check on a lazily created pool: with core size 0, maximum 1 and an
        // unbounded queue, at most one worker is started, further tasks wait in the queue, and the
        // worker ends after 15 idle seconds.
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        ThreadPoolExecutor threadPoolExecutor =
                new ThreadPoolExecutor(
                        0,
                        1,
                        15,
                        TimeUnit.SECONDS,
                        new LinkedBlockingDeque(),
                        threadFactory);
        // Lets idle threads time out after the 15 seconds rather than staying alive.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new DownloadCheckTask(
                this,
                callback,
                threadPoolExecutor,
                12
        ));
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsImpl impl = insets.impl;
        // Requires the target to be a CoordinatorLayout; below, its e0 field receives the new
        // insets and f0 whether the top inset is positive.
        CoordinatorLayout layout = (CoordinatorLayout) target;
        // Work is done only when the insets differ from the stored ones, so repeated identical
        // insets cause no new layout pass.
        if (!Objects.equals(layout.e0, insets)) {
            layout.e0 = insets;
            boolean drawStatusBar = insets.getTopInset() > 0;
            layout.f0 = drawStatusBar;
            // Drawing stays enabled when a positive top inset is present or the layout has a
            // background; with neither, setWillNotDraw(true) lets the view skip its own drawing.
            layout.setWillNotDraw(!drawStatusBar && layout.getBackground() == null);
            if (!impl.isConsumed()) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    // reading the shared map makes sure ViewState is initialized
                    WeakHashMap cache = ViewState.cache;
                    if (child.getFitsSystemWindows() && ((ChildLayoutParams) child.getLayoutParams()).behavior != null && impl.isConsumed()) {
                        break;
                    }
                }
            }
            // A layout pass is requested after the stored insets change; the insets object is
            // returned unchanged whether or not they changed.
            layout.requestLayout();
        }
        return insets;
    }

    @Override
    public void onFailure(Throwable t) {
        switch (this.kind) {
            case 5:
                // Under the controller's lock the opener is stopped first; a close follows only
                // for state indexes 4, 5 or 6 and only when the failure is not a cancellation, so
                // cancelled opens are neither logged nor closed here.
                synchronized (((SessionController) target).lock) {
                    ((SessionController) target).opener.stop();
                    int state = SessionStates.indexOf(((SessionController) target).state);
                    if ((state == 4 || state == 5 || state == 6) && !(t instanceof CancellationException)) {
                        AppLogger.error(
                                "CaptureSession",
                                "Opening session with fail ".concat(SessionStates.nameOf(((SessionController) target).state)),
                                t);
                        ((SessionController) target).finishClose();
                    }
                }
                break;
            case 6: {
                OpenedSession session = (OpenedSession) target;
                // Held surfaces are released under the session lock and the list is set to null,
                // so a second failure finds nothing to release twice.
                synchronized (session.lock) {
                    List surfaces = session.heldSurfaces;
                    if (surfaces != null) {
                        for (SurfaceHandle surface : (List<SurfaceHandle>) surfaces) {
                            surface.release();
                        }
                        session.heldSurfaces = null;
                    }
                }
                // After the surfaces are released, the listener is told of the close, the
                // repository is notified, and the session is removed from its set under the
                // repository's own lock.
                session.listener.notifyClosed();
                SessionRepository repository = session.repository;
                repository.onSessionClosed(session);
                synchronized (repository.lock) {
                    ((LinkedHashSet) repository.sessions).remove(session);
                }
                break;
            }
            case 22:
                VideoDefaults videoDefaults = (VideoDefaults) target;
                // An active recording must be present here; the getClass call also fails fast with
                // NullPointerException when it is null.
                CompatUtils.checkState("In-progress recording shouldn't be null", videoDefaults.activeRecording != null);
                videoDefaults.activeRecording.getClass();
                AppLogger.debug("Recorder", "Encodings end with error: " + t);
                // Finalizes with code 8 when no stop error cause was recorded, otherwise with 6.
                videoDefaults.finalizeRecording(videoDefaults.stopErrorCause == null ? 8 : 6);
                break;
            case 23:
                AppLogger.error("VideoEncoderSession", "VideoEncoder configuration failed.", t);
                ((EncoderSession) target).onConfigureFailed();
                break;
            // Other kinds ignore failures.
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object r) {
        // Success needs no action for kinds 5, 6 and 23; kind 22 finalizes with the stored stop
        // error code, and every other kind requires a CompletionTask target, which is run.
        switch (this.kind) {
            case 5:
                break;
            case 6:
                break;
            case 22:
                int state;
                AppLogger.debug("Recorder", "Encodings end successfully.");
                VideoDefaults videoDefaults = (VideoDefaults) target;
                state = videoDefaults.stopError;
                videoDefaults.finalizeRecording(state);
                break;
            case 23:
                break;
            default:
                ((CompletionTask) target).run();
                break;
        }
    }

    private void ignoreError(Throwable throwable) {
    }

    /**
     * Cancels the target, which must be a RestartDownloadAction.
     */
    @Override
    public void onCancel() {
        ((RestartDownloadAction) target).cancel();
    }

    @Override // InstallCallback
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Logs the install result by name and then passes the code to the target, so the target must
     * be a ProfileInstallReceiver.
     */
    @Override // InstallCallback
    public void onResult(int resultCode, Object data) {
        String name;
        // Maps result codes 1 to 8, 10 and 11 to their names; code 9 and any other value get an
        // empty name, which is still logged and still stored.
        switch (resultCode) {
            case 1:
                name = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                name = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                name = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                name = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                name = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                name = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                name = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                name = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                name = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                name = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                name = "";
                break;
        }

        // error results are logged together with their cause
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            // For these codes data must be a Throwable or null, since it is cast before logging.
            Log.e("ProfileInstaller", name, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", name);
        }
        ((ProfileInstallReceiver) target).setResultCode(resultCode);
    }
}
