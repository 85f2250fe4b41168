// Stand-in for CameraX CameraInternal as a use case reports it (VideoCapture.getCamera()).
package cameracore;

public interface CameraHandle {
}
