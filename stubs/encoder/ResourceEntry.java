// Stand-in for a CameraX releasable resource (compile only).
package encoder;

public class ResourceEntry {
    public void cleanup() {
    }
}
