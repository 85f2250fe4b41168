// Stand-in for EmojiCompat MetadataRepo (compile only).
package emoji;

import android.graphics.Typeface;

public class FontMetadata {
    public FontMetadata(Typeface typeface, Object metadata) {
    }
}
