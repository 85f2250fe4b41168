// Stand-in for the alternate overscroll delegate (compile only).
package drag;

public class AlternateHeartbeatApi extends common.HeartbeatApi {
}
