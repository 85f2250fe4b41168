// Stand-in for a CameraX resource map (compile only).
package encoder;

import java.util.HashMap;

public class EntryMap extends HashMap {
}
