// Stand-in for Material's MaterialAlertDialogBuilder (minified u3.b_2): the f2.h alert builder for a context.
package u3;

import android.content.Context;

public final class b_2 extends f2.h {
    public b_2(Context context) {
        super(context);
    }
}
