// Stand-in for CameraX AudioSource (compile only).
package audio;

public class AudioInput {
    public int state;
    public boolean restartPending;

    public void setState(int state) {
    }

    public void refresh() {
    }

    public void restart() {
    }
}
