// Stand-in for CameraX FileDescriptorOutputOptions (minified y0.m_2): the descriptor and limits.
package y0;

import android.os.ParcelFileDescriptor;

public class m_2 {
    public final ParcelFileDescriptor fileDescriptor;
    public final long durationLimitMillis;
    public final long fileSizeLimit;

    public m_2(ParcelFileDescriptor fileDescriptor, long durationLimitMillis, long fileSizeLimit) {
        this.fileDescriptor = fileDescriptor;
        this.durationLimitMillis = durationLimitMillis;
        this.fileSizeLimit = fileSizeLimit;
    }
}
