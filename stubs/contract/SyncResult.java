// Stand-in for ActivityResultContract.SynchronousResult: compile-only.
package contract;

public class SyncResult {
    public Object value;
}
