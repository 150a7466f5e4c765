package cynorel.wallpaperchanger;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    final GoogleImageSearchPopup popup;

    SearchClickListener(GoogleImageSearchPopup popup) {
        this.popup = popup;
    }

	/**
	 * An empty imageUrl does nothing. Otherwise the found image URL is handed to downloadImage.
	 */
	public final void onClick(View v) {
        if(popup.imageUrl.length() > 0)
        {
        	popup.downloadImage(popup.imageUrl);
        }
	}
}
