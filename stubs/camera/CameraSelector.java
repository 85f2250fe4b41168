// Stand-in for CameraX CameraSelector: camera filters (app.compat.p_2) and an optional physical id.
package camera;

import app.compat.p_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CameraSelector {
    public final LinkedHashSet filters;
    public final String physicalId;

    public CameraSelector(LinkedHashSet filters, String physicalId) {
        this.filters = filters;
        this.physicalId = physicalId;
    }

    public List filter(List cameraInfos) {
        List result = new ArrayList(cameraInfos);
        for (Object filter : filters) {
            result = ((p_2) filter).a(result);
        }
        return result;
    }
}
