// Stand-in for a futures-library resolver body (compile only).
package eval;

public interface Evaluable {
    String evaluate(EvalConfig config) throws Exception;
}
