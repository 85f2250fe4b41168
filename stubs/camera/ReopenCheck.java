// Stand-in for a CameraX delayed reopen check (compile only).
package camera;

public class ReopenCheck {
    public CameraOwner owner;
}
