// Stand-in for a minified library owner class (s2.g0) that ValueHolder kind 1 wraps: compile-only.
package s2;

public class g0 {
}
