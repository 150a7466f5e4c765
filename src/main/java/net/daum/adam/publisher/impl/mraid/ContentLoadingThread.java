/*
 * Watchdog thread started for each page load. It waits 30 seconds, and if the owning client still
 * reports the load as pending, it dismisses the progress dialog and posts a ContentTimeoutTask to
 * the main thread. An interrupt from the client ends it early, without any timeout handling.
 */
package net.daum.adam.publisher.impl.mraid;

import android.os.Handler;
import android.os.Looper;

import net.daum.adam.publisher.impl.AdLogger;

final class ContentLoadingThread extends Thread {
    final ExpandableWebViewClient client;
    final AdWebView owner;

    ContentLoadingThread (final ExpandableWebViewClient client, String tag, final AdWebView owner) {
        super(tag);

        this.client = client;
        this.owner = owner;
    }

    @Override
    public final void run () {
        long startTime = System.currentTimeMillis();

        try {
            AdLogger.log(AdWebView.TAG, "++++++++++++++++++++ Contents Loading ++++++++++++++++++++");
            // 30000 ms is the whole timeout window; the client interrupts this sleep when the page
            // finishes or fails.
            Thread.sleep(30000);
        } catch (InterruptedException e) {
            // restore the interrupt status so the check below skips the timeout
            Thread.currentThread().interrupt();

            AdLogger.log(AdWebView.TAG, "++++++++++++++++++++ Thread has been interrupted ++++++++++++++++++++");
        }

        // interrupted() also clears the flag, and it catches both an interrupt during the sleep
        // and one that lands just after it.
        if (Thread.interrupted()) {
            long endTime = System.currentTimeMillis();
            AdLogger.log(AdWebView.TAG, (endTime - startTime) + " Millis");

            return;
        }

        // The pending check runs while holding the client's shared lock object.
        synchronized (this.client.lock) {
            long endTime = System.currentTimeMillis();
            AdLogger.log(AdWebView.TAG, (endTime - startTime) + " Millis");

            if (this.client.loading.get()) {
                AdLogger.log(AdWebView.TAG, "++++++++++++++++++++ Thread timeout ++++++++++++++++++++");
                this.client.dismissProgress();
                new Handler(Looper.getMainLooper()).post(new ContentTimeoutTask(this));
            } else {
                AdLogger.log(AdWebView.TAG, "++++++++++++++++++++ Success Loading ++++++++++++++++++++");
            }
        }
    }
}
