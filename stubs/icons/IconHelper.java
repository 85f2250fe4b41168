// Stand-in for androidx.core's API 30 icon helper: an adaptive-bitmap icon from a content uri.
package icons;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class IconHelper {
    public static Icon createFromUri(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
