/*
 * Callback told when a view's state changes, with a boolean flag argument.
 */
package net.daum.adam.publisher.impl.mraid;

public interface StateListener {
    void onStateChanged (boolean isAd);
}
