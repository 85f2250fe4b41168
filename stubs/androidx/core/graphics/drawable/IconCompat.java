// Stand-in for androidx.core's IconCompat under its minified member names (a type, b object, e/f
// ints, g tint list, h tint mode, j resource package, k default tint mode): only what the app uses.
package androidx.core.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

public final class IconCompat {
    public static final PorterDuff.Mode k = PorterDuff.Mode.SRC_IN;
    public int a = -1;
    public Object b;
    public int e;
    public int f;
    public ColorStateList g;
    public PorterDuff.Mode h = k;
    public String j;

    /**
     * A resource icon (type 2) of this package.
     */
    public static IconCompat a(int resId) {
        IconCompat icon = new IconCompat();
        icon.a = 2;
        icon.e = resId;
        icon.b = "";
        icon.j = "";
        return icon;
    }

    public int b() {
        if (a == -1) {
            return ((Icon) b).getResId();
        }
        if (a != 2) {
            throw new IllegalStateException("called getResId() on " + this);
        }
        return e;
    }

    public Uri c() {
        if (a == -1) {
            return ((Icon) b).getUri();
        }
        if (a != 4 && a != 6) {
            throw new IllegalStateException("called getUri() on " + this);
        }
        return Uri.parse((String) b);
    }
}
