// Stand-in for ComponentActivity's draw-reporting part (compile only): the lazy FullyDrawnReporter.
package host;

import android.app.Activity;

public class HostActivity extends Activity {
    public Lazy drawReporter;

    public interface Lazy {
        Object getValue();
    }
}
