// Stand-in for a futures-library future (compile only).
package eval;

public class EvalResult {
    public Logger logger;

    public EvalResult(EvalConfig config) {
    }
}
