/*
 * Handles choices from the per-video menu and from the dialogs it opens, plus the confirmation of
 * an update download. Type 0 maps the tapped menu index to play, share, move into emergency clips
 * or a delete confirmation; type 1 runs the confirmed delete on ioExecutor; other types start the
 * update download. The item is cast without checks: MediaFileInfo for types 0 and 1, UpdateInfo
 * otherwise.
 */
package app.ui.action;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertController;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.clips.MediaFileInfo;
import app.update.UpdateInfo;
import app.update.UpdateManager;
import com.torravik.jiluyi.MainActivity;

public final class ItemActionClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final b1.h item;

    public ItemActionClickListener(MainActivity activity, b1.h item, int i) {
        this.type = i;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        MainActivity activity = this.activity;
        b1.h item = this.item;
        switch (i2) {
            case 0: {
                MediaFileInfo info = (MediaFileInfo) item;
                // hasAudio is used as the protected flag here, and such clips get the three-entry
                // menu from ItemMenuClickListener, so index 2 means delete for them.
                boolean locked = info.hasAudio;
                if (i == 0) {
                    activity.showVideoPlayer(info);
                } else if (i == 1) {
                    activity.startActivitySafely(Intent.createChooser(new Intent("android.intent.action.SEND").setType("video/mp4").putExtra("android.intent.extra.STREAM", info.uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "分享录像"));
                } else if (!locked && i == 2) {
                    activity.ioExecutor.execute(new RecordingTask(activity, info, 1));
                } else {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity);
                    String str = "删除此视频？";
                    if (locked) {
                        str = "删除受保护的紧急视频？";
                    }
                    AlertController.AlertParams alertParams = alertDialogBuilder.P;
                    alertParams.mTitle = str;
                    alertParams.mMessage = "删除后无法恢复。";
                    alertDialogBuilder.setNegativeButton("取消", (DialogInterface.OnClickListener) null);
                    // The positive button reuses this class with type 1, so the clip is deleted
                    // only after this second confirmation.
                    alertDialogBuilder.setPositiveButton("删除", new ItemActionClickListener(activity, info, 1));
                    alertDialogBuilder.show();
                }
                return;
            }
            case 1: {
                MediaFileInfo info2 = (MediaFileInfo) item;
                activity.ioExecutor.execute(new RecordingTask(activity, info2, 2));
                return;
            }
            default: {
                UpdateInfo updateInfo = (UpdateInfo) item;
                try {
                    UpdateManager.startDownload(activity, updateInfo);
                    activity.showToast("更新已开始下载");
                } catch (Exception e) {
                    // Any failure from startDownload is shown as a toast with its message and is
                    // not rethrown.
                    activity.showToast(e.getMessage());
                }
                return;
            }
        }
    }
}
