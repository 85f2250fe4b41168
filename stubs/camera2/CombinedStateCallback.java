// Stand-in for CameraX's combined CameraDevice.StateCallback (compile only).
package camera2;

import java.util.ArrayList;

public class CombinedStateCallback extends EmptyStateCallback {
    public final ArrayList callbacks;

    public CombinedStateCallback(ArrayList callbacks) {
        this.callbacks = callbacks;
    }
}
