// Stand-in for CameraX ZoomState: the value of CameraInfo.getZoomState() that CompatUtils reads.
package app.compat;

public interface ZoomRatioValue {
    float getRatio();
}
