package com.torravik.jiluyi;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultObserver;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.LifecycleContainer;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.app.AppCompatSavedStateProvider;
import androidx.core.content.ContextCompat;
import androidx.core.view.SoftwareKeyboardControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.torravik.jiluyi.recording.RecordingService;

import i1.k_2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import app.recording.tasks.VideoConfig;
import tasks.RecordingState;

import app.clips.ClipDatabase;
import app.clips.MediaFileInfo;
import app.clips.RecordingSettingsWrapper;

import app.ui.ActionTask;
import app.ui.action.PermissionAndInsetsHandler;
import app.ui.action.OptionConsumer;
import ui.BackPressCallback;
import app.ui.action.ListChoiceConsumer;
import app.ui.ResultConsumer;
import app.ui.action.CheckedChangeDelegate;
import app.ui.action.ActionDialogClickListener;
import app.ui.action.RecordingReconfigureRunnable;
import app.ui.action.GenericDialogClickListener;
import app.ui.action.VideoDismissListener;
import app.ui.action.VideoDialogShowListener;
import app.ui.action.VideoErrorListener;
import app.ui.ItemFilterTask;
import app.ui.action.LoadMoreClickListener;
import app.ui.action.RestartDownloadAction;
import app.ui.action.SettingSaveRunnable;
import app.ui.RecordingConnection;
import app.ui.RefreshTask;
import app.ui.ThumbnailLoader;
import app.ui.action.RunnableClickListener;
import app.ui.action.MenuAction;
import app.ui.action.PermissionStepRunnable;
import app.ui.ToolbarLayout;
import app.ui.action.ItemMenuClickListener;
import app.ui.action.RecordingTask;

import app.ui.TaskRunnable;
import app.update.UpdateManager;

import camera.ImageAnalysis;

public final class MainActivity extends AppCompatActivity {
    public static final int colorBackground = Color.rgb(16, 20, 18);
    public static final int colorSurface = Color.rgb(28, 35, 31);
    public static final int colorOnSurface = Color.rgb(242, 246, 243);
    public static final int colorMuted = Color.rgb(170, 187, 177);
    public static final int colorAccent = Color.rgb(77, 214, 167);
    public static final int colorDanger = Color.rgb(240, 99, 92);
    public static final int colorWarning = Color.rgb(242, 200, 107);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    public RecordingSettingsWrapper prefs;
    public ClipDatabase fileCleaner;
    public String currentPage = "record";
    public String settingsPage = "main";
    public FrameLayout overlayLayout;
    public LinearLayout errorPanel;
    public TextView errorText;
    public TextView speedText;
    public MaterialButton recordButton;
    public MaterialButton pauseButton;
    public MaterialButton cameraButton;
    public MaterialButton micButton;
    public MaterialButton gpsButton;
    public MaterialButton emergencyButton;
    public TextView timerText;
    public TextView gpsStatusText;
    public TextView versionText;
    public Runnable pendingPermissionAction;
    public boolean resumed;
    public long lastUpdateMillis;
    public int renderGeneration;
    public boolean transitioning;
    public boolean emergencyFilter;
    public ViewGroup rootContainer;
    public k_2 previewView;
    public RecordingService recordingService;
    public boolean serviceBound;
    public final RefreshTask refreshTask = new RefreshTask(10, this);
    public final ActivityResultLauncher permissionLauncher;
    public final RecordingConnection serviceConnection = new RecordingConnection(this);

    public MainActivity() {
        ((b1.f_2) getSavedStateRegistry()).Q("androidx:appcompat", new AppCompatSavedStateProvider(this));
        addOnContextAvailableListener(new OnContextAvailableListener(this));
        // Register the permission request launcher
        ActivityResultContracts contract = new ActivityResultContracts(0);
        PermissionAndInsetsHandler callback = new PermissionAndInsetsHandler(this);
        ActivityResultRegistry registry = activityResultRegistry;
        // Each registration gets a fresh key from the shared counter, e.g. "activity_rq#0" for the
        // first one, so two launchers never share a slot in the registry.
        String key = "activity_rq#" + nextLocalRequestCode.getAndIncrement();
        LinkedHashMap containers = registry.keyToLifecycleContainers;
        LifecycleRegistry lifecycle = lifecycleRegistry;
        // Registration is only legal before the lifecycle reaches STARTED. That is why the
        // permission launcher is built in the constructor and not in onCreate or later; moving it
        // past onStart throws IllegalStateException.
        if (lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is "
                    + lifecycle.getCurrentState() + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message);
        }
        registry.registerKey(key);
        // An existing container for this key is reused so that observers already attached to it
        // are kept; a new one is made only when the key is absent.
        LifecycleContainer container = (LifecycleContainer) containers.get(key);
        if (container == null) {
            container = new LifecycleContainer(lifecycle);
        }
        ActivityResultObserver observer = new ActivityResultObserver(registry, key, callback, contract);
        container.lifecycle.addObserver(observer);
        container.observers.add(observer);
        containers.put(key, container);
        permissionLauncher = new ActivityResultLauncher(registry, key, contract);
    }

    /**
     * Negative input shows as 00:00. Minutes do not wrap into hours: 3,725,000 ms becomes "62:05".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0L, millis / 1000L);
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * 1 GiB and above uses one decimal, e.g. 1,073,741,824 bytes gives "1.0 GB". Below that, whole
     * MiB are shown, e.g. 524,288,000 gives "500 MB", and anything under 512 KiB rounds to "0 MB".
     * Locale.ROOT keeps '.' as the decimal mark.
     */
    public static String formatSize(long bytes) {
        return bytes >= 1024L * 1024L * 1024L
                ? String.format(Locale.ROOT, "%.1f GB", bytes / (1024d * 1024d * 1024d))
                : String.format(Locale.ROOT, "%.0f MB", bytes / (1024d * 1024d));
    }

    /**
     * Stored orientation 0, and any value outside 1–4, means follow the sensor.
     */
    public final void applyOrientation() {
        setRequestedOrientation(switch (prefs.getOrientation()) {
            case 1 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case 2 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case 3 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case 4 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            default -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        });
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The recorder is only re-rotated in automatic mode (0); fixed orientations keep their
        // rotation. The whole UI is then rebuilt for the new configuration.
        if (prefs.getOrientation() == 0 && recordingService != null) {
            recordingService.updateRotation();
        }
        render();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Enable night mode globally and apply it to the existing delegates
        if (AppCompatDelegate.sDefaultNightMode != 2) {
            AppCompatDelegate.sDefaultNightMode = 2;
            synchronized (AppCompatDelegate.sActivityDelegatesLock) {
                m1.g_2 delegates = AppCompatDelegate.sActivityDelegates;
                m1.b_2 iterator = new m1.b_2(delegates);
                while (iterator.hasNext()) {
                    AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) iterator.next()).get();
                    if (delegate != null) {
                        ((AppCompatDelegateImpl) delegate).applyDayNight(true, true);
                    }
                }
            }
        }
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        prefs = new RecordingSettingsWrapper(this, 0);
        fileCleaner = new ClipDatabase(this);
        // Restores the page the user was on; the defaults match the field initialisers.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getString("page", "record");
            settingsPage = savedInstanceState.getString("settings_page", "main");
        }
        applyOrientation();
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));
        render();
        // Asking for the camera at launch is skipped once it is granted; render also shows a grant
        // button while it is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) requestCameraPermission();
    }

    public final void render() {
        // Every rebuild bumps the generation, and background loads (the list load and each
        // thumbnail) carry the value they started with, so work begun for an older screen can be
        // told apart from the current one.
        renderGeneration++;
        RecordingService service = recordingService;
        // Detach the service from the old preview before the views are dropped, so nothing keeps
        // drawing into a view that is about to leave the hierarchy.
        if (service != null) {
            service.analyzer = null;
            ImageAnalysis preview = service.imageAnalysis;
            if (preview != null) preview.setAnalyzer(null);
        }
        // Page-specific views are cleared because only the record page rebuilds them. Checks such
        // as gpsStatusText != null and versionText != null depend on these being null on other
        // pages.
        previewView = null;
        overlayLayout = null;
        errorPanel = null;
        errorText = null;
        gpsStatusText = null;
        versionText = null;
        // The record page layers the preview and its overlay in a FrameLayout. Other pages stack a
        // top bar and a scroll area vertically.
        rootContainer = "record".equals(currentPage) ? new FrameLayout(this) : createVerticalLayout();
        rootContainer.setBackgroundColor(colorBackground);
        setContentView(rootContainer);
        applySystemUiFlags();
        WeakHashMap animators = ViewCompat.sViewPropertyAnimatorMap;
        ViewCompat.setOnApplyWindowInsetsListener(rootContainer, new PermissionAndInsetsHandler(this));

        if ("record".equals(currentPage)) {
            FrameLayout root = (FrameLayout) rootContainer;
            previewView = new k_2(this);
            previewView.setImplementationMode(i1.h.PERFORMANCE);
            previewView.setScaleType(i1.i.FILL_CENTER);
            previewView.setVisibility(View.VISIBLE);
            root.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            overlayLayout = new FrameLayout(this);
            overlayLayout.setClipToPadding(false);
            root.addView(overlayLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout statusPanel = createVerticalLayout();
            LinearLayout statusRow = createHorizontalLayout();
            statusRow.addView(createTextView("记录仪", 26, colorOnSurface, true), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
            timerText = createTextView("00:00", 18, colorMuted, true);
            timerText.setTypeface(Typeface.MONOSPACE);
            LinearLayout.LayoutParams timerParams = new LinearLayout.LayoutParams(dp(92), dp(44));
            timerParams.setMargins(dp(12), 0, 0, 0);
            statusRow.addView(timerText, timerParams);
            statusPanel.addView(statusRow);
            gpsStatusText = createTextView(prefs.isGpsEnabled() ? "GPS  车速显示已开启" : "GPS  车速显示未开启", 17, colorAccent, true);
            gpsStatusText.setShadowLayer(3f, 1f, 1f, Color.BLACK);
            statusPanel.addView(gpsStatusText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(34)));
            FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(dp(360), dp(92), Gravity.TOP | Gravity.START);
            statusParams.setMargins(dp(18), dp(10), 0, 0);
            overlayLayout.addView(statusPanel, statusParams);

            LinearLayout topRight = createHorizontalLayout();
            topRight.setPadding(0, dp(2), dp(2), 0);
            topRight.addView(createTransparentIconButton(R.drawable.ic_film, new ActionTask(this, 15), "视频库"), new LinearLayout.LayoutParams(dp(52), dp(52)));
            topRight.addView(createTransparentIconButton(R.drawable.ic_settings, new ActionTask(this, 20), "设置"), new LinearLayout.LayoutParams(dp(52), dp(52)));
            applyChildSpacing(topRight);
            FrameLayout.LayoutParams topRightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            topRightParams.setMargins(0, dp(10), dp(14), 0);
            overlayLayout.addView(topRight, topRightParams);

            LinearLayout left = createVerticalLayout();
            cameraButton = createTransparentIconButton(R.drawable.ic_camera, new PermissionStepRunnable(this, 4), "摄像头");
            left.addView(cameraButton, new LinearLayout.LayoutParams(dp(52), dp(52)));
            left.addView(createTransparentIconButton(R.drawable.ic_rotate_cw, new ActionTask(this, 10), "录像方向"), new LinearLayout.LayoutParams(dp(52), dp(52)));
            micButton = createTransparentIconButton(prefs.isAudioEnabled() ? R.drawable.ic_mic : R.drawable.ic_mic_off, new ActionTask(this, 21), "录音开关");
            left.addView(micButton, new LinearLayout.LayoutParams(dp(52), dp(52)));
            applyChildSpacing(left);
            FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(dp(52), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START);
            leftParams.setMargins(dp(14), 0, 0, 0);
            overlayLayout.addView(left, leftParams);

            LinearLayout right = createVerticalLayout();
            right.addView(createTransparentIconButton(R.drawable.ic_video, new ActionTask(this, 9), "录像比例"), new LinearLayout.LayoutParams(dp(52), dp(52)));
            gpsButton = createTransparentIconButton(R.drawable.ic_map_pin, new ActionTask(this, 22), "GPS 车速开关");
            right.addView(gpsButton, new LinearLayout.LayoutParams(dp(52), dp(52)));
            emergencyButton = createTransparentIconButton(R.drawable.ic_shield, new ActionTask(this, 23), "紧急保护");
            right.addView(emergencyButton, new LinearLayout.LayoutParams(dp(52), dp(52)));
            applyChildSpacing(right);
            FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(dp(52), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END);
            rightParams.setMargins(0, 0, dp(14), 0);
            overlayLayout.addView(right, rightParams);

            speedText = createTextView("-- km/h", 34, Color.WHITE, true);
            speedText.setTypeface(Typeface.MONOSPACE);
            speedText.setShadowLayer(3f, 1f, 1f, Color.BLACK);
            speedText.setPadding(dp(16), dp(8), dp(16), dp(8));
            speedText.setVisibility(prefs.isGpsEnabled() ? View.VISIBLE : View.GONE);
            FrameLayout.LayoutParams speedParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
            speedParams.setMargins(dp(14), 0, 0, dp(26));

            LinearLayout controls = createHorizontalLayout();
            controls.addView(createTransparentIconButton(R.drawable.ic_settings, new ActionTask(this, 20), "设置"), new LinearLayout.LayoutParams(dp(58), dp(58)));
            recordButton = createTransparentIconButton(R.drawable.ic_video, new ActionTask(this, 24), "开始录像");
            recordButton.setIconSize(dp(34));
            controls.addView(recordButton, new LinearLayout.LayoutParams(dp(78), dp(72)));
            pauseButton = createTransparentIconButton(R.drawable.ic_pause, new ActionTask(this, 16), "暂停录像");
            pauseButton.setIconSize(dp(28));
            pauseButton.setVisibility(View.GONE);
            controls.addView(pauseButton, new LinearLayout.LayoutParams(dp(58), dp(58)));
            controls.addView(createTransparentIconButton(R.drawable.ic_film, new ActionTask(this, 17), "视频库"), new LinearLayout.LayoutParams(dp(58), dp(58)));
            applyChildSpacing(controls);
            FrameLayout.LayoutParams controlsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(78), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            controlsParams.setMargins(0, 0, 0, dp(18));
            ToolbarLayout toolbar = new ToolbarLayout(this, this);
            toolbar.addView(speedText, speedParams);
            toolbar.addView(controls, controlsParams);
            overlayLayout.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(190), Gravity.BOTTOM));

            // The grant button is added last in its group so it sits above the preview controls
            // whenever the camera is not yet allowed.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                MaterialButton permission = createIconTextButton(R.drawable.ic_camera, new ActionTask(this, 18), "授权摄像头");
                FrameLayout.LayoutParams permissionParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(52), Gravity.CENTER);
                overlayLayout.addView(permission, permissionParams);
            }

            errorPanel = createVerticalLayout();
            errorPanel.setGravity(Gravity.CENTER);
            errorPanel.setPadding(dp(16), dp(12), dp(16), dp(12));
            errorPanel.setBackgroundColor(Color.argb(220, 16, 20, 18));
            errorText = createTextView("", 15, colorOnSurface, false);
            errorText.setGravity(Gravity.CENTER);
            errorPanel.addView(errorText);
            errorPanel.addView(createIconTextButton(R.drawable.ic_refresh_cw, new ActionTask(this, 19), "重试摄像头"));
            errorPanel.setVisibility(View.GONE);
            FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            errorParams.setMargins(dp(78), 0, dp(78), 0);
            overlayLayout.addView(errorPanel, errorParams);

            // Called after all record views exist, because both methods write to the fields
            // assigned above.
            refreshPreview();
            updateControls();
        } else if ("settings".equals(currentPage)) {
            String title = switch (settingsPage) {
                case "recording" -> "录制设置";
                case "audio" -> "音频设置";
                case "video" -> "视频设置";
                case "watermark" -> "水印设置";
                case "gps" -> "GPS 设置";
                default -> "设置";
            };
            addTopBar(title);
            ScrollView scroll = new ScrollView(this);
            LinearLayout content = createVerticalLayout();
            content.setPadding(dp(20), 0, dp(20), dp(28));
            scroll.addView(content);
            rootContainer.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            switch (settingsPage) {
                case "recording" -> {
                    addSettingRow(content, "单段时长", prefs.getSegmentDuration() + " 秒", R.drawable.ic_video, new ActionTask(this, 26));
                    addSettingRow(content, "录像总空间上限", prefs.getQuota() + " GB", R.drawable.ic_folder, new ActionTask(this, 27));
                    addSwitchRow(content, "强抖动紧急保护", ((SharedPreferences) prefs.target).getBoolean("impact", true), new ResultConsumer(this, 4));
                    String[] names = {"高", "中", "低"};
                    int sensitivity = ((SharedPreferences) prefs.target).getInt("sensitivity", 1);
                    // A stored sensitivity outside 0–2 is shown as the middle level.
                    addSettingRow(content, "抖动灵敏度", names[sensitivity >= 0 && sensitivity <= 2 ? sensitivity : 1], R.drawable.ic_shield, new ActionTask(this, 28));
                }
                case "audio" -> {
                    addSwitchRow(content, "录制声音", prefs.isAudioEnabled(), new ResultConsumer(this, 1));
                    addSettingRow(content, "麦克风权限", ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? "已允许" : "未允许", R.drawable.ic_mic, new PermissionStepRunnable(this, 7));
                }
                case "video" -> {
                    RecordingService videoService = recordingService;
                    addSettingRow(content, "摄像头", videoService == null ? "自动推荐后置镜头" : videoService.buildState().cameraName, R.drawable.ic_camera, new PermissionStepRunnable(this, 4));
                    addSettingRow(content, "视频画质", switch (prefs.getQuality()) {
                        case "HD" -> "720p HD · 节省空间";
                        case "FHD" -> "1080p FHD · 推荐";
                        default -> "4K UHD · 设备支持时启用";
                    }, R.drawable.ic_video, new ActionTask(this, 6));
                    String aspect = switch (prefs.getRatio()) {
                        case "16:9" -> "16:9";
                        case "4:3" -> "4:3";
                        case "1:1" -> "1:1 · 按设备能力选择最接近尺寸";
                        default -> "自动全屏";
                    };
                    addSettingRow(content, "录像比例", aspect, R.drawable.ic_video, new ActionTask(this, 9));
                    addSettingRow(content, "默认录像方向", new String[]{"自动跟随手机", "横屏", "竖屏", "反向横屏", "反向竖屏"}[prefs.getOrientation()], R.drawable.ic_rotate_cw, new ActionTask(this, 10));
                    addSwitchRow(content, "录像时保持屏幕亮起", ((SharedPreferences) prefs.target).getBoolean("keep_screen", false), new ResultConsumer(this, 0));
                }
                case "watermark" -> {
                    addSwitchRow(content, "时间水印", ((SharedPreferences) prefs.target).getBoolean("watermark", true), new ResultConsumer(this, 2));
                    addSwitchRow(content, "车速写入视频", ((SharedPreferences) prefs.target).getBoolean("speed_watermark", true), new ResultConsumer(this, 3));
                    addSettingRow(content, "GPS 设置", prefs.isGpsEnabled() ? "车速显示已开启" : "车速显示未开启", R.drawable.ic_map_pin, new ActionTask(this, 11));
                }
                case "gps" -> {
                    addSwitchRow(content, "GPS 车速显示", prefs.isGpsEnabled(), new ResultConsumer(this, 7));
                    addSettingRow(content, "定位权限", ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? "已允许精确定位" : "未允许精确定位", R.drawable.ic_map_pin, new PermissionStepRunnable(this, 7));
                }
                default -> {
                    addSectionHeader(content, "录像配置");
                    addSettingRow(content, "视频设置", "摄像头、画质、方向、屏幕", R.drawable.ic_camera, new PermissionStepRunnable(this, 8));
                    addSettingRow(content, "音频设置", "录音开关、麦克风权限", R.drawable.ic_mic, new MenuAction(this, 1));
                    addSettingRow(content, "水印设置", "日期时间、视频车速", R.drawable.ic_video, new ActionTask(this, 1));
                    addSettingRow(content, "录制设置", "分段时长、循环空间、紧急保护", R.drawable.ic_folder, new ActionTask(this, 2));
                    addSettingRow(content, "GPS 设置", "车速显示、定位权限", R.drawable.ic_map_pin, new ActionTask(this, 3));
                    addSectionHeader(content, "后台运行");
                    boolean batteryOptimizationIgnored = getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(getPackageName());
                    addSettingRow(content, "电池优化与锁屏录像", batteryOptimizationIgnored ? "已允许不受限运行" : "建议检查后台限制", R.drawable.ic_battery, new ActionTask(this, 4));
                    addSettingRow(content, "应用权限", "相机、麦克风、定位、通知", R.drawable.ic_settings, new PermissionStepRunnable(this, 7));
                    addSectionHeader(content, "关于");
                    versionText = addSettingRow(content, "版本更新", "当前版本 1.0.10", R.drawable.ic_download, new ActionTask(this, 5));
                    addSettingRow(content, "隐私与数据说明", "本地视频、GPS、设备统计", R.drawable.ic_info, new ActionTask(this, 7));
                    addSettingRow(content, "官方网站", "记录仪下载与版本说明", R.drawable.ic_external_link, new ActionTask(this, 8));
                }
            }
        } else {
            addTopBar("视频库");
            LinearLayout filterRow = createHorizontalLayout();
            filterRow.setPadding(dp(16), 0, dp(16), dp(8));
            MaterialButton loopFilter = createIconTextButton(R.drawable.ic_film, new ActionTask(this, 12), "循环录像");
            MaterialButton emergencyFilterButton = createIconTextButton(R.drawable.ic_shield, new ActionTask(this, 13), "紧急视频");
            loopFilter.setBackgroundTintList(ColorStateList.valueOf(emergencyFilter ? colorSurface : Color.rgb(27, 75, 56)));
            emergencyFilterButton.setBackgroundTintList(ColorStateList.valueOf(emergencyFilter ? Color.rgb(88, 63, 25) : colorSurface));
            filterRow.addView(loopFilter, new LinearLayout.LayoutParams(0, dp(48), 1));
            filterRow.addView(emergencyFilterButton, new LinearLayout.LayoutParams(0, dp(48), 1));
            filterRow.addView(createSquareIconButton(R.drawable.ic_refresh_cw, new ActionTask(this, 14), "刷新视频列表"));
            rootContainer.addView(filterRow);
            ScrollView videoScroll = new ScrollView(this);
            LinearLayout list = createVerticalLayout();
            list.setPadding(dp(16), dp(4), dp(16), dp(20));
            videoScroll.addView(list);
            rootContainer.addView(videoScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            list.addView(createTextView("正在读取视频", 15, colorMuted, false));
            // The list is read off the main thread; the placeholder text stays until the task
            // fills in the list.
            ItemFilterTask loadTask = new ItemFilterTask(this, emergencyFilter, renderGeneration, list);
            ioExecutor.execute(loadTask);
        }
        ViewCompat.requestApplyInsets(rootContainer);
    }

    public final void goBack() {
        // Back from a settings subpage returns to the settings main page. Back from anywhere else
        // returns to recording.
        if ("settings".equals(currentPage) && !"main".equals(settingsPage)) settingsPage = "main";
        else currentPage = "record";
        render();
    }

    /**
     * Spacing starts at the second child, so the first child keeps its own margin. Children must
     * already be added with LinearLayout params, or the cast fails.
     */
    public final void applyChildSpacing(LinearLayout layout) {
        for (int i = 1; i < layout.getChildCount(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getChildAt(i).getLayoutParams();
            if (layout.getOrientation() == LinearLayout.HORIZONTAL) params.setMarginStart(dp(10));
            else params.topMargin = dp(10);
        }
    }

    public final void addTopBar(String title) {
        LinearLayout topBar = createHorizontalLayout();
        topBar.setPadding(dp(6), 0, dp(16), 0);

        String backDescription = "settings".equals(currentPage) && !"main".equals(settingsPage) ? "返回设置" : "返回录像";
        topBar.addView(createSquareIconButton(R.drawable.ic_arrow_left, new PermissionStepRunnable(this, 1), backDescription));
        topBar.addView(createTextView(title, 21, colorOnSurface, true), new LinearLayout.LayoutParams(0, dp(56), 1));
        topBar.addView(createTextView("v1.0.10", 13, colorMuted, false));
        rootContainer.addView(topBar);
    }

    public final void addSectionHeader(LinearLayout parent, String title) {
        TextView header = createTextView(title, 13, colorAccent, true);
        header.setPadding(0, dp(22), 0, dp(6));
        parent.addView(header);
    }

    public final MaterialButton createSquareIconButton(int iconResource, Runnable action, String description) {
        // Empty text makes this an icon-only button. The description is still given to
        // accessibility and to the tooltip.
        MaterialButton button = createIconTextButton(iconResource, action, "");
        button.setContentDescription(description);
        button.setTooltipText(description);
        button.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
        button.setIconPadding(0);
        button.setPadding(dp(14), 0, dp(14), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(dp(50), dp(50)));
        return button;
    }

    public final MaterialButton createTransparentIconButton(int iconResource, Runnable action, String description) {
        MaterialButton button = createSquareIconButton(iconResource, action, description);
        button.setIconSize(dp(26));
        button.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        button.setStrokeWidth(0);
        button.setStateListAnimator(null);
        button.setElevation(0);
        button.setTranslationZ(0);
        button.setInsetTop(0);
        button.setInsetBottom(0);
        button.setPadding(0, 0, 0, 0);
        button.setIconTint(ColorStateList.valueOf(colorOnSurface));
        button.setRippleColor(ColorStateList.valueOf(Color.argb(80, 255, 255, 255)));
        return button;
    }

    public final MaterialButton createIconTextButton(int iconResource, Runnable action, String text) {
        MaterialButton button = new MaterialButton(this);
        button.setText(text);
        button.setTextSize(14);
        button.setAllCaps(false);
        button.setLetterSpacing(0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        button.setMinHeight(0);
        button.setCornerRadius(dp(8));
        button.setIconResource(iconResource);
        button.setIconSize(dp(21));
        button.setIconTint(ColorStateList.valueOf(colorOnSurface));
        button.setTextColor(colorOnSurface);
        button.setBackgroundTintList(ColorStateList.valueOf(colorSurface));
        button.setInsetTop(dp(3));
        button.setInsetBottom(dp(3));
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setOnClickListener(new RunnableClickListener(action, 1));
        return button;
    }

    public final TextView createTextView(String text, int sizeSp, int color, boolean bold) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLetterSpacing(0);
        if (bold) view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        return view;
    }

    public final LinearLayout createVerticalLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public final LinearLayout createHorizontalLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    public final void addDivider(LinearLayout parent) {
        View divider = new View(this);
        divider.setBackgroundColor(Color.rgb(44, 54, 47));
        parent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
    }

    public final void addSwitchRow(LinearLayout parent, String title, boolean checked, Consumer listener) {
        SwitchMaterial toggle = new SwitchMaterial(this);

        toggle.setShowText(false);
        toggle.setTextOn("");
        toggle.setTextOff("");
        toggle.setText(title);
        toggle.setTextColor(colorOnSurface);
        toggle.setTextSize(16);
        toggle.setLetterSpacing(0);
        toggle.setMinHeight(dp(58));
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(new CheckedChangeDelegate(0, listener));
        parent.addView(toggle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addDivider(parent);
    }

    /**
     * The subtitle view is returned so a caller can update it later, as updateControls does with
     * versionText.
     */
    public final TextView addSettingRow(LinearLayout parent, String title, String subtitle, int iconResource, Runnable action) {
        LinearLayout row = createHorizontalLayout();
        row.setMinimumHeight(dp(68));

        LinearLayout textColumn = createVerticalLayout();
        textColumn.addView(createTextView(title, 16, colorOnSurface, false));
        TextView subtitleView = createTextView(subtitle, 12, colorMuted, false);
        subtitleView.setPadding(0, dp(4), dp(8), 0);
        textColumn.addView(subtitleView);
        row.addView(textColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(createSquareIconButton(iconResource, action, title));
        row.setOnClickListener(new RunnableClickListener(action, 0));
        parent.addView(row);
        addDivider(parent);
        return subtitleView;
    }

    public final void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return;
        // The follow-up action is stored before the request is launched.
        pendingPermissionAction = new ActionTask(this, 0);
        permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Turning audio on without the permission only asks for it and returns; the setting is not
     * changed here. The stored pending action is what continues afterwards. Turning it off never
     * needs the permission.
     */
    public final void toggleAudio(boolean enabled) {
        if (enabled && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissionAction = new PermissionStepRunnable(this, 0);
            permissionLauncher.launch(new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        }
        confirmThenRun(new SettingSaveRunnable(this, enabled, 0), true);
    }

    public final void toggleLocation(boolean enabled) {
        // Fine and coarse location are requested together in one dialog; the check only looks at
        // fine location.
        if (enabled && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissionAction = new PermissionStepRunnable(this, 3);
            permissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            return;
        }
        confirmThenRun(new SettingSaveRunnable(this, enabled, 1), true);
    }

    public final void confirmThenRun(Runnable action, boolean segmentResetNotice) {
        RecordingReconfigureRunnable guardedAction = new RecordingReconfigureRunnable(this, action, segmentResetNotice);
        // With no bound service, or nothing recording, the change applies at once. Only an active
        // recording gets the "save segment and switch" confirmation.
        if (recordingService == null || !recordingService.isActive()) {
            guardedAction.run();
            return;
        }
        // The dialog only proceeds on the positive button; cancelling runs a different action, not
        // the requested change.
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
        AlertController.AlertParams params = dialog.P;
        params.mTitle = "保存当前片段并切换？";
        params.mMessage = "切换设置会开始新片段，期间有短暂录像间隔。";
        dialog.setPositiveButton("保存并切换", new GenericDialogClickListener(0, guardedAction));
        dialog.setNegativeButton("取消", new ActionDialogClickListener(this, 4));
        dialog.show();
    }

    public final void startRecordingService() {
        try {
            startForegroundService(new Intent(this, RecordingService.class).setAction("com.torravik.jiluyi.START"));
        } catch (Exception e) {
            showToast("无法开始录像：" + e.getMessage());
        }
    }

    public static void showCameraPicker(MainActivity activity) {
        // A null service and an empty camera list are treated the same way: the user is told the
        // camera is not ready.
        if (activity.recordingService == null || activity.recordingService.buildState().cameras.isEmpty()) {
            activity.showToast("摄像头尚未就绪");
            return;
        }
        List cameras = activity.recordingService.buildState().cameras;
        String[] labels = new String[cameras.size()];
        int selected = 0;
        for (int i = 0; i < cameras.size(); i++) {
            // The first camera in the list is the one labelled as recommended.
            labels[i] = b1.h.e(((VideoConfig) cameras.get(i)).folder, i == 0 ? " · 推荐" : "");
            // selected stays 0 when the saved id matches no camera, including when nothing is
            // saved yet.
            if (((VideoConfig) cameras.get(i)).name.equals(((SharedPreferences) activity.prefs.target).getString("camera", ""))) selected = i;
        }
        activity.showSingleChoiceDialog("摄像头", labels, selected, new ListChoiceConsumer(activity, cameras));
    }

    public static void showAspectPicker(MainActivity activity) {
        String[] values = {"自动全屏 · 推荐", "16:9", "4:3", "1:1"};
        // These indices must match the order of values above. Any stored value not listed falls
        // back to 0, the automatic full-screen entry.
        int selected = switch (activity.prefs.getRatio()) {
            case "16:9" -> 1;
            case "4:3" -> 2;
            case "1:1" -> 3;
            default -> 0;
        };
        activity.showSingleChoiceDialog("录像比例", values, selected, new OptionConsumer(activity, 1));
    }

    public final void showSingleChoiceDialog(String title, String[] values, int selected, IntConsumer listener) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
        AlertController.AlertParams params = dialog.P;
        params.mTitle = title;
        params.mItems = values;
        params.mOnClickListener = new GenericDialogClickListener(1, listener);
        params.mCheckedItem = selected;
        params.mIsSingleChoice = true;
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    public static void handleSettingsClick(MainActivity activity) {
        // While a save-and-enter transition is pending, further clicks are ignored.
        if (activity.transitioning) return;
        // The service is running but not yet bound, so its recording state is unknown. Opening
        // settings now could skip the save prompt.
        if (activity.recordingService == null && RecordingService.recordingActive) {
            activity.showToast("正在连接录像服务，请稍候");
            return;
        }
        if (activity.recordingService != null && activity.recordingService.isActive()) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity);
            AlertController.AlertParams params = dialog.P;
            params.mTitle = "保存录像并进入设置？";
            params.mMessage = "当前片段保存完成后停止录像。";
            dialog.setPositiveButton("保存并进入", new ActionDialogClickListener(activity, 3));
            dialog.setNegativeButton("取消", null);
            dialog.show();
        } else activity.openSettings("main");
    }

    public final void openSettings(String page) {
        currentPage = "settings";
        settingsPage = page;
        render();
    }

    public static void openAppSettings(MainActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivitySafely(intent);
    }

    public final void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast("系统未提供此入口，请在系统设置中手动操作");
        }
    }

    public final void showVideoPlayer(MediaFileInfo video) {
        FrameLayout container = new FrameLayout(this);
        VideoView player = new VideoView(this);
        container.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MediaController controller = new MediaController(this);
        controller.setAnchorView(player);
        player.setMediaController(controller);
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
        AlertController.AlertParams params = dialog.P;
        params.mTitle = video.name;
        params.mView = container;
        dialog.setNegativeButton("关闭", new GenericDialogClickListener(2, player));
        // Listeners are attached before show() so that the show listener fires for this dialog.
        Dialog playerDialog = dialog.create();
        playerDialog.setOnDismissListener(new VideoDismissListener(player));
        playerDialog.setOnShowListener(new VideoDialogShowListener(this, container, player, video));
        player.setOnErrorListener(new VideoErrorListener(this));
        playerDialog.show();
    }

    public final void updateControls() {
        boolean recording = recordingService != null && recordingService.isActive();
        // This finishes the "save and enter settings" flow. Once the service is bound and reports
        // it is no longer recording, the pending transition clears and the main settings page
        // opens instead of updating record controls.
        if (transitioning && recordingService != null && !recording) {
            transitioning = false;
            openSettings("main");
            return;
        }
        // The screen is kept on only while recording and the option is enabled; every other state
        // clears the flag.
        if (recording && ((SharedPreferences) prefs.target).getBoolean("keep_screen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if ("settings".equals(currentPage) && versionText != null)
            versionText.setText("v1.0.10 · " + UpdateManager.getStatusText(this));
        // Everything below touches views that exist only on the record page and state that exists
        // only with a bound service, so both must hold before going on.
        if (!"record".equals(currentPage) || recordingService == null) return;
        RecordingState s = recordingService.buildState();
        boolean paused = s.paused;
        String error = recordingService.errorMessage;
        // errorMessage is read without a null check, so the service must keep it non-null; an
        // empty string hides the panel.
        errorPanel.setVisibility(error.isEmpty() ? View.GONE : View.VISIBLE);
        errorText.setText(error);
        timerText.setText(formatDuration(s.elapsedMillis));
        // Paused takes priority over recording for the timer colour.
        timerText.setTextColor(paused ? colorWarning : s.recording ? colorDanger : colorMuted);
        if (gpsStatusText != null) {
            gpsStatusText.setText(prefs.isGpsEnabled() ? "GPS  车速显示已开启" : "GPS  车速显示未开启");
            gpsStatusText.setTextColor(prefs.isGpsEnabled() ? colorAccent : colorOnSurface);
        }
        speedText.setVisibility(prefs.isGpsEnabled() ? View.VISIBLE : View.GONE);
        speedText.setText(s.speed.concat(" km/h"));
        cameraButton.setTooltipText(s.cameraName);
        micButton.setIconResource(prefs.isAudioEnabled() ? R.drawable.ic_mic : R.drawable.ic_mic_off);
        micButton.setIconTint(ColorStateList.valueOf(prefs.isAudioEnabled() ? colorAccent : colorMuted));
        gpsButton.setIconTint(ColorStateList.valueOf(prefs.isGpsEnabled() ? colorAccent : colorMuted));
        // Emergency protection only applies while recording. The warning tint needs both a lock
        // and an active recording.
        emergencyButton.setEnabled(recording);
        emergencyButton.setIconTint(ColorStateList.valueOf(s.emergencyLocked && recording ? colorWarning : colorOnSurface));
        recordButton.setIconResource(recording ? R.drawable.ic_square : R.drawable.ic_video);
        recordButton.setIconTint(ColorStateList.valueOf(recording ? colorDanger : colorOnSurface));
        recordButton.setContentDescription(recording ? "停止录像" : "开始录像");
        recordButton.setTooltipText(recording ? "停止录像" : "开始录像");
        recordButton.setEnabled(!transitioning);
        pauseButton.setVisibility(recording ? View.VISIBLE : View.GONE);
        pauseButton.setIconResource(paused ? R.drawable.ic_play : R.drawable.ic_pause);
        pauseButton.setContentDescription(paused ? "继续录像" : "暂停录像");
        pauseButton.setTooltipText(paused ? "继续录像" : "暂停录像");
        pauseButton.setEnabled(recording && !transitioning);
    }

    public final void appendVideoItems(LinearLayout list, ArrayList<MediaFileInfo> videos, int startIndex, int generation) {
        // Rows are added in pages of 30. For example, with 75 videos, startIndex 0 adds rows 0–29
        // plus a "load more" button, and startIndex 60 adds rows 60–74 with no button.
        int limit = Math.min(startIndex + 30, videos.size());
        for (int i = startIndex; i < limit; i++) {
            MediaFileInfo video = videos.get(i);
            LinearLayout row = createHorizontalLayout();
            row.setPadding(0, dp(10), 0, dp(10));
            ImageView thumbnail = new ImageView(this);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setBackgroundColor(colorSurface);
            thumbnail.setImageResource(R.drawable.ic_film);
            row.addView(thumbnail, new LinearLayout.LayoutParams(dp(96), dp(60)));
            LinearLayout labels = createVerticalLayout();
            labels.setPadding(dp(12), 0, dp(8), 0);
            labels.addView(createTextView(new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT).format(new Date(video.dateAdded)), 16, colorOnSurface, true));
            labels.addView(createTextView(formatDuration(video.duration) + "  ·  " + formatSize(video.size), 12, colorMuted, false));
            row.addView(labels, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(createSquareIconButton(R.drawable.ic_play, new RecordingTask(this, video, 0), "播放视频"));
            row.setOnClickListener(new ItemMenuClickListener(this, video, 0));
            thumbnail.setOnClickListener(new ItemMenuClickListener(this, video, 1));
            list.addView(row);
            addDivider(list);
            // Thumbnails load on the same single-thread executor as the list, so they run one
            // after another in row order.
            ThumbnailLoader thumbnailTask = new ThumbnailLoader(this, video, generation, thumbnail);
            ioExecutor.execute(thumbnailTask);
        }
        // The button appears only when items remain past this page, and it carries the same
        // generation as the rows.
        if (videos.size() > startIndex + 30) {
            MaterialButton more = createIconTextButton(R.drawable.ic_download, new RestartDownloadAction(0), "加载更多");
            more.setOnClickListener(new LoadMoreClickListener(this, list, more, videos, startIndex, generation));
            list.addView(more);
        }
    }

    public final void refreshPreview() {
        // A preview is attached only when all four conditions hold. Because onResume, render and
        // the service connection can arrive in any order, each of them calls this.
        if (resumed && recordingService != null && previewView != null && "record".equals(currentPage)) {
            View view = previewView;
            // Posting to the view runs the work on the main thread from the view's queue, after
            // the current layout pass.
            view.post(new MenuAction(this, 25));
        }
    }

    public final void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * For example, at density 2.75, dp(52) = 143 px after rounding.
     */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        applySystemUiFlags();
        ExecutorService updateExecutor = UpdateManager.executor;
        UpdateManager.lastWeakRef = new WeakReference<>(this);
        SharedPreferences updatePrefs = getSharedPreferences("recorder", MODE_PRIVATE);
        // A stored code of 11 or less, including the absent default of 0, resets all three
        // download flags. Each flag is written by its own editor and applied separately.
        if (updatePrefs.getInt("download_code", 0) <= 11) {
            updatePrefs.edit().putBoolean("download_ready", false).apply();
            updatePrefs.edit().putBoolean("install_pending", false).apply();
            updatePrefs.edit().putString("download_id", "").apply();
        } else if (updatePrefs.getBoolean("install_pending", false)
                && getPackageManager().canRequestPackageInstalls()) {
            UpdateManager.installIfReady(this);
        } else if (!updatePrefs.getBoolean("download_ready", false)) {
            UpdateManager.getStatusText(this);
        }
        refreshPreview();
        if (getIntent().getBooleanExtra("install_update", false)) {
            // The extra is removed before installing so that a later onResume on the same intent
            // does not start the install again.
            getIntent().removeExtra("install_update");
            UpdateManager.installIfReady(this);
        }
        // The refresh task starts on every resume and is removed in onPause, so it never runs
        // while the activity is paused.
        mainHandler.post(refreshTask);
    }

    @Override
    public final void onPause() {
        resumed = false;
        mainHandler.removeCallbacks(refreshTask);
        // The shared reference is cleared only if it still points at this instance, so a newer
        // activity that already registered itself keeps its reference.
        if (UpdateManager.lastWeakRef.get() == this) UpdateManager.lastWeakRef.clear();
        if (recordingService != null) {
            // Same detach as in render: the preview must not target this activity's view while it
            // is not resumed.
            recordingService.analyzer = null;
            ImageAnalysis preview = recordingService.imageAnalysis;
            if (preview != null) preview.setAnalyzer(null);
        }
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putString("page", currentPage);
        outState.putString("settings_page", settingsPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        // Bumped again so that in-flight loads started by this instance see a newer generation
        // than the one they captured.
        renderGeneration++;
        ClipDatabase cleaner = fileCleaner;
        Objects.requireNonNull(cleaner);
        // The cleanup task is queued before shutdown. shutdown still runs queued tasks but rejects
        // new ones, so any execute on ioExecutor after this point throws
        // RejectedExecutionException.
        ioExecutor.execute(new TaskRunnable(20, cleaner));
        ioExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Binding happens in onStart and unbinding in onStop. serviceBound records whether
        // bindService succeeded, so unbindService is only called for a binding that exists.
        serviceBound = bindService(new Intent(this, RecordingService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // The reference is dropped here no matter when the connection callback fires, so code
        // running after onStop sees no service.
        recordingService = null;
        super.onStop();
    }

    public final void applySystemUiFlags() {
        // This does nothing until render has set a root container, because the insets controller
        // is built on that view.
        if (rootContainer == null) return;
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        SoftwareKeyboardControllerCompat keyboardController = new SoftwareKeyboardControllerCompat(rootContainer);
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat.Impl insets;
        // Separate controller implementations are picked for API 35 and up, 30 to 34, and older
        // versions.
        if (sdk >= 35) {
            insets = new WindowInsetsControllerCompat.Impl35(window, keyboardController);
        } else if (sdk >= 30) {
            insets = new WindowInsetsControllerCompat.Impl30(window, keyboardController);
        } else {
            insets = new WindowInsetsControllerCompat.Impl20(window, keyboardController);
        }
        insets.showTransientBarsBySwipe();
        insets.setAppearanceLightStatusBars(false);
        insets.setAppearanceLightNavigationBars(false);
        // System bar inset types
        insets.hide(519);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
