// Stand-in for androidx.appcompat AlertController (minified g.e_2): i = the positive Button, set once the dialog
// has built its views (first show).
package g;

import android.widget.Button;

public final class e_2 {
    public Button i;
}
