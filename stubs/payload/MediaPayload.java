// Stand-in for a media library payload: compile-only.
package payload;

public class MediaPayload {
}
