// Stand-in for ProfileInstaller.DiagnosticsCallback (compile only).
package app.startup;

public interface InstallCallback {
    void onProfileCompressed();

    void onResult(int resultCode, Object data);
}
