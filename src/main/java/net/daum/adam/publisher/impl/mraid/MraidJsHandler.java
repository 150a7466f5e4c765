/*
 * Receives status messages for the MRAID script download. Only a code 2 message carrying a String
 * replaces the shared static AdWebView.mraidScript; every other case keeps the current script.
 */
package net.daum.adam.publisher.impl.mraid;

import android.os.Handler;
import android.os.Message;

import net.daum.adam.publisher.impl.AdLogger;

final class MraidJsHandler extends Handler {
    @Override
    public final void handleMessage (final Message msg) {
        switch (msg.what) {
        case 0:
            AdLogger.log(MraidAdView.TAG, "DOWNLOADING MRAID.JS");
            break;
        case 1:
            AdLogger.log(MraidAdView.TAG, "USE INTERNAL JS SOURCE");
            // use default source
            break;
        case 2:
            if (msg.obj instanceof String) {
                // Because the field is static, the new script applies to every AdWebView that
                // reads it from now on.
                AdWebView.mraidScript = (String) msg.obj;
                AdLogger.log(MraidAdView.TAG, "DOWNLOADED MRAID.JS : " + AdWebView.mraidScript);
            } else {
                AdLogger.log(MraidAdView.TAG, "USE INTERNAL JS SOURCE");
                // use default source
            }
            break;
        }
    }
}
