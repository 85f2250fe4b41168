// Stand-in for CameraX AspectRatioStrategy: the preferred aspect ratio (0 = 4:3, 1 = 16:9).
package resolution;

public class AspectRatioStrategy {
    public static final AspectRatioStrategy RATIO_4_3 = new AspectRatioStrategy(0);
    public static final AspectRatioStrategy RATIO_16_9 = new AspectRatioStrategy(1);
    public final int ratio;

    public AspectRatioStrategy(int ratio) {
        this.ratio = ratio;
    }
}
