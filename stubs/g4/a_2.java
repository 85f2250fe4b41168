// Stand-in for Material's SwitchMaterial (minified g4.a_2): an android.widget.Switch.
package g4;

import android.content.Context;
import android.widget.Switch;

public class a_2 extends Switch {
    public a_2(Context context) {
        super(context);
    }
}
