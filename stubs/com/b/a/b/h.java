// The loader configuration builder under the name the app calls: hands on to Universal Image Loader's builder.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class h {
    private final ImageLoaderConfiguration.Builder real;

    public h(Context context) {
        real = new ImageLoaderConfiguration.Builder(context);
    }

    public h a() {
        real.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public h b() {
        real.writeDebugLogs();
        return this;
    }

    public h a(com.b.a.a.a.b.c nameGenerator) {
        real.diskCacheFileNameGenerator(nameGenerator);
        return this;
    }

    public h a(com.b.a.b.a.i order) {
        real.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
        return this;
    }

    public g c() {
        return new g(real.build());
    }
}
