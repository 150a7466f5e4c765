/*
 * Dialog button handler that appends the path of the popup's current image to the popup's
 * saved-image list and does nothing else.
 */
package cynorel.wallpaperchanger;

import android.content.DialogInterface;

final class AddCurrentClickListener implements DialogInterface.OnClickListener {
    final SearchResultListener listener;

    AddCurrentClickListener(SearchResultListener listener) {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        listener.popup.savedImages.add(listener.popup.currentImage.path);
    }
}
