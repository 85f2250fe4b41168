// Stand-in for a minified CameraX camera-info type (f0.x2_2) that HeartbeatReporter's
// compile-only timebase constructor takes: no members are called.
package f0;

public class x2_2 {
}
