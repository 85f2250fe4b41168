package app.ui.action;

import android.content.DialogInterface;
import android.widget.VideoView;

/**
 * Stops playback in the dialog's VideoView whenever the dialog is dismissed, so the clip does not
 * keep playing after the dialog closes.
 */
public final class VideoDismissListener implements DialogInterface.OnDismissListener {
    public final VideoView videoView;

    public VideoDismissListener(VideoView view) {
        this.videoView = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.videoView.stopPlayback();
    }
}
