/*
 * Customizes the ad WebView's browser callbacks. JavaScript alerts become native dialogs whose OK
 * button releases the waiting script through JsResultClickListener. Page load completion is
 * logged, and a video view that the page hands over as a custom view is played directly.
 */
package net.daum.adam.publisher.impl.mraid;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import net.daum.adam.publisher.impl.AdLogger;

final class AdWebChromeClient extends WebChromeClient {
    AdWebChromeClient(AdWebView adView) {
        this.adView = adView;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean ret = false;

        if (view != null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle(url);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new JsResultClickListener(this, result));
                // The dialog can't be dismissed with back or an outside touch, so OK is the only
                // way to confirm the result.
                builder.setCancelable(false);
                builder.create().show();
            } catch (Exception e) {
                // With no dialog shown, the page's script is released here.
                result.cancel();
            }

            // Returning true tells the WebView the alert was handled here; with a null view the
            // method returns false and the WebView keeps its default handling.
            ret = true;
        }

        return ret;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            AdLogger.log(AdWebView.TAG, "Contents has been loaded");
        }
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);

        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            // Only a focused VideoView child counts as video; it is detached from the custom frame
            // before start is called on it.
            if (frameLayout.getFocusedChild() instanceof VideoView) {
                VideoView videoView = (VideoView) frameLayout.getFocusedChild();
                frameLayout.removeView(videoView);
                videoView.start();
            }
        }
    }

    final AdWebView adView;
}
