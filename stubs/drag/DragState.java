// Stand-in for the drag state CompatUtils.updateTranslationOffset refreshes (compile only).
package drag;

public class DragState {
    public DragConfig config;

    public void refresh() {
    }
}
