// Stand-in for a minified CameraX class (a minified library callback named app.ui.t_2): compile-only, only the members the app code touches.
package app.ui;

public class t_2 {
    public t_2(int kind) {
    }
}
