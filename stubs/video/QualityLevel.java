// Stand-in for CameraX Quality: HD, FHD and UHD with their frame heights; ALL lists them.
package video;

import java.util.List;

/**
 * Unlike CameraX Quality, SD, LOWEST and HIGHEST don't exist here.
 */
public final class QualityLevel {
    public static final QualityLevel HD = new QualityLevel("HD", 720);
    public static final QualityLevel FHD = new QualityLevel("FHD", 1080);
    public static final QualityLevel UHD = new QualityLevel("UHD", 2160);
    public static final List<QualityLevel> ALL = List.of(UHD, FHD, HD);
    public final String name;
    public final int height;

    private QualityLevel(String name, int height) {
        this.name = name;
        this.height = height;
    }

    @Override
    public String toString() {
        return name;
    }
}
