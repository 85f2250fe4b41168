// Stand-in for androidx.activity.result ActivityResultCallback (minified c.b_2): a(result).
package c;

public interface b_2 {
    void a(Object result);
}
