// Stand-in for Material's SwitchMaterial: an android.widget.Switch.
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.widget.Switch;

public class SwitchMaterial extends Switch {
    public SwitchMaterial(Context context) {
        super(context);
    }
}
