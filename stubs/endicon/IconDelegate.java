// Stand-in for Material's text-field end icon delegate (compile only).
package endicon;

public class IconDelegate {
    public void updateState(boolean state) {
    }
}
