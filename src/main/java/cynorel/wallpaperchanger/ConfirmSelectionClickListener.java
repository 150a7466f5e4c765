/*
 * Dialog button handler that adds the current image's path to the popup's saved list, then returns
 * every saved path to the calling activity as OK and closes the popup.
 */
package cynorel.wallpaperchanger;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ConfirmSelectionClickListener implements DialogInterface.OnClickListener {
    final SearchResultListener listener;

    ConfirmSelectionClickListener(SearchResultListener listener) {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        listener.popup.savedImages.add(listener.popup.currentImage.path);
        Intent intent = listener.popup.getIntent();
        // Paths travel as a count under "size" plus one key per path; with two saved paths the
        // intent carries size=2, imagepath0 and imagepath1. The count is at least 1, since a path
        // was just added.
        intent.putExtra("size", listener.popup.savedImages.size());
        for (int j = 0; j < listener.popup.savedImages.size(); j++)
            intent.putExtra("imagepath" + j, listener.popup.savedImages.get(j));

        listener.popup.setResult(Activity.RESULT_OK, intent);
        listener.popup.finish();
    }
}
