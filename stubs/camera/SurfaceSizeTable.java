// Stand-in for CameraX SurfaceSizeDefinition (compile only).
package camera;

import android.util.Size;

import java.util.HashMap;

public class SurfaceSizeTable {
    public HashMap maximumSizes = new HashMap<>();
    public HashMap ultraMaximumSizes = new HashMap<>();
    public HashMap size720pMap = new HashMap<>();
    public HashMap size1440pMap = new HashMap<>();
    public Size vgaSize;
    public Size previewSize;
    public Size recordSize;
}
