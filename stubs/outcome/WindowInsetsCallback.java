// Stand-in for an ActivityResultCallback: compile-only.
package outcome;

public interface WindowInsetsCallback {
    void onResult(Object result);
}
