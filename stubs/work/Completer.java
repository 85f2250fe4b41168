// Stand-in for a futures-library completer (compile only).
package work;

public class Completer {
    public boolean set(Object value) {
        return false;
    }
}
