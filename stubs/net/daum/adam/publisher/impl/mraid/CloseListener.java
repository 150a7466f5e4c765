// Stand-in for an ad SDK listener type (the SDK is not bundled).
package net.daum.adam.publisher.impl.mraid;

public interface CloseListener {
    void onComplete();
}
