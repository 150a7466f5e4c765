// The image loader under the name the app calls (com.b.a.b.f): hands on to Universal Image Loader's ImageLoader.
package com.b.a.b;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public final class f {
    private static final f instance = new f();

    public static f a() {
        return instance;
    }

    public void a(g config) {
        ImageLoader.getInstance().init(config.real);
    }

    public void b() {
        ImageLoader.getInstance().stop();
    }

    /**
     * Shows resId when one is given (not -1); else the image's MediaStore thumbnail file when it has one,
     * else the image at url.
     */
    public void displayImage(Context context, ContentResolver resolver, Uri thumbUri, int imageId, String url,
            ImageView view, d_2 options, int resId) {
        ImageLoader loader = ImageLoader.getInstance();
        if (resId != -1) {
            loader.cancelDisplayTask(view);
            view.setImageResource(resId);
        } else if (thumbUri != null && thumbUri.getPath() != null && new File(thumbUri.getPath()).isFile()) {
            loader.displayImage("file://" + thumbUri.getPath(), view, options.real);
        } else {
            loader.displayImage(url, view, options.real);
        }
    }
}
