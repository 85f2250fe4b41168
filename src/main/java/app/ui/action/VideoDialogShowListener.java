/*
 * Starts playback of a clip once its player dialog is showing, after sizing the video frame to the
 * current screen orientation.
 */
package app.ui.action;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app.clips.MediaFileInfo;
import com.torravik.jiluyi.MainActivity;

public final class VideoDialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final FrameLayout frame;
    public final VideoView videoView;
    public final MediaFileInfo info;

    public VideoDialogShowListener(MainActivity activity, FrameLayout frameLayout, VideoView videoView, MediaFileInfo mediaFileInfo) {
        this.activity = activity;
        this.frame = frameLayout;
        this.videoView = videoView;
        this.info = mediaFileInfo;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ViewGroup.LayoutParams layoutParams = this.frame.getLayoutParams();
        MainActivity activity = this.activity;
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, which gives a height of dp(240);
        // landscape or any other value gives dp(200).
        int i2 = activity.getResources().getConfiguration().orientation == 1 ? 240 : 200;
        layoutParams.height = activity.dp(i2);
        Uri uri = this.info.uri;
        VideoView videoView = this.videoView;
        // The URI is set only once the dialog is showing, so playback starts when the dialog's
        // views are in place.
        videoView.setVideoURI(uri);
        videoView.start();
    }
}
