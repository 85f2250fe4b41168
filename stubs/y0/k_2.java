// Stand-in for CameraX VideoSpec (minified y0.k_2): a quality selector, b encode frame rate, c bit rate
// range, d aspect ratio; f and e are the defaults.
package y0;

import android.util.Range;

import quality.QualitySelector;

import video.FallbackStrategy;
import video.QualityLevel;

public class k_2 {
    public static final s2.t_2 f = new QualitySelector(QualityLevel.ALL, new FallbackStrategy(QualityLevel.HD, 3));
    public static final Range<Integer> e = new Range<>(0, Integer.MAX_VALUE);
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public k_2(Object a, Object b, Object c, Object d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
