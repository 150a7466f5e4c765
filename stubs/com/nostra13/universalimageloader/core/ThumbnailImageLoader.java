// Stand-in for the app's own build of Universal Image Loader's ImageLoader: the library's loader with the
// one displayImage the app calls that the library lacks.
package com.nostra13.universalimageloader.core;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public final class ThumbnailImageLoader extends ImageLoader {
    private static final ThumbnailImageLoader instance = new ThumbnailImageLoader();

    public static ThumbnailImageLoader getInstance() {
        return instance;
    }

    /**
     * Shows resId when one is given (not -1); else the image's MediaStore thumbnail file when it has one,
     * else the image at url.
     */
    public void displayImage(Context context, ContentResolver resolver, Uri thumbUri, int imageId, String url,
            ImageView view, DisplayImageOptions options, int resId) {
        if (resId != -1) {
            cancelDisplayTask(view);
            view.setImageResource(resId);
        } else if (thumbUri != null && thumbUri.getPath() != null && new File(thumbUri.getPath()).isFile()) {
            displayImage("file://" + thumbUri.getPath(), view, options);
        } else {
            displayImage(url, view, options);
        }
    }
}
