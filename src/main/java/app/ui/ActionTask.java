/*
 * Turns a numeric action code into one UI operation on MainActivity, such as opening a settings
 * page, showing an option or information dialog, starting or stopping recording, pausing,
 * protecting a segment or switching pages. Each instance holds one activity and one code, and run
 * dispatches on that code, so a task can be posted or stored and then run later. Dialog choices go
 * back through OptionConsumer and ActionDialogClickListener instances, each created with its own
 * code. The update check hands its results to ResultConsumer. Code 24 can store a code 29 task as
 * the activity's pending permission action, and that task falls to the default branch, which
 * starts the recording service.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.torravik.jiluyi.MainActivity;
import com.torravik.jiluyi.recording.RecordingService;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.action.ActionDialogClickListener;
import app.ui.action.DialogShowListener;
import app.ui.action.OptionConsumer;
import app.update.UpdateManager;

public final class ActionTask implements Runnable {
    public final MainActivity activity;
    /**
     * Selects the branch in run. Codes without a case, such as 29, fall to the default branch and
     * start the recording service.
     */
    public final int action;

    public ActionTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                // A missing camera permission only raises a toast. The method still opens the
                // camera through the bound service and re-renders.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) activity.showToast("录像需要摄像头权限，可在设置中授权");
                // RecordingConnection sets this reference and clears it on disconnect, so it can
                // be null here. Each branch that uses the service checks for null first.
                RecordingService recordingService = activity.recordingService;
                if (recordingService != null) recordingService.openCamera();
                activity.render();
                return;
            case 1:
                activity.openSettings("watermark");
                return;
            case 2:
                activity.openSettings("recording");
                return;
            case 3:
                activity.openSettings("gps");
                return;
            case 4:
                // Locale.ROOT keeps the lowercasing independent of the device language, so the
                // substring checks below behave the same in every locale.
                String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                // The first matching vendor wins and the last text is the generic fallback. For
                // example, a MANUFACTURER of "HONOR" becomes "honor" and gets the Huawei / Honor
                // hint.
                String vendorHint = manufacturer.contains("xiaomi") || manufacturer.contains("redmi") ? "小米 / Redmi：应用信息 → 省电策略 → 无限制；开启后台自启动。" :
                                manufacturer.contains("huawei") || manufacturer.contains("honor") ? "华为 / 荣耀：电池 → 应用启动管理 → 记录仪 → 手动管理，允许后台活动。" :
                                manufacturer.contains("oppo") || manufacturer.contains("realme") || manufacturer.contains("oneplus") ? "OPPO / realme / 一加：应用信息 → 耗电管理，允许前台与后台活动，开启自启动（如有）。" :
                                manufacturer.contains("vivo") || manufacturer.contains("iqoo") ? "vivo / iQOO：电池 → 后台耗电管理 → 记录仪 → 允许后台高耗电。" :
                                manufacturer.contains("samsung") ? "三星：应用信息 → 电池 → 不受限制；将记录仪从休眠应用中移除。" :
                                "应用信息 → 电池 / 应用电池用量 → 不受限制。菜单名称随系统版本变化。";
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity);
                // Title, message and the neutral button are written directly into the builder's
                // AlertParams, which the builder reads when it creates the dialog.
                AlertController.AlertParams p = dialog.P;
                p.mTitle = "锁屏录像与电池优化";
                // The last line reports whether the app is currently exempt from battery
                // optimizations, checked again each time the dialog opens.
                p.mMessage = "1. 在应用内开始录像，确认通知栏显示录像状态后再锁屏。\n\n2. " + vendorHint + "\n\n3. 允许通知。部分手机还需在最近任务中锁定应用。\n\n4. 请先锁屏试录 5 分钟并回放确认。强制停止、关机、系统回收或摄像头被占用会中断录像。\n\n当前：" + (activity.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(activity.getPackageName()) ? "已允许不受限运行" : "建议检查后台限制");
                // Codes 1 and 2 choose what ActionDialogClickListener does for the positive and
                // neutral buttons. The close button has no listener and only dismisses the dialog.
                dialog.setPositiveButton("电池优化列表", new ActionDialogClickListener(activity, 1));
                ActionDialogClickListener appInfoAction = new ActionDialogClickListener(activity, 2);
                p.mNeutralButtonText = "应用信息";
                p.mNeutralButtonListener = appInfoAction;
                dialog.setNegativeButton("关闭", null);
                dialog.show();
                return;
            case 5:
                // A finished download takes priority and goes straight to installation without
                // another check.
                if (activity.getSharedPreferences("recorder", Context.MODE_PRIVATE).getBoolean("download_ready", false)) {
                    UpdateManager.installIfReady(activity);
                    return;
                }
                String downloadStatus = UpdateManager.getStatusText(activity);
                // Status texts that begin with "正在" (in progress) or "下载暂停" (download paused) are
                // shown as a toast instead of starting a second check.
                if (downloadStatus.startsWith("正在") || downloadStatus.startsWith("下载暂停")) {
                    activity.showToast(downloadStatus);
                    return;
                }
                // versionText may be null, so the placeholder text is written only when the view
                // is set.
                TextView textView = activity.versionText;
                if (textView != null) textView.setText("正在检查更新");
                // The check runs on UpdateManager.executor. ResultConsumer code 5 takes an UpdateInfo
                // and code 6 takes a message string.
                UpdateManager.executor.execute(new DeferredTask(new ResultConsumer(activity, 5), new ResultConsumer(activity, 6), 7));
                return;
            case 6:
                String[] qualityOptions = {"4K UHD · 优先最高分辨率", "1080p FHD · 推荐", "720p HD · 节省空间"};
                String quality = activity.prefs.getQuality();
                int qualityIndex = 0;
                // "FHD" maps to 1, "HD" to 2, and any other value stays at 0, the 4K option. A
                // null quality would throw NullPointerException from the string switch.
                switch (quality) {
                    case "FHD": qualityIndex = 1; break;
                    case "HD": qualityIndex = 2; break;
                }
                // OptionConsumer code 0 handles this choice. Codes 2, 3 and 4 below serve the
                // orientation, clip-length and sensitivity pickers.
                activity.showSingleChoiceDialog("视频画质", qualityOptions, qualityIndex, new OptionConsumer(activity, 0));
                return;
            case 7:
                MaterialAlertDialogBuilder privacyDialog = new MaterialAlertDialogBuilder(activity);
                AlertController.AlertParams privacyParams = privacyDialog.P;
                privacyParams.mTitle = "隐私与数据说明";
                privacyParams.mMessage = "录像和录音保存在手机的 Movies/记录仪 中，不上传服务器。GPS 仅用于本地车速显示及可选视频水印，不上传坐标、轨迹或车速。GPS 默认关闭。\n\n应用默认发送基础设备统计：随机安装标识、机型与厂商、Android 和应用版本、语言与时区、分辨率、电量、启动会话及在线/录像状态。服务器用于设备明细、活跃统计和版本维护；不采集姓名、手机号、通讯录、IMEI、广告标识或用户账号。\n\n统计库中的网络地址经过掩码，设备明细保留 90 天。网站访问日志可能记录请求 IP。应用会连接 www.dashcam.example 检查更新和发送统计。\n\n紧急保护不是防篡改存证，GPS 车速不作为精密测速。使用时请将手机固定并保持散热，驾驶途中不要操作。";
                privacyDialog.setPositiveButton("知道了", null);
                // Code 0 gives the "full statement" button its own ActionDialogClickListener
                // behaviour, separate from codes 1 and 2 used by the battery dialog.
                ActionDialogClickListener fullStatementAction = new ActionDialogClickListener(activity, 0);
                privacyParams.mNeutralButtonText = "完整说明";
                privacyParams.mNeutralButtonListener = fullStatementAction;
                privacyDialog.show();
                return;
            case 8:
                activity.startActivitySafely(new Intent("android.intent.action.VIEW", Uri.parse("https://www.dashcam.example/jiluyi/")));
                return;
            case 9:
                MainActivity.showAspectPicker(activity);
                return;
            case 10:
                // The stored orientation is used directly as the checked index, so it has to lie
                // in 0–4 to match one of the five options.
                activity.showSingleChoiceDialog("录像方向", new String[]{"自动跟随手机", "横屏", "竖屏", "反向横屏", "反向竖屏"}, activity.prefs.getOrientation(), new OptionConsumer(activity, 2));
                return;
            case 11:
                activity.openSettings("gps");
                return;
            case 12:
                // Codes 12 and 13 clear and set the activity's emergencyFilter flag, then
                // re-render so the change appears.
                activity.emergencyFilter = false;
                activity.render();
                return;
            case 13:
                activity.emergencyFilter = true;
                activity.render();
                return;
            case 14:
                activity.render();
                return;
            case 15:
                // Clears the transitioning flag before rendering the library page. Code 17 does
                // exactly the same.
                activity.transitioning = false;
                activity.currentPage = "library";
                activity.render();
                return;
            case 16:
                RecordingService pauseService = activity.recordingService;
                // Toggling applies only to a service that is active, recording and not closing.
                // Otherwise the tap is ignored.
                if (pauseService != null && pauseService.isActive() && pauseService.recording && !pauseService.closing) {
                    video.ActiveRecording recording = pauseService.recorder;
                    if (recording != null) {
                        try {
                            // The restarting flag picks the branch. When it is true, i() is
                            // called, the flag is cleared and the status becomes recording. When
                            // it is false, f() is called, the flag is set and the status becomes
                            // paused. Successive taps therefore alternate between the two calls.
                            if (pauseService.restarting) {
                                recording.i();
                                pauseService.restarting = false;
                                pauseService.statusMessage = "正在录像";
                            } else {
                                recording.f();
                                pauseService.restarting = true;
                                pauseService.statusMessage = "录像已暂停";
                            }
                            // The notification is refreshed after either branch so it shows the
                            // new status message.
                            pauseService.updateNotification();
                            return;
                        } catch (RuntimeException e) {
                            pauseService.statusMessage = "暂停操作失败：" + RecordingService.describeError(e);
                            pauseService.updateNotification();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 17:
                activity.transitioning = false;
                activity.currentPage = "library";
                activity.render();
                return;
            case 18:
                activity.requestCameraPermission();
                return;
            case 19:
                RecordingService cameraService = activity.recordingService;
                // The camera is opened only when a service is bound but not active. The controls
                // are refreshed either way.
                if (cameraService != null && !cameraService.isActive()) cameraService.openCamera();
                activity.updateControls();
                return;
            case 20:
                MainActivity.handleSettingsClick(activity);
                return;
            case 21:
                // Codes 21 and 22 pass the inverse of the stored setting, so each tap flips it.
                activity.toggleAudio(!activity.prefs.isAudioEnabled());
                return;
            case 22:
                activity.toggleLocation(!activity.prefs.isGpsEnabled());
                return;
            case 23:
                RecordingService protectService = activity.recordingService;
                // Passes the label "手动保护" (manual protection) to lockSegment. Without a bound
                // service the tap does nothing.
                if (protectService != null) protectService.lockSegment("手动保护");
                return;
            case 24:
                // While a page transition is in progress, this button does nothing.
                if (!activity.transitioning) {
                    RecordingService activeService = (RecordingService) activity.recordingService;
                    // When the service is active, this press stops and saves. Otherwise the code
                    // below tries to start recording.
                    if (activeService != null && activeService.isActive()) {
                        activeService.stopWithMessage("录像已保存");
                        return;
                    } else if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        activity.requestCameraPermission();
                        return;
                    } else {
                        ArrayList missingPermissions = new ArrayList();
                        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                        // versions skip it.
                        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) missingPermissions.add("android.permission.POST_NOTIFICATIONS");
                        if (activity.prefs.isAudioEnabled() && ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) missingPermissions.add("android.permission.RECORD_AUDIO");
                        if (activity.prefs.isGpsEnabled() && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                            missingPermissions.add("android.permission.ACCESS_FINE_LOCATION");
                            missingPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
                        }
                        // Example: on API 34 with audio on, GPS off, and neither notifications nor
                        // the microphone granted, two permissions are requested. A code 29 task is
                        // stored and, when run, starts the service through the default branch.
                        if (!missingPermissions.isEmpty()) {
                            activity.pendingPermissionAction = new ActionTask(activity, 29);
                            activity.permissionLauncher.launch((String[]) missingPermissions.toArray(new String[0]));
                        } else {
                            activity.startRecordingService();
                        }
                        return;
                    }
                }
                return;
            case 25:
                activity.refreshPreview();
                return;
            case 26:
                String[] clipOptions = {"30 秒", "1 分钟", "3 分钟", "5 分钟", "10 分钟"};
                int[] clipValues = {30, 60, 180, 300, 600};
                int clipSeconds = activity.prefs.getSegmentDuration();
                // Index 2 (3 minutes) is the fallback when the stored duration matches no option.
                // For example, 300 selects index 3, while 120 keeps index 2.
                int clipIndex = 2;
                int index = 0;
                for (;index < clipValues.length; index++) {
                    if (clipValues[index] == clipSeconds) {
                        clipIndex = index;
                        break;
                    }
                }
                activity.showSingleChoiceDialog("单段录像时长", clipOptions, clipIndex, new OptionConsumer(activity, 3));
                return;
            case 27:
                EditText input = new EditText(activity);
                // Digits only, with no sign or decimal point.
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The field is prefilled with the current quota and fully selected on focus, so
                // typing replaces the old value.
                input.setText(Integer.toString(activity.prefs.getQuota()));
                input.setSelectAllOnFocus(true);
                input.setPadding(activity.dp(24), activity.dp(12), activity.dp(24), activity.dp(12));
                MaterialAlertDialogBuilder storageBuilder = new MaterialAlertDialogBuilder(activity);
                AlertController.AlertParams storageParams = storageBuilder.P;
                storageParams.mTitle = "录像空间上限（GB）";
                storageParams.mMessage = "循环录像与紧急视频合计，1–256 GB。紧急视频不自动删除。";
                storageParams.mView = input;
                storageBuilder.setNegativeButton("取消", null);
                // Save gets no click listener here. The dialog is built with create rather than
                // show so that DialogShowListener, which receives the input and the dialog, can be
                // attached before the dialog appears.
                storageBuilder.setPositiveButton("保存", null);
                AlertDialog storageDialog = storageBuilder.create();
                storageDialog.setOnShowListener(new DialogShowListener(input, activity, storageDialog));
                storageDialog.show();
                return;
            case 28:
                String[] sensitivityOptions = {"高 · 轻微冲击也触发", "中 · 推荐", "低 · 仅强烈冲击"};
                // Sensitivity is read straight from the underlying SharedPreferences and defaults
                // to 1.
                int sensitivity = ((SharedPreferences) activity.prefs.target).getInt("sensitivity", 1);
                // Stored values outside 0–2 fall back to the middle option. For example, a stored
                // 5 shows index 1 as checked.
                activity.showSingleChoiceDialog("抖动灵敏度", sensitivityOptions, sensitivity < 0 || sensitivity > 2 ? 1 : sensitivity, new OptionConsumer(activity, 4));
                return;
            default:
                // Reached by code 29 from the pending permission task and by any other unmatched
                // code.
                activity.startRecordingService();
                return;
        }
    }
}
