// Stand-in for CameraX's recording record (minified y0.h): X is the event listener (compile only;
// the recording stand-in delivers its events itself).
package y0;

public class h {
    public androidx.core.util.Consumer X;
}
