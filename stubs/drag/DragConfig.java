// Stand-in for the drag configuration CompatUtils.updateTranslationOffset reads (compile only).
package drag;

public class DragConfig {
    public scroll.ScrollSettings settings;
    public float offset;
}
