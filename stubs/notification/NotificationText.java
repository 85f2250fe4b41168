// Stand-in for androidx.core's NotificationCompat.Builder.limitCharSequenceLength.
package notification;

public final class NotificationText {
    public static CharSequence limitText(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }
}
