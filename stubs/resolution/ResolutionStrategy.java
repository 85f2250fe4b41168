// Stand-in for CameraX ResolutionStrategy: only HIGHEST_AVAILABLE is used.
package resolution;

public class ResolutionStrategy {
    public static final ResolutionStrategy HIGHEST_AVAILABLE = new ResolutionStrategy();
}
