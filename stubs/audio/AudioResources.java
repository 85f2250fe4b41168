// Stand-in for CameraX audio resources (compile only).
package audio;

public class AudioResources {
    public Object entries;
}
