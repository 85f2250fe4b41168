// Stand-in for the overlay effect's surface processor as OverlayEffect takes it (no members used).
package surface;

public class SurfaceSink {
}
