// Stand-in for androidx.core WindowInsetsCompat.Impl (compile only).
package app.insets;

public class WindowInsetsImpl {
    public boolean isConsumed() {
        return false;
    }
}
