// Stand-in for CameraX PreviewView.ScaleType (minified i1.i).
package i1;

public enum i {
    FILL_CENTER
}
