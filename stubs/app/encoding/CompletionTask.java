// Stand-in for a CameraX completion task run on success (compile only).
package app.encoding;

public interface CompletionTask {
    void run();
}
