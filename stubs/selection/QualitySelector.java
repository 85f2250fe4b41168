// Stand-in for a CameraX selection helper (compile only).
package selection;

public class QualitySelector {
}
