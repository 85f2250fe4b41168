// Stand-in for AppCompat's TintTypedArray (compile only).
package tint;

import android.content.res.ColorStateList;

public class MutableSpec {
    public Object source;

    public ColorStateList getColorStateList(int index) {
        return null;
    }
}
