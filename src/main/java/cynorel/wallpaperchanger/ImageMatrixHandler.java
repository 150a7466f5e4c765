/*
 * Handler that, for each message, runs the view's shared image matrix through constrainMatrix for
 * the target view and then applies it, so constraining always happens before the matrix is shown.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;

final class ImageMatrixHandler extends Handler {
    final ImageViewEx imageView;

    ImageMatrixHandler(ImageViewEx imageView) {
        this.imageView = imageView;
    }

    public final void handleMessage(Message message) {
        imageView.constrainMatrix(imageView.imageMatrix, imageView.targetView);
        imageView.targetView.setImageMatrix(imageView.imageMatrix);
        super.handleMessage(message);
    }
}
