/*
 * On a long press over an image in the search WebView, downloads that image through the popup.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

final class ImageLongClickListener implements View.OnLongClickListener {

    final GoogleImageSearchPopup popup;

    ImageLongClickListener(GoogleImageSearchPopup popup) {
        this.popup = popup;
    }

    public final boolean onLongClick(View v) {
        WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // Get the url of the image
            if(hitTestResult.getExtra() != null)
            {
            // An extra that starts with an inline base64 JPEG data URI is not downloaded; a toast
            // is shown instead, and a null extra is skipped by the check above.
            if(hitTestResult.getExtra().indexOf("data:image/jpeg;base64") == 0)
            {
            	Toast.makeText(popup.getApplicationContext(), R.string.download_msg5, Toast.LENGTH_SHORT).show();
            }
            else
            	popup.downloadImage(hitTestResult.getExtra());
            }
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
