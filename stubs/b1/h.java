// Stand-in for the minified record base b1.h (desugared java.lang.Record) with the two small
// static helpers the app calls: string concatenation and the name of a CameraX camera state.
package b1;

public abstract class h {
    public static String e(String first, String second) {
        return first + second;
    }

    /**
     * Camera state type 1..5 as CameraX names it; anything else is "null".
     */
    public static String o(int type) {
        switch (type) {
            case 1:
                return "PENDING_OPEN";
            case 2:
                return "OPENING";
            case 3:
                return "OPEN";
            case 4:
                return "CLOSING";
            case 5:
                return "CLOSED";
            default:
                return "null";
        }
    }
}
