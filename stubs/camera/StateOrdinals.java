// Stand-in for an enum-ordinal lookup of a CameraX state (compile only).
package camera;

public final class StateOrdinals {
    public static int ordinalOf(Object state) {
        return state instanceof Enum ? ((Enum) state).ordinal() + 1 : 0;
    }
}
