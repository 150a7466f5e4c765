/*
 * Forwards each GestureDetector event to the matching callback, fetched from the AdWebView at
 * event time, so swapping a callback on the view takes effect without a new listener. For events
 * that return a value, the callback's answer tells the detector whether the gesture was consumed,
 * and a missing callback yields false.
 */
package net.daum.adam.publisher.impl.mraid;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class AdGestureListener implements GestureDetector.OnGestureListener {
	final AdWebView adView;

	AdGestureListener(AdWebView adView) {
		this.adView = adView;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		if (adView.getDownCallback() != null)
			return adView.getDownCallback().isHandled();
		else
			return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (adView.getFlingCallback() != null)
			return adView.getFlingCallback().isHandled();
		else
			return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		if (adView.getLongPressCallback() != null)
			adView.getLongPressCallback().invoke();
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (adView.getScrollCallback() != null)
			return adView.getScrollCallback().isHandled();
		else
			return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
		if (adView.getShowPressCallback() != null)
			adView.getShowPressCallback();
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		// Unlike the other callbacks, the single-tap listener receives the raw MotionEvent, and
		// its onTouch result is returned as the consumed flag.
		if (adView.getSingleTapListener() != null)
			return adView.getSingleTapListener().onTouch(event);
		else
			return false;
	}
}
