// Stand-in for androidx.core TypefaceCompat (compile only).
package typefaces;

import android.content.Context;
import android.graphics.Typeface;

public final class TypefaceFactory {
    public static Typeface create(Context context, fontdata.FontEntry[] fonts, int style) {
        return null;
    }
}
