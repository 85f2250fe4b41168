// Stand-in for Material CarouselLayoutManager (compile only): the minified refresh l0().
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void l0() {
    }
}
