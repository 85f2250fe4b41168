// Stand-in for the default overscroll delegate (compile only).
package drag;

public class DefaultHeartbeatApi extends common.HeartbeatApi {
}
