// Stand-in for androidx.core SoftwareKeyboardControllerCompat: holds the view the insets controller was made for;
// nothing in the app shows or hides the keyboard.
package androidx.core.view;

import android.view.View;

public final class SoftwareKeyboardControllerCompat {
    public final View view;

    public SoftwareKeyboardControllerCompat(View view) {
        this.view = view;
    }
}
