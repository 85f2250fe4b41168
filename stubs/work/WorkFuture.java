// Stand-in for a futures-library future (compile only).
package work;

public class WorkFuture {
    public boolean cancel(boolean mayInterrupt) {
        return false;
    }
}
