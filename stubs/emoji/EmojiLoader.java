// Stand-in for an EmojiCompat loader (compile only).
package emoji;

public class EmojiLoader {
    public Object listener;
}
