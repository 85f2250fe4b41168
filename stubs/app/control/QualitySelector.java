// Stand-in for a CameraX holder whose delegate is invalidated (compile only).
package app.control;

public class QualitySelector {
    public Delegate delegate;

    public interface Delegate {
        void invalidate();
    }
}
