// Stand-in for CameraX ZoomControl: setZoomRatio publishes the new ratio on the camera's zoom state.
package cameracore;

import app.compat.ZoomRatioValue;

public class ZoomControl {
    public final LiveState zoomState;

    public ZoomControl(LiveState zoomState) {
        this.zoomState = zoomState;
    }

    public void setZoomRatio(float ratio) {
        ZoomRatioValue value = () -> ratio;
        zoomState.setValue(value);
    }
}
