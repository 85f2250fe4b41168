/*
 * Forwards observed values: kind 0 fans a callback value out to every executor registered in a
 * factory's P map, and any other kind passes the value straight to the target's c method.
 */
package app.camera.state;

import app.camera.state.r1_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ForwardingObserver implements androidx.lifecycle.Observer {

    public final int kind;
    public final Object target;

    public ForwardingObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        int mode = this.kind;
        Object target = this.target;
        switch (mode) {
            case 0:
                a1.b_2 tagBundleFactory = (a1.b_2) target;
                r1_2 cameraCaptureCallback = (r1_2) obj;
                HashMap map = (HashMap) tagBundleFactory.P;
                HashMap map2;
                // The map is copied under its own lock, so dispatch runs without holding the lock
                // and later changes to P do not disturb the iteration.
                synchronized (map) {
                    map2 = new HashMap((HashMap) tagBundleFactory.P);
                }
                // Each entry's value is the executor that receives the task for that entry, so one
                // value can run on several executors.
                for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
                    ((Executor) entry.getValue()).execute(new a.p_2(entry, cameraCaptureCallback, 12));
                }
                break;
            default:
                ((h0.g_2) target).c(obj);
                break;
        }
    }
}
