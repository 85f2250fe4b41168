// Stand-in for a minified AndroidX class that R8 merged for several roles (b1.f_2): two plain slots P and Q used
// by the camera code, and SavedStateRegistry's registerSavedStateProvider as Q(key, provider), keeping the
// providers in P. Nothing reads the providers back in this app.
package b1;

import java.util.LinkedHashMap;

public class f_2 {
    public Object P;
    public Object Q;

    public f_2() {
    }

    public f_2(Object p, Object q) {
        this.P = p;
        this.Q = q;
    }

    public final void Q(String key, Object provider) {
        if (P == null) P = new LinkedHashMap<String, Object>();
        ((LinkedHashMap<String, Object>) P).put(key, provider);
    }
}
