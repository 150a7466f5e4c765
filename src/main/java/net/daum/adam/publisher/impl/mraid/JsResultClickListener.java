/*
 * OK-button handler for the alert dialog: confirming the JsResult lets the page's script, which
 * waits on the alert, continue.
 */
package net.daum.adam.publisher.impl.mraid;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsResultClickListener implements DialogInterface.OnClickListener {
    JsResultClickListener(AdWebChromeClient client, JsResult result) {
        this.chromeClient = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

    final AdWebChromeClient chromeClient;
    final JsResult result;
}
