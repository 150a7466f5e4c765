/*
 * Receives status messages about the close-button image and records the result through AdLogger.
 * Codes other than 0, 1 and 2 are ignored.
 */
package net.daum.adam.publisher.impl.mraid;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import net.daum.adam.publisher.impl.AdLogger;

final class CloseButtonHandler extends Handler {
    @Override
    public final void handleMessage (final Message msg) {
        switch (msg.what) {
        case 0:
            AdLogger.log(MraidAdView.TAG, "DOWNLOADING CLOSE BUTTON IMAGE");
            break;
        case 1:
            AdLogger.log(MraidAdView.TAG, "USE INTERNAL BUTTON IMAGE");
            AdLogger.setCloseButtonImage(null); // use default image
            break;
        case 2:
            AdLogger.log(MraidAdView.TAG, "CLOSE BUTTON DOWNLOADED");
            // msg.obj must be a Bitmap or null here, otherwise the cast throws ClassCastException
            // on the handler's thread.
            AdLogger.setCloseButtonImage((Bitmap) msg.obj);
            break;
        }
    }
}
