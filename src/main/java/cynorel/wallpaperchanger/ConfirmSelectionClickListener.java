package cynorel.wallpaperchanger;

import android.content.DialogInterface;
import android.content.Intent;

final class ConfirmSelectionClickListener implements DialogInterface.OnClickListener {
    final SearchResultListener listener;

    ConfirmSelectionClickListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the shown image, then returns every saved path as "imagepath0".."imagepathN-1", with N
     * in "size".
     */
    public final void onClick(DialogInterface dialoginterface, int i) {
        listener.popup.savedImages.add(listener.popup.currentImage.path);
        Intent intent = listener.popup.getIntent();
        intent.putExtra("size", listener.popup.savedImages.size());
        for (int j = 0; j < listener.popup.savedImages.size(); j++)
            intent.putExtra((new StringBuilder("imagepath")).append(j).toString(), (String)listener.popup.savedImages.get(j));

        // -1 is RESULT_OK.
        listener.popup.setResult(-1, intent);
        listener.popup.finish();
    }
}
