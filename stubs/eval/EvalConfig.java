// Stand-in for a futures-library completer (compile only).
package eval;

public class EvalConfig {
    public Logger logger;
    public EvalResult result;
    public Object tag;
}
