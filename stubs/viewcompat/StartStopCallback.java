// Stand-in for the start/stop callback interface CompatUtils implements (compile only).
package viewcompat;

public interface StartStopCallback {
    void onStart();

    void onStop();
}
