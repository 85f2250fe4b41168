// Stand-in for CameraX UseCaseGroup: the use cases and effects bound together.
package camera;

import java.util.ArrayList;
import java.util.List;

public class UseCaseGroup implements UseCaseNode {
    public final ArrayList useCases;
    public final ArrayList effects;

    public UseCaseGroup(List useCases) {
        this(useCases, new ArrayList<>());
    }

    public UseCaseGroup(List useCases, List effects) {
        this.useCases = new ArrayList<>(useCases);
        this.effects = new ArrayList<>(effects);
    }
}
