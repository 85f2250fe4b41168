// Stand-in for a media library state event: compile-only.
package media;

public class StateEvent {
}
