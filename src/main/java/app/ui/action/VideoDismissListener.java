package app.ui.action;

import android.content.DialogInterface;
import android.widget.VideoView;

import com.torravik.jiluyi.MainActivity;

public final class VideoDismissListener implements DialogInterface.OnDismissListener {
    public final VideoView videoView;

    public VideoDismissListener(VideoView view) {
        this.videoView = view;
    }

    /**
     * Stopping on dismiss keeps playback from going on after the dialog closes.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = MainActivity.colorBackground;
        this.videoView.stopPlayback();
    }
}
