// Stand-in for CameraX UseCaseGroup.Builder: collects use cases and effects.
package camera;

import java.util.ArrayList;

public class UseCaseGroupBuilder {
    public final ArrayList useCases = new ArrayList<>();
    public final ArrayList effects = new ArrayList<>();

    public UseCaseGroup build() {
        return new UseCaseGroup(useCases, effects);
    }
}
