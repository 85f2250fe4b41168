// Stand-in for Material SideSheetBehavior (compile only): minified drag helper i, state h_2, setState r.
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    public drag.DragHelper i;
    public int h_2;

    public void r(int state) {
    }
}
