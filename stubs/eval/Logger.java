// Stand-in for a futures-library failure sink (compile only).
package eval;

public class Logger {
    public void log(Exception e) {
    }
}
