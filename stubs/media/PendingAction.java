// Stand-in for a library pending action (compile only).
package media;

public class PendingAction {
    public void runAction() {
    }
}
