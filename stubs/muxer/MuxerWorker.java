// Stand-in for a CameraX muxer worker (compile only).
package muxer;

public class MuxerWorker {
    public boolean stopRequested;

    public void signal() {
    }
}
