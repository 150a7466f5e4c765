/*
 * Tracks page loads in an ad web view and turns mraid: links into commands. onPageStarted marks a
 * load as pending, starts a ContentLoadingThread watchdog and, for expandable or interstitial ads,
 * shows a cancellable progress dialog. onPageFinished and onReceivedError clear the pending flag,
 * interrupt the watchdog and dismiss the dialog. The loading flag, lock and progress dialog are
 * shared with the watchdog thread, which reads them after its timeout.
 */
package net.daum.adam.publisher.impl.mraid;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.adam.publisher.impl.AdLogger;
import net.daum.adam.publisher.impl.SdkSettings;

final class ExpandableWebViewClient extends WebViewClient {
    final AdWebView owner;

    /**
     * Pending-load flag read by the watchdog thread. It starts true, is set true on each page
     * start, and is set false on finish or error.
     */
    AtomicBoolean loading = null;
    Thread loadingThread = null;
    ProgressDialog progressDialog = null;

    final Object lock;

    public ExpandableWebViewClient (AdWebView view) {
        this.owner = view;

        this.loading = new AtomicBoolean(true);
        this.lock = new Object();
    }

    /**
     * Interrupts the watchdog and drops the reference only if the thread is still running; a
     * finished thread stays referenced until the next page start replaces it.
     */
    private void cancelLoadingThread () {
        if (this.loadingThread != null && this.loadingThread.isAlive()) {
            this.loadingThread.interrupt();
            this.loadingThread = null;
        }
    }

    /**
     * True when the controller's default state is expanded or its placement is interstitial; a
     * null view or null controller gives false.
     */
    private static boolean isExpandable (AdWebView wv) {
        // for expandable
        return (wv != null && wv.getController() != null) ? (wv.getController().getDefaultState().isExpanded() || wv.getController().getPlacementType().isInterstitial()) : false;
    }

    final void dismissProgress () {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onLoadResource (final WebView wv, final String url) {
        AdLogger.log(AdWebView.TAG, "Loaded resource: " + url);
        super.onLoadResource(wv, url);
    }

    @Override
    public final void onPageFinished (final WebView wv, final String url) {
        AdLogger.log(AdWebView.TAG, "[onPageFinished] " + url);

        // Cleared before the AdWebView check, so the watchdog sees the load as done even for
        // another WebView type.
        this.loading.set(false);

        AdWebView view = (wv instanceof AdWebView) ? (AdWebView) wv : null;

        if (view == null) {
            return;
        }

        wv.requestLayout();
        wv.invalidate();

        // Stops the watchdog so it cannot report a timeout for a page that has finished.
        cancelLoadingThread();

        try {
            if (isExpandable(view)) {
                dismissProgress();
            }
        } catch (Exception e) {
            AdLogger.log(AdWebView.TAG, e.toString(), e);
        }

        // The owner is marked ready before the ready listener runs, so the listener sees a ready
        // view.
        this.owner.markReady();

        if (this.owner.getReadyListener() != null) {
            this.owner.getReadyListener().onComplete();
        }
    }

    @Override
    public final void onPageStarted (final WebView wv, final String url, final Bitmap favicon) {
        try {
            AdWebView view = (wv instanceof AdWebView) ? (AdWebView) wv : null;

            // Cancels any previous watchdog before starting a new one, keeping at most one per
            // client.
            cancelLoadingThread();

            if (view == null) {
                return;
            }

            // A new load is pending until it finishes or fails.
            this.loading.set(true);
            ContentLoadingThread thread = new ContentLoadingThread(this, "CheckIfContentDelayLoading", view);
            this.loadingThread = thread;

            int priority = thread.getPriority();
            try {
                // Thread.setPriority throws IllegalArgumentException outside 1..10, so an
                // out-of-range setting such as 11 falls back to the thread's inherited priority.
                thread.setPriority(SdkSettings.threadPriority.get());
            } catch (Exception e) {
                thread.setPriority(priority);
            }

            thread.start();

            // Any earlier progress dialog is dismissed first, so repeated page starts leave only
            // one on screen.
            if (isExpandable(view)) {
                dismissProgress();
                this.progressDialog = ProgressDialog.show(view.getContext(), "", "페이지를 불러오고 있습니다.\n잠시만 기다려주세요.", false);
                this.progressDialog.setCancelable(true);
                this.progressDialog.setOnCancelListener(new ExpandableCancelListener(this, view));
            }
        } catch (Exception e) {
            AdLogger.log(AdWebView.TAG, e.toString(), e);
        }

        super.onPageStarted(wv, url, favicon);
    }

    @Override
    public final void onReceivedError (final WebView wv, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(wv, errorCode, description, failingUrl);

        this.loading.set(false);

        AdWebView view = (wv instanceof AdWebView) ? (AdWebView) wv : null;

        cancelLoadingThread();

        try {
            if (isExpandable(view)) {
                dismissProgress();
            }
        } catch (Exception e) {
            AdLogger.log(AdWebView.TAG, e.toString(), e);
        }

        AdLogger.log(AdWebView.TAG, "Error: " + description);
    }

    @Override
    public final boolean shouldOverrideUrlLoading (final WebView wv, final String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean processed = true;

        AdLogger.log(AdWebView.TAG, "[shouldOverrideUrlLoading] " + url);

        AdWebView view = (wv instanceof AdWebView) ? (AdWebView) wv : null;

        // mraid: URLs run as commands and are always reported as handled. Any other URL is handled
        // only if launchExternal returns true; otherwise the web view loads it itself.
        if (scheme.equals("mraid")) {
            view.executeCommand(URI.create(url));
        } else {
            processed = view.launchExternal(url);
        }

        return processed;
    }
}
