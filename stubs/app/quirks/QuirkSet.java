// Stand-in for CameraX Quirks (compile only).
package app.quirks;

public class QuirkSet {
    public Object get(Class quirkClass) {
        return null;
    }
}
