// Stand-in for a minified CameraX class (j0.a_2, an async function): compile-only, only the members the app code touches.
package j0;

public interface a_2 {
    k4.a_2 apply(Object input);
}
