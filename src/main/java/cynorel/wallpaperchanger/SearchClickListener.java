package cynorel.wallpaperchanger;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    final GoogleImageSearchPopup popup;

    SearchClickListener(GoogleImageSearchPopup _googleImageSearchPopup) {
        popup = _googleImageSearchPopup;
    }

	/**
	 * An empty query does nothing. Otherwise the query text is handed to downloadImage.
	 */
	public final void onClick(View v) {
        if(popup.query.length() > 0)
        {
        	popup.downloadImage(popup.query);
        }
	}
}
