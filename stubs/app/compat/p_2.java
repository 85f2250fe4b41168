// Stand-in for CameraX CameraFilter (minified app.compat.p_2): keeps the matching camera infos.
package app.compat;

import java.util.ArrayList;
import java.util.List;

public interface p_2 {
    ArrayList a(List cameraInfos);
}
