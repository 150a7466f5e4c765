// Stand-in for the ad SDK's logger: writes to android.util.Log and keeps the downloaded close-button image.
package net.daum.adam.publisher.impl;

import android.graphics.Bitmap;
import android.util.Log;

public final class AdLogger {
    private static Bitmap closeButtonImage;

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static Bitmap getCloseButtonImage() {
        return closeButtonImage;
    }

    public static void setCloseButtonImage(Bitmap image) {
        closeButtonImage = image;
    }
}
