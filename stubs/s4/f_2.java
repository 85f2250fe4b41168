// Stand-in for a minified Kotlin array-as-collection (s4.f_2).
package s4;

import java.util.ArrayList;
import java.util.Arrays;

public class f_2 extends ArrayList {
    public f_2(Object[] values, boolean copy) {
        super(Arrays.asList(values));
    }
}
