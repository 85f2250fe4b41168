// Stand-in for a minified CameraX class (a1.d_2, the value DispatchingCallback kind 0 forwards): compile-only.
package a1;

public final class d_2 {
}
