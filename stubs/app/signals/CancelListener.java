// Stand-in for a cancellation-signal listener (compile only).
package app.signals;

public interface CancelListener {
    void onCancel();
}
