// Stand-in for EmojiCompat.MetadataRepoLoaderCallback (compile only).
package app.loading;

public class HeartbeatApi {
}
