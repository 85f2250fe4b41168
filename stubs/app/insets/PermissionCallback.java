// Stand-in for androidx.core OnApplyWindowInsetsListener (compile only).
package app.insets;

import android.view.View;

public interface PermissionCallback {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
