// Stand-in for a minified CameraX class (z.z0_2, a transformation info listener): compile-only, only the members the app code touches.
package z;

public interface z0_2 {
    void b(k_2 info);
}
