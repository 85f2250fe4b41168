// Stand-in for CameraX's AutoValue builders that share minified a1.b_2: the MediaSpec builder
// (P output format, Q video spec, R audio spec; build()) and the output options' limits
// (Q file size limit in bytes, R duration limit in ms).
package a1;

import video.MediaSpec;

public class b_2 {
    public Object P;
    public Object Q;
    public Object R;

    public b_2() {
    }

    public b_2(int kind) {
    }

    public MediaSpec build() {
        return new MediaSpec(P, Q, R);
    }
}
