// Stand-in for CameraX's camera implementation as its state checks use it (compile only).
package camera;

public class CameraOwner {
    public int internalState;

    public void closeCamera(boolean abort) {
    }

    public void openCamera() {
    }
}
