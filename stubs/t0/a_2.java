// Stand-in for CameraX OverlayEffect's Frame (minified t0.a_2): a overlay surface, b its locked
// canvas, e crop rect, f rotation degrees.
package t0;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

public class a_2 {
    public Surface a;
    public Canvas b;
    public Rect e;
    public int f;
}
