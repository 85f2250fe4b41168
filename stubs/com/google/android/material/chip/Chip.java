// Stand-in for Material's Chip: only the field the app reads (W, the user's OnCheckedChangeListener).
package com.google.android.material.chip;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class Chip extends CheckBox {
    public CompoundButton.OnCheckedChangeListener W;

    public Chip(Context context) {
        super(context);
    }
}
