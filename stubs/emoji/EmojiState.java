// Stand-in for an EmojiCompat state holder (compile only).
package emoji;

public class EmojiState {
    public void update() {
    }
}
