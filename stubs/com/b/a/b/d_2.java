// The display options under the name the app calls: wraps Universal Image Loader's DisplayImageOptions.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
    final DisplayImageOptions real;

    d_2(DisplayImageOptions real) {
        this.real = real;
    }
}
