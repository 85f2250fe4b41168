// Stand-in for a CameraX delayed close check (compile only).
package camera;

public class CloseCheck {
    public CameraOwner owner;
}
