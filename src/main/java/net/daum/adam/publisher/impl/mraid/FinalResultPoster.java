/*
 * Runs on the ad view's handler thread to pass final speech results to the page, then clears the
 * listening flag so a new session can start.
 */
package net.daum.adam.publisher.impl.mraid;

final class FinalResultPoster implements Runnable {
    FinalResultPoster(SpeechListenerImpl parent, String[] resultList) {
        this.parent = parent;
        this.resultList = resultList;
    }

    @Override
    public final void run() {
        parent.adView.fireVoiceEvent(resultList);
        // After destroy the view has no flag left to clear.
        if (parent.adView.listening != null) parent.adView.listening.set(false);
    }
    
    final SpeechListenerImpl parent;
    final String[] resultList;
}
