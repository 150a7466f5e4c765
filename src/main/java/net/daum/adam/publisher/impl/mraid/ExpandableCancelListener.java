/*
 * Cancel handler for the loading progress dialog of an expandable or interstitial ad: it stops the
 * web view's load and closes its controller.
 */
package net.daum.adam.publisher.impl.mraid;

import android.content.DialogInterface;

import net.daum.adam.publisher.impl.AdLogger;

final class ExpandableCancelListener implements DialogInterface.OnCancelListener {
    final ExpandableWebViewClient client;
    final AdWebView owner;

    ExpandableCancelListener (final ExpandableWebViewClient client, final AdWebView view) {
        this.client = client;
        this.owner = view;
    }

    @Override
    public final void onCancel (final DialogInterface dialog) {
        AdLogger.log(AdWebView.TAG, "Close window before expandable ad loaded");
        // Any exception from stopping or closing, such as a missing controller, is swallowed so
        // cancelling the dialog does not propagate an error.
        try {
            this.owner.stopLoading();
            this.owner.getController().close();
        } catch (Exception e) {
            // ignore
        }
    }
}
