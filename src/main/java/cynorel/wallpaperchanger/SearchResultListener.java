package cynorel.wallpaperchanger;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cynorel.wallpaperchanger.download.ImageItem;
import cynorel.wallpaperchanger.download.SearchResultCallback;

import java.util.ArrayList;

final class SearchResultListener implements SearchResultCallback {

    final GoogleImageSearchPopup popup;

    SearchResultListener(GoogleImageSearchPopup popup) {
        this.popup = popup;
    }

	/**
	 * A null result only shows a toast. Otherwise the found image URL is cleared, the saved file
	 * becomes the current image, the state becomes 4, the help layout is hidden and the user is
	 * asked whether to continue.
	 */
	public final void onResult(ArrayList result) {
		if (result == null) {
			Toast.makeText(popup.getApplicationContext(), R.string.not_available_down, Toast.LENGTH_SHORT).show();
		} else {
			popup.imageUrl = "";
			popup.currentImage.path = ((ImageItem) result.get(0)).linkUrl;
			TextView tvHelp;
	        tvHelp = (TextView)popup.findViewById(R.id.tvHelp);
	        tvHelp.setText(R.string.download_msg);
	        popup.searchState = 4;
			// The dialog below cannot be cancelled, so the user must answer yes or no.
			popup.helpLayout.setVisibility(View.GONE);
		    (new AlertDialog.Builder(popup)).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.alert).setMessage(R.string.continue_down).setPositiveButton(R.string.yes, new AddCurrentClickListener(this)).setCancelable(false).setNegativeButton(R.string.no, new ConfirmSelectionClickListener(this)).create().show();
		}
	}
}
