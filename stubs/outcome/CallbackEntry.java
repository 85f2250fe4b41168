// Stand-in for the ActivityResultRegistry callback-and-contract entry: compile-only.
package outcome;

public class CallbackEntry {
    public WindowInsetsCallback callback;
}
