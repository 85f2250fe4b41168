// Stand-in for EmojiCompat's EditText helper (compile only).
package app.support;

import android.widget.EditText;

public class CameraHost {
    public CameraHost(EditText editText) {
    }
}
