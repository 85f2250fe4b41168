// Stand-in for androidx.activity.result.contract ActivityResultContracts (one class for several contracts
// picked by kind). Only kind 0, RequestMultiplePermissions, is used: input String[], result
// Map<String, Boolean> (permission -> granted).
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashMap;

public final class ActivityResultContracts {
    /**
     * Never read here: createIntent and parseResult act as RequestMultiplePermissions for any
     * kind, unlike the library's separate nested contract classes.
     */
    public final int kind;

    public ActivityResultContracts(int kind) {
        this.kind = kind;
    }

    public final Intent createIntent(Context context, Object input) {
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", (String[]) input);
    }

    public final Object parseResult(int resultCode, Intent intent) {
        if (resultCode != -1 || intent == null) return Collections.emptyMap();
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] results = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (permissions == null || results == null) return Collections.emptyMap();
        LinkedHashMap<String, Boolean> map = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length && i < results.length; i++) map.put(permissions[i], results[i] == 0);
        return map;
    }
}
