// The loader configuration under the name the app calls: wraps Universal Image Loader's ImageLoaderConfiguration.
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class g {
    final ImageLoaderConfiguration real;

    g(ImageLoaderConfiguration real) {
        this.real = real;
    }
}
