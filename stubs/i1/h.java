// Stand-in for CameraX PreviewView.ImplementationMode (minified i1.h).
package i1;

public enum h {
    PERFORMANCE
}
