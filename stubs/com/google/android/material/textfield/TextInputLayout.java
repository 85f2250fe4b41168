// Stand-in for Material TextInputLayout (compile only): the minified child view R.
package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public View R;

    public TextInputLayout(Context context) {
        super(context);
    }
}
