// The display options builder under the name the app calls: hands on to Universal Image Loader's builder.
package com.b.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class e_2 {
    private final DisplayImageOptions.Builder real = new DisplayImageOptions.Builder();

    public e_2 a() {
        real.resetViewBeforeLoading(true);
        return this;
    }

    public e_2 b() {
        real.cacheInMemory(true);
        return this;
    }

    public e_2 c() {
        real.cacheOnDisk(true);
        return this;
    }

    public e_2 d() {
        real.considerExifParams(true);
        return this;
    }

    public e_2 e() {
        return this;
    }

    public e_2 a(Bitmap.Config config) {
        real.bitmapConfig(config);
        return this;
    }

    public e_2 a(BitmapFactory.Options options) {
        real.decodingOptions(options);
        return this;
    }

    public d_2 f() {
        return new d_2(real.build());
    }
}
