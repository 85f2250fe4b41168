// Stand-in for a CameraX encoder session (compile only).
package encoder;

public class EncoderSession {
    public void close() {
    }
}
