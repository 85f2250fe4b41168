// Stand-in for androidx ProcessLifecycleOwner (minified h0_2): counters and registry (compile only).
package androidx.lifecycle;

public class h0_2 {
    public int O;
    public int P;
    public boolean Q;
    public boolean R;
    public v_2 T;
}
