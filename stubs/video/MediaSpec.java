// Stand-in for CameraX MediaSpec: output format, video spec (y0.k_2) and audio spec.
package video;

public class MediaSpec {
    public final Object outputFormat;
    public final Object videoSpec;
    public final Object audioSpec;

    public MediaSpec(Object outputFormat, Object videoSpec, Object audioSpec) {
        this.outputFormat = outputFormat;
        this.videoSpec = videoSpec;
        this.audioSpec = audioSpec;
    }
}
