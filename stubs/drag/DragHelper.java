// Stand-in for ViewDragHelper (compile only): the settling step the side sheet polls.
package drag;

public class DragHelper {
    public boolean continueSettling() {
        // Always false: never settling.
        return false;
    }
}
