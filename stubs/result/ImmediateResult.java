// Stand-in for ActivityResultContract.SynchronousResult (compile only).
package result;

public class ImmediateResult {
}
