package app.ui.action;

import android.media.MediaPlayer;

import com.torravik.jiluyi.MainActivity;

/**
 * Reports a playback failure with a toast suggesting the user export the clip instead.
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final MainActivity activity;

    public VideoErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.activity.showToast("此视频无法播放，可尝试导出");
        // Returning true tells MediaPlayer the error is handled, so its completion listener is not
        // called as well.
        return true;
    }
}
