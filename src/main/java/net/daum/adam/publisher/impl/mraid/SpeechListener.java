/*
 * Callback for speech recognition: final result candidates, and notice that recognition went
 * inactive.
 */
package net.daum.adam.publisher.impl.mraid;

/**
 * Voice Recognition Listener.
 */
public interface SpeechListener {
    void onFinalResult(String[] resultList);
    void onInactive();
}
