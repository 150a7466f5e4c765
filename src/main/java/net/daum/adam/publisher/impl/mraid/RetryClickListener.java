/*
 * Retry button action for the image dialog: it counts the attempt, returns the dialog to loading,
 * and fetches the same image again, with the handler receiving the result.
 */
package net.daum.adam.publisher.impl.mraid;

import android.view.View;

import net.daum.adam.publisher.impl.http.HttpRequestTask;

final class RetryClickListener implements View.OnClickListener {
    final ImageDialogHandler owner;
    final String uri;

    RetryClickListener (ImageDialogHandler owner, final String uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final void onClick(View button) {
        // Counted before the fetch, so the handler's limit check includes this attempt if it
        // fails.
        this.owner.retryCount++;
        this.owner.updateDialog(0);
        new HttpRequestTask(this.owner).fetchImage(this.uri);
    }
}
