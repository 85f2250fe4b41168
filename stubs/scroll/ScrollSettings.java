// Stand-in for the scroll settings of a drag configuration (compile only).
package scroll;

public class ScrollSettings {
    public boolean enabled;
}
