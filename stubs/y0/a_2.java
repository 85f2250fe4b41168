// Stand-in for CameraX AudioSpec (minified y0.a_2): a() builder, c() build.
package y0;

public class a_2 {
    public static a_2 a() {
        return new a_2();
    }

    public a_2 c() {
        return this;
    }
}
