// Stand-in for CameraX CameraInternal as the camera repository lists it: gives its CameraInfo.
package camera;

public interface CameraInfoProvider {
    CameraInfoEntry getCameraInfo();
}
