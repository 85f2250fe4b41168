// Stand-in for CameraX ResolutionFilter: reorders or narrows the candidate sizes.
package resolution;

import java.util.List;

public interface ResolutionFilter {
    List filter(List sizes, int rotationDegrees);
}
