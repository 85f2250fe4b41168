// Stand-in for CameraX StreamSpec as a bound use case reports it: the stream resolution.
package cameracore;

import android.util.Size;

public class StreamInfo {
    public final Size resolution;

    public StreamInfo(Size resolution) {
        this.resolution = resolution;
    }
}
