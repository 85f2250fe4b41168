// Stand-in for androidx.core's API 30 context helpers: only the members CompatUtils calls.
package attribution;

import android.content.Context;

public final class ContextApi30 {
    public static String getAttributionTag(Context context) {
        return context.getAttributionTag();
    }

    public static Context createAttributionContext(Context context, String tag) {
        return context.createAttributionContext(tag);
    }
}
