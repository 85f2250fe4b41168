// Stand-in for the ActivityResultRegistry role that app.ui.DispatchRunnable 0/1 touches: compile-only.
package app.ui;

import android.content.Intent;

import java.util.Map;
import java.util.Set;

public class ResultRegistry {
    public Map keyByRequestCode;
    public Map callbacksByKey;
    public Map pendingResults;
    public Map parsedResults;
    public Set launchedKeys;

    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
