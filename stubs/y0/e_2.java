// Stand-in for the Recorder's audio source info (minified y0.e_2): b.e is non-zero when the
// recorder supports audio.
package y0;

public class e_2 {
    public final Info b;

    public e_2(int channels) {
        this.b = new Info(channels);
    }

    public static final class Info {
        public final int e;

        Info(int e) {
            this.e = e;
        }
    }
}
