// Stand-in for CameraX Recorder as the service builds it: media spec and the target bit rate.
package video;

import android.util.Range;

import quality.QualitySelector;

public class Recorder extends y0.a0_2 {
    public final MediaSpec mediaSpec;

    /**
     * Executor and encoder factories are ignored here; CameraX's Recorder runs on that executor
     * and encodes with those factories.
     */
    public Recorder(MediaSpec mediaSpec, Object executor, Object videoEncoderFactory, Object audioEncoderFactory,
            long requiredFreeStorage) {
        this.mediaSpec = mediaSpec;
    }

    @Override
    public long bitRate() {
        Object range = mediaSpec != null && mediaSpec.videoSpec instanceof y0.k_2 spec ? spec.c : null;
        if (range instanceof Range && (Integer) ((Range) range).getUpper() < Integer.MAX_VALUE) {
            return (Integer) ((Range) range).getUpper();
        }
        return 8000000L;
    }

    // The frame height of the selected quality (FHD when unset).
    public int qualityHeight() {
        Object selector = mediaSpec != null && mediaSpec.videoSpec instanceof y0.k_2 spec ? spec.a : null;
        return selector instanceof QualitySelector qualities ? qualities.height() : QualityLevel.FHD.height;
    }
}
