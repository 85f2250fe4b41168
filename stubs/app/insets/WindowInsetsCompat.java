// Stand-in for androidx.core WindowInsetsCompat (compile only).
package app.insets;

public class WindowInsetsCompat {
    public WindowInsetsImpl impl;

    public int getTopInset() {
        return 0;
    }
}
