// Stand-in for a CameraX video observable subscription (minified y0.g0): compile only.
package y0;

public class g0 {
}
