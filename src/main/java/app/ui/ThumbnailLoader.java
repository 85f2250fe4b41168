/*
 * Background half of list thumbnail loading. The generation captured when the row was made is
 * compared with activity.renderGeneration before the decode and again on the UI thread, so rows
 * from an older render never receive a late bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import app.clips.MediaFileInfo;
import com.torravik.jiluyi.MainActivity;

/**
 * Loads the thumbnail of one library row on ioExecutor. A failure keeps the placeholder icon; the
 * bitmap is set on the UI thread only while the render that made the row is still current.
 */
public final class ThumbnailLoader implements Runnable {
    public final MainActivity activity;
    public final MediaFileInfo info;
    public final int generation;
    public final ImageView view;

    public ThumbnailLoader(MainActivity activity, MediaFileInfo info, int generation, ImageView view) {
        this.activity = activity;
        this.info = info;
        this.generation = generation;
        this.view = view;
    }

    @Override
    public final void run() {
        // This early exit skips the decode entirely when the list was re-rendered while the task
        // waited in the queue.
        if (activity.renderGeneration != generation) {
            return;
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(activity, info.uri);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the full-size frame, so only
                // the 96 by 60 dp thumbnail stays in memory.
                bitmap = ThumbnailUtils.extractThumbnail(frame, activity.dp(96), activity.dp(60), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                // release sits in its own try, so an error there cannot escape after the bitmap
                // was already made.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (bitmap == null) {
            return;
        }
        Bitmap thumbnail = bitmap;
        activity.runOnUiThread(() -> {
            if (activity.renderGeneration == generation && !activity.isDestroyed()) {
                view.setImageBitmap(thumbnail);
            }
        });
    }
}
