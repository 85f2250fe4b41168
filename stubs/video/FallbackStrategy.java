// Stand-in for CameraX FallbackStrategy: a quality and a rule (3 = lower, else higher).
package video;

public class FallbackStrategy {
    public final QualityLevel quality;
    public final int rule;

    public FallbackStrategy(QualityLevel quality, int rule) {
        this.quality = quality;
        this.rule = rule;
    }
}
