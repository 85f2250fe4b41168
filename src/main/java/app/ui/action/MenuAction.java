/*
 * Dispatches a numbered menu or button command on the main activity, where index selects one
 * switch case. The cases open settings pages or choice dialogs, toggle preferences, switch pages,
 * or drive the activity's recordingService by opening the camera, pausing, locking segments,
 * starting and stopping. Most cases read activity.prefs and a recordingService that may be null,
 * and end with render or a dialog helper. Choice dialogs pass an OptionConsumer whose index
 * decides how the choice is stored, and the update check pairs with SettingCallback actions 5 and
 * 6. Any index without a case, such as the 29 queued after a permission request, starts the
 * recording service.
 */
package app.ui.action;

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

import app.update.UpdateManager;
import camera.FrameAnalyzer;
import camera.ImageAnalysis;
import video.ActiveRecording;

public final class MenuAction implements Runnable {
  public final int index;

  public final MainActivity activity;

  public MenuAction(MainActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (index) {
      case 0:
        {
          if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            activity.showToast("录像需要摄像头权限，可在设置中授权");
          }
          // recordingService may be null; in that case only render runs.
          RecordingService service = activity.recordingService;
          if (service != null) {
            service.openCamera();
          }
          activity.render();
          return;
        }
      case 1:
        activity.openSettings("audio");
        return;
      case 2:
        activity.openSettings("watermark");
        return;
      case 3:
        activity.openSettings("recording");
        return;
      case 4:
        activity.openSettings("gps");
        return;
      case 5:
        {
          // Battery-optimisation hint depends on the device vendor.
          String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
          String hint;
          // The substring checks run in order and the first match wins, so a manufacturer of
          // Redmi, lowercased with Locale.ROOT to redmi, gets the Xiaomi hint. Locale.ROOT keeps
          // the lowercasing the same in every device language. A vendor that matches nothing gets
          // the generic text.
          if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
            hint = "小米 / Redmi：应用信息 → 省电策略 → 无限制；开启后台自启动。";
          } else if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            hint = "华为 / 荣耀：电池 → 应用启动管理 → 记录仪 → 手动管理，允许后台活动。";
          } else if (manufacturer.contains("oppo")
              || manufacturer.contains("realme")
              || manufacturer.contains("oneplus")) {
            hint = "OPPO / realme / 一加：应用信息 → 耗电管理，允许前台与后台活动，开启自启动（如有）。";
          } else if (manufacturer.contains("vivo") || manufacturer.contains("iqoo")) {
            hint = "vivo / iQOO：电池 → 后台耗电管理 → 记录仪 → 允许后台高耗电。";
          } else if (manufacturer.contains("samsung")) {
            hint = "三星：应用信息 → 电池 → 不受限制；将记录仪从休眠应用中移除。";
          } else {
            hint = "应用信息 → 电池 / 应用电池用量 → 不受限制。菜单名称随系统版本变化。";
          }
          MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
          // The neutral button is set through the builder's AlertParams fields directly, next to
          // title and message, before show builds the dialog.
          AlertController.AlertParams params = builder.P;
          params.mTitle = "锁屏录像与电池优化";
          // The battery-optimisation exemption is read once, when this message is built, so the
          // text does not change while the dialog stays open.
          params.mMessage =
              "1. 在应用内开始录像，确认通知栏显示录像状态后再锁屏。\n\n2. "
                  + hint
                  + "\n\n3. 允许通知。部分手机还需在最近任务中锁定应用。\n\n4. 请先锁屏试录 5 分钟并回放确认。强制停止、关机、系统回收或摄像头被占用会中断录像。\n\n当前："
                  + (activity
                          .getSystemService(PowerManager.class)
                          .isIgnoringBatteryOptimizations(activity.getPackageName())
                      ? "已允许不受限运行"
                      : "建议检查后台限制");
          builder.setPositiveButton("电池优化列表", new ActionDialogClickListener(activity, 1));
          ActionDialogClickListener infoListener = new ActionDialogClickListener(activity, 2);
          params.mNeutralButtonText = "应用信息";
          params.mNeutralButtonListener = infoListener;
          builder.setNegativeButton("关闭", null);
          builder.show();
          return;
        }
      case 6:
        {
          // A finished download, flagged by download_ready in the recorder preferences, goes
          // straight to install and no new check starts.
          if (activity.getSharedPreferences("recorder", Context.MODE_PRIVATE).getBoolean("download_ready", false)) {
            UpdateManager.installIfReady(activity);
          } else {
            String status = UpdateManager.getStatusText(activity);
            // A status that begins with 正在 or 下载暂停 is shown as a toast, and no second check is
            // started.
            if (!status.startsWith("正在") && !status.startsWith("下载暂停")) {
              TextView view = activity.versionText;
              if (view != null) {
                view.setText("正在检查更新");
              }
              // SettingCallback action 5 takes the UpdateInfo result and action 6 takes an error
              // string it shows as a toast; both are handed with DispatchRunnable to
              // UpdateManager's executor.
              SettingCallback onResult = new SettingCallback(activity, 5);
              SettingCallback onError = new SettingCallback(activity, 6);
              UpdateManager.executor.execute(new DispatchRunnable(onResult, onError, 6));
            } else {
              activity.showToast(status);
            }
          }
          return;
        }
      case 7:
        {
          String[] names = {"4K UHD · 优先最高分辨率", "1080p FHD · 推荐", "720p HD · 节省空间"};
          String quality = activity.prefs.getQuality();
          // Maps the stored quality to a list index: HD gives 2, FHD gives 1, and any other value,
          // including an unrecognised one, gives 0, the 4K entry.
          int selected = 2;
          if (!quality.equals("HD")) {
            if (!quality.equals("FHD")) {
              selected = 0;
            } else {
              selected = 1;
            }
          }
          activity.showSingleChoiceDialog("视频画质", names, selected, new OptionConsumer(activity, 0));
          return;
        }
      case 8:
        {
          MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
          AlertController.AlertParams params = builder.P;
          params.mTitle = "隐私与数据说明";
          params.mMessage =
              "录像和录音保存在手机的 Movies/记录仪 中，不上传服务器。GPS 仅用于本地车速显示及可选视频水印，不上传坐标、轨迹或车速。GPS 默认关闭。\n\n应用默认发送基础设备统计：随机安装标识、机型与厂商、Android 和应用版本、语言与时区、分辨率、电量、启动会话及在线/录像状态。服务器用于设备明细、活跃统计和版本维护；不采集姓名、手机号、通讯录、IMEI、广告标识或用户账号。\n\n统计库中的网络地址经过掩码，设备明细保留 90 天。网站访问日志可能记录请求 IP。应用会连接 www.recorder.example 检查更新和发送统计。\n\n紧急保护不是防篡改存证，GPS 车速不作为精密测速。使用时请将手机固定并保持散热，驾驶途中不要操作。";
          builder.setPositiveButton("知道了", null);
          // Only the neutral button gets a listener; the positive button just closes the dialog.
          ActionDialogClickListener detailsListener = new ActionDialogClickListener(activity, 0);
          params.mNeutralButtonText = "完整说明";
          params.mNeutralButtonListener = detailsListener;
          builder.show();
          return;
        }
      case 9:
        activity.startActivitySafely(
            new Intent("android.intent.action.VIEW", Uri.parse("https://www.recorder.example/jiluyi/")));
        return;
      case 10:
        MainActivity.showAspectPicker(activity);
        return;
      case 11:
        // The stored orientation is used directly as the selected index, so it matches an entry
        // only when it lies between 0 and 4.
        activity.showSingleChoiceDialog(
            "录像方向",
            new String[] {"自动跟随手机", "横屏", "竖屏", "反向横屏", "反向竖屏"},
            activity.prefs.getOrientation(),
            new OptionConsumer(activity, 2));
        return;
      case 12:
        // Opens the same gps settings page as index 4.
        activity.openSettings("gps");
        return;
      case 13:
        // Indexes 13 and 14 clear and set emergencyFilter, and render is then called so the view
        // is redrawn with the new value.
        activity.emergencyFilter = false;
        activity.render();
        return;
      case 14:
        activity.emergencyFilter = true;
        activity.render();
        return;
      case 15:
        activity.render();
        return;
      case 16:
        // transitioning is cleared before the page switch, because index 24 ignores presses while
        // it is set.
        activity.transitioning = false;
        activity.currentPage = "library";
        activity.render();
        return;
      case 17:
        {
          RecordingService service = activity.recordingService;
          // Pausing applies only to an active service that is recording and not closing; in any
          // other state the press changes nothing.
          if (service != null && service.isActive() && service.recording && !service.closing) {
            ActiveRecording target = service.recorder;
            if (target != null)
              try {
                // restarting works as the toggle here: when it is set, i is called on the recorder
                // and the flag is cleared; otherwise f is called and the flag is set, so repeated
                // presses alternate.
                if (service.restarting) {
                  target.i();
                  service.restarting = false;
                  service.statusMessage = "正在录像";
                } else {
                  target.f();
                  service.restarting = true;
                  service.statusMessage = "录像已暂停";
                }
                service.updateNotification();
              } catch (RuntimeException x) {
                service.statusMessage = "暂停操作失败：" + RecordingService.describeError(x);
                service.updateNotification();
              }
          }
          return;
        }
      case 18:
        activity.transitioning = false;
        activity.currentPage = "library";
        activity.render();
        return;
      case 19:
        activity.requestCameraPermission();
        return;
      case 20:
        MainActivity.showCameraPicker(activity);
        return;
      case 21:
        activity.toggleAudio(!activity.prefs.isAudioEnabled());
        return;
      case 22:
        activity.toggleLocation(!activity.prefs.isGpsEnabled());
        return;
      case 23:
        {
          RecordingService local = activity.recordingService;
          if (local != null) {
            // Nothing happens when no service is present.
            local.lockSegment("手动保护");
          }
          return;
        }
      case 24:
        // While transitioning is set, the button does nothing.
        if (!activity.transitioning) {
          RecordingService service = activity.recordingService;
          if (service != null && service.isActive()) {
            // An active service is stopped. Otherwise recording can start only with camera
            // permission; without it, control goes to the camera permission request.
            activity.recordingService.stopWithMessage("录像已保存");
          } else if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            ArrayList missing = new ArrayList();
            // Notification permission is checked only on API 33 and above, where
            // POST_NOTIFICATIONS is a runtime permission. Audio and location are checked only when
            // their preferences are on, and location asks for both fine and coarse.
            if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)
              missing.add("android.permission.POST_NOTIFICATIONS");
            if (activity.prefs.isAudioEnabled()
                && ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED)
              missing.add("android.permission.RECORD_AUDIO");
            if (activity.prefs.isGpsEnabled()
                && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
              missing.add("android.permission.ACCESS_FINE_LOCATION");
              missing.add("android.permission.ACCESS_COARSE_LOCATION");
            }
            if (!missing.isEmpty()) {
              // The pending action uses index 29, which has no case, so when it runs it reaches
              // default and calls startRecordingService.
              activity.pendingPermissionAction = new MenuAction(activity, 29);
              activity.permissionLauncher.launch((String[]) missing.toArray(new String[0]));
            } else activity.startRecordingService();
          } else {
            activity.requestCameraPermission();
          }
        }
        return;
      case 25:
        // Binding happens only on the record page, and only when both the service and the preview
        // view exist.
        if (activity.recordingService != null
            && activity.previewView != null
            && "record".equals(activity.currentPage)) {
          // A detached view, or one with zero width or height, goes to the delayed retry below.
          if (activity.previewView.isAttachedToWindow()
              && activity.previewView.getWidth() > 0
              && activity.previewView.getHeight() > 0) {
            RecordingService service = activity.recordingService;
            FrameAnalyzer surfaceProvider = activity.previewView.getSurfaceProvider();
            if (surfaceProvider != null) {
              // The provider is stored on the service before imageAnalysis is checked, so it is
              // kept even when no analysis use case exists yet.
              boolean changed = service.analyzer != surfaceProvider;
              service.analyzer = surfaceProvider;
              ImageAnalysis preview = service.imageAnalysis;
              if (preview != null) {
                if (changed) {
                  // Detach first, then attach the new provider on the service's handler.
                  preview.setAnalyzer(null);
                  service.mainHandler.post(new DispatchRunnable(service, surfaceProvider, 11));
                } else {
                  preview.setAnalyzer(surfaceProvider);
                }
              }
              // The camera is opened only when it is neither starting nor ready, so repeated binds
              // do not reopen it.
              if (!service.starting && !service.cameraReady) {
                service.openCamera();
              }
            }
          } else {
            // The preview is not laid out yet; retry shortly.
            activity.previewView.postDelayed(new PermissionStepRunnable(activity, 2), 120L);
          }
        }
        return;
      case 26:
        {
          String[] names = {"30 秒", "1 分钟", "3 分钟", "5 分钟", "10 分钟"};
          int[] values = {30, 60, 180, 300, 600};
          int seconds = activity.prefs.getSegmentDuration();
          int selected = 2;
          // The stored seconds select the matching entry. A value outside the list, such as 120,
          // keeps the default index 2, the 3-minute entry.
          for (int i = 0; i < 5; i++) {
            if (values[i] == seconds) {
              selected = i;
              break;
            }
          }
          activity.showSingleChoiceDialog("单段录像时长", names, selected, new OptionConsumer(activity, 3));
          return;
        }
      case 27:
        {
          EditText text = new EditText(activity);
          // A digits-only keyboard.
          text.setInputType(InputType.TYPE_CLASS_NUMBER);
          // The field starts with the current quota, and select-all-on-focus makes typing replace
          // it.
          text.setText(Integer.toString(activity.prefs.getQuota()));
          text.setSelectAllOnFocus(true);
          text.setPadding(activity.dp(24), activity.dp(12), activity.dp(24), activity.dp(12));
          MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
          AlertController.AlertParams params = builder.P;
          params.mTitle = "录像空间上限（GB）";
          params.mMessage = "循环录像与紧急视频合计，1–256 GB。紧急视频不自动删除。";
          params.mView = text;
          builder.setNegativeButton("取消", null);
          // Save gets no listener here. The dialog is created rather than shown by the builder, so
          // that DialogShowListener can be attached with the field, the activity and the dialog
          // before show.
          builder.setPositiveButton("保存", null);
          AlertDialog dialog = builder.create();
          dialog.setOnShowListener(new DialogShowListener(text, activity, dialog));
          dialog.show();
          return;
        }
      case 28:
        {
          String[] names = {"高 · 轻微冲击也触发", "中 · 推荐", "低 · 仅强烈冲击"};
          // Sensitivity is read straight from the underlying SharedPreferences with a default of
          // 1. A stored value outside 0 to 2, such as 5, falls back to 1, the medium entry.
          int level = ((SharedPreferences) activity.prefs.target).getInt("sensitivity", 1);
          activity.showSingleChoiceDialog(
              "抖动灵敏度", names, level >= 0 && level <= 2 ? level : 1, new OptionConsumer(activity, 4));
          return;
        }
      default:
        activity.startRecordingService();
        return;
    }
  }
}
