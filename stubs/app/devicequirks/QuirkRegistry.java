// Stand-in for CameraX DeviceQuirks (compile only).
package app.devicequirks;

public final class QuirkRegistry {
    public static final app.quirks.QuirkSet quirks = new app.quirks.QuirkSet();
}
