// Stand-in for a library int box (compile only).
package app.values;

public class IntHolder {
    public IntHolder(int value) {
    }
}
