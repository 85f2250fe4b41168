// Stand-in for androidx.core WindowInsetsControllerCompat's API 35 impl (minified i2.o1_2): as the API 30 one.
package i2;

import android.view.Window;

public final class o1_2 extends n1_2 {
    public o1_2(Window window, a1.d_2 keyboard) {
        super(window, keyboard);
    }
}
