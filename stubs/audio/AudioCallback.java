// Stand-in for a CameraX AudioSource callback (compile only).
package audio;

public class AudioCallback {
    public AudioInput input;
}
