// Stand-in for EmojiCompat.MetadataRepoLoader (compile only).
package app.emoji;

public interface MetadataLoader {
    void load(app.loading.HeartbeatApi callback);
}
