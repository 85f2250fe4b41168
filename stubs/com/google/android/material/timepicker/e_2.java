// Stand-in for a minified Material time picker class (compile only).
package com.google.android.material.timepicker;

public class e_2 {
    public void e() {
    }
}
