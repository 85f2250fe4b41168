// Stand-in for Material's sheet StateSettlingTracker (compile only).
package sheet;

public class StateSettler {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void settle(int state) {
    }
}
