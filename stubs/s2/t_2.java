// Stand-in for CameraX FileDescriptorOutputOptions.Builder (minified s2.t_2; also the base the
// QualitySelector stand-in shares the name with): P holds the limits (a1.b_2 Q size, R duration).
package s2;

import android.os.ParcelFileDescriptor;

public class t_2 {
    public final ParcelFileDescriptor fileDescriptor;
    public a1.b_2 P;

    protected t_2() {
        this.fileDescriptor = null;
    }

    public t_2(ParcelFileDescriptor fileDescriptor) {
        if (fileDescriptor == null) {
            throw new NullPointerException("File descriptor can't be null.");
        }
        this.fileDescriptor = fileDescriptor;
        P = new a1.b_2();
        P.Q = 0L;
        P.R = 0L;
    }

    public y0.m_2 b() {
        return new y0.m_2(fileDescriptor, ((Number) P.R).longValue(), ((Number) P.Q).longValue());
    }
}
