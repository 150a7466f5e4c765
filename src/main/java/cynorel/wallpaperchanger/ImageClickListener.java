/*
 * Click listener for a WebView in the image search popup; it reads the hit-test result of the
 * clicked point and checks its type.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.webkit.WebView;

final class ImageClickListener implements View.OnClickListener {

    final GoogleImageSearchPopup popup;

    ImageClickListener(GoogleImageSearchPopup popup) {
        this.popup = popup;
    }

	public final void onClick(View v) {
	    WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
	    if (hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
	        hitTestResult.getType();
	    }
	}
}
