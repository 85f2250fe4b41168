// Stand-in for the camera library's function-to-async-function adapter: applies the function it wraps.
package adapters;

import java.util.function.Function;

public class FunctionAdapter {
    public final Function function;

    public FunctionAdapter(Function function) {
        this.function = function;
    }

    public Object apply(Object input) {
        return function.apply(input);
    }
}
