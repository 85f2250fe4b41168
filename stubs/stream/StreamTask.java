// Stand-in for a CameraX stream task (compile only).
package stream;

public class StreamTask {
    public void execute() {
    }
}
