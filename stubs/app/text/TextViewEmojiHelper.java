// Stand-in for EmojiCompat's TextView helper (compile only).
package app.text;

import android.widget.TextView;

public class TextViewEmojiHelper {
    public TextViewEmojiHelper(TextView textView) {
    }
}
