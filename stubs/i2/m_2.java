// Stand-in for androidx.core OnApplyWindowInsetsListener (minified i2.m_2).
package i2;

import android.view.View;

public interface m_2 {
    k1_2 m(View view, k1_2 insets);
}
