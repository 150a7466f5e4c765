/*
 * Single-method callback run when an operation on an ad view completes.
 */
package net.daum.adam.publisher.impl.mraid;

public interface CompletionCallback {
    void onComplete ();
}
