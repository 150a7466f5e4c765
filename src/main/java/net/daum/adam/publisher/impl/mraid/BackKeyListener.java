/*
 * Key listener that closes an expanded or resized ad when back is pressed, stopping a page that is
 * still loading before it closes.
 */
package net.daum.adam.publisher.impl.mraid;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    BackKeyListener(final MraidController viewController) {
        this.viewController = viewController;
        this.webView = null;
    }

    @Override
    public final synchronized boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        boolean ret = true;

        if (view != null) {
            if (view instanceof AdWebView) {
                // Remembers the last AdWebView that delivered a key, which the progress check
                // below reads.
                this.webView = (AdWebView) view;
            }

            // Back is consumed whenever the view is non-null, even in the default state where
            // nothing closes. Other keys return false so they pass on, and a null view also yields
            // true.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                try {
                    if (viewController.getView().getController().getState().isExpanded() || viewController.getView().getController().getState().isResized()) {
                        if (this.webView.getProgress() != 100) {
                            this.webView.stopLoading();
                            viewController.getView().getController().close();
                        } else {
                            viewController.getView().getController().close();
                        }
                    }
                } catch (final Exception e) {
                    //ignored
                }
            } else {
                ret = false;
            }
        }

        return ret;
    }
    
    final MraidController viewController;
    AdWebView webView;
}
