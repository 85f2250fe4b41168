// Stand-in for a CameraX encoder worker (compile only).
package encoder;

public class EncoderWorker {
    public boolean stopRequested;

    public void signal() {
    }
}
