// Stand-in for the context type of an activity-result contract (compile only).
package host;

public class ResultHost {
}
