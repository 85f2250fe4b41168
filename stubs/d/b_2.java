// Stand-in for androidx.activity.result.contract ActivityResultContracts (minified d.b_2, one class for several
// contracts picked by kind). Only kind 0, RequestMultiplePermissions, is used: input String[], result
// Map<String, Boolean> (permission -> granted).
package d;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashMap;

public final class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    /** createIntent */
    public final Intent a(Context context, Object input) {
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", (String[]) input);
    }

    /** parseResult */
    public final Object b(int resultCode, Intent intent) {
        if (resultCode != -1 || intent == null) return Collections.emptyMap();
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] results = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (permissions == null || results == null) return Collections.emptyMap();
        LinkedHashMap<String, Boolean> map = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length && i < results.length; i++) map.put(permissions[i], results[i] == 0);
        return map;
    }
}
