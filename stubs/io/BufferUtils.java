// Stand-in for androidx.core TypefaceCompatUtil / EmojiCompat MetadataListReader (compile only).
package io;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public final class BufferUtils {
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        return null;
    }

    public static Object readMetadata(MappedByteBuffer buffer) {
        return null;
    }
}
