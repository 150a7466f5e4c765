/*
 * Hands recognizer callbacks to its MraidAdView: final results are posted to the view's handler as
 * a FinalResultPoster.
 */
package net.daum.adam.publisher.impl.mraid;

final class SpeechListenerImpl implements SpeechListener {
    SpeechListenerImpl(final MraidAdView view) {
        this.adView = view;
    }

    @Override
    public final void onFinalResult(String[] resultList) {
        // A view without a handler, such as one not attached to a window, drops the results.
        if (adView.getHandler() != null) {
            adView.getHandler().post(new FinalResultPoster(this, resultList));
        }
    }

    @Override
    public final void onInactive() {
        // Lets the next runSpeechRecognizer call start a new session.
        adView.listening.set(false);
    }
    
    final MraidAdView adView;
}
