// Stand-in for CameraX SurfaceConfig (compile only).
package camera;

import java.util.HashMap;

public class StreamSpec {
    public static final HashMap formats = new HashMap<>();
    public static final SizeCategory[] STANDARD_SIZES = {SizeCategory.VGA, SizeCategory.S720P_16_9, SizeCategory.S1440P_4_3};
    public final StreamType type;
    public final SizeCategory size;
    public final StreamUseCase useCase;

    public StreamSpec(StreamType type, SizeCategory size, StreamUseCase useCase) {
        this.type = type;
        this.size = size;
        this.useCase = useCase;
    }
}
