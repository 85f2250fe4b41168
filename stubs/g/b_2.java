// Stand-in for androidx.appcompat AlertController.AlertParams (minified g.b_2): d title, f message, g/h positive
// text and listener, i/j negative, k/l neutral, n items, p item listener, q custom view, r single choice,
// s checked item.
package g;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class b_2 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    public CharSequence i;
    public DialogInterface.OnClickListener j;
    public CharSequence k;
    public DialogInterface.OnClickListener l;
    public CharSequence[] n;
    public DialogInterface.OnClickListener p;
    public View q;
    public boolean r;
    public int s = -1;

    public b_2(Context context) {
        this.a = context;
    }
}
