/*
 * Reacts to a tap on a video row. Type 0 opens a list dialog titled with the clip name, whose taps
 * go to ItemActionClickListener type 0, and any other type plays the clip at once.
 */
package app.ui.action;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.clips.MediaFileInfo;
import com.torravik.jiluyi.MainActivity;

public final class ItemMenuClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final MediaFileInfo info;

    public ItemMenuClickListener(MainActivity activity, MediaFileInfo info, int i) {
        this.type = i;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        MediaFileInfo info = this.info;
        MainActivity activity = this.activity;
        switch (i) {
            case 0:
                // The move entry is left out when hasAudio is true, so indexes after 1 shift:
                // delete is index 2 in the short list and index 3 in the long one, which
                // ItemActionClickListener relies on when it reads the index.
                String[] items = info.hasAudio ? new String[]{"播放", "分享 / 导出", "删除"} : new String[]{"播放", "分享 / 导出", "移入紧急视频", "删除"};
                AlertDialog.Builder helper = new MaterialAlertDialogBuilder(activity);
                String title = info.name;
                AlertController.AlertParams params = helper.P;
                params.mTitle = title;
                ItemActionClickListener listener = new ItemActionClickListener(activity, info, 0);
                params.mItems = items;
                params.mOnClickListener = listener;
                helper.show();
                return;
            default:
                activity.showVideoPlayer(info);
                return;
        }
    }
}
