// Stand-in for androidx.core SoftwareKeyboardControllerCompat (minified a1.d_2): holds the view the insets
// controller was made for; nothing in the app shows or hides the keyboard.
package a1;

import android.view.View;

public final class d_2 {
    public final View view;

    public d_2(View view) {
        this.view = view;
    }
}
