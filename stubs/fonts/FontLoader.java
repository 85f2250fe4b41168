// Stand-in for EmojiCompat's FontRequestMetadataLoader (compile only).
package fonts;

import android.content.Context;

public class FontLoader {
    public final Object lock = new Object();
    public core.HeartbeatApi callback;
    public Context context;
    public Object helper;

    public fontdata.FontEntry fetchFont() {
        return null;
    }

    public void cleanUp() {
    }
}
