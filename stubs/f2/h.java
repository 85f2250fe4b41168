// Stand-in for androidx.appcompat AlertDialog.Builder (minified f2.h): P = the g.b_2 params; c(text, listener)
// negative button, d(text, listener) positive button, a() create, b() create and show.
package f2;

import android.content.Context;
import android.content.DialogInterface;

public class h {
    public final g.b_2 P;

    public h(Context context) {
        this.P = new g.b_2(context);
    }

    public final h c(CharSequence text, DialogInterface.OnClickListener listener) {
        P.i = text;
        P.j = listener;
        return this;
    }

    public final h d(CharSequence text, DialogInterface.OnClickListener listener) {
        P.g = text;
        P.h = listener;
        return this;
    }

    public final g.f_2 a() {
        return new g.f_2(P);
    }

    public final g.f_2 b() {
        g.f_2 dialog = a();
        dialog.show();
        return dialog;
    }
}
