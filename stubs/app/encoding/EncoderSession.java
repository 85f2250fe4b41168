// Stand-in for CameraX VideoEncoderSession (compile only).
package app.encoding;

public class EncoderSession {
    public void onConfigureFailed() {
    }
}
