package net.daum.adam.publisher.impl.mraid;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Routes each gesture to the matching optional hook on the ad view. When a hook is missing, the
 * gesture counts as not consumed.
 */
final class AdGestureListener implements GestureDetector.OnGestureListener {
	final AdWebView adView;

	AdGestureListener(AdWebView adwebview) {
		adView = adwebview;
	}

	@Override
	public final boolean onDown(MotionEvent motionevent) {
		if (adView.getHelper() != null)
			return adView.getHelper().isHandled();
		else
			return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (adView.getPanel() != null)
			return adView.getPanel().isHandled();
		else
			return false;
	}

	@Override
	public final void onLongPress(MotionEvent motionevent) {
		if (adView.getToolbar() != null)
			adView.getToolbar().invoke();
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (adView.getFrame() != null)
			return adView.getFrame().isHandled();
		else
			return false;
	}

	@Override
	public final void onShowPress(MotionEvent motionevent) {
		// Only fetches the holder; no action is taken on a show press.
		if (adView.getStatusHolder() != null)
			adView.getStatusHolder();
	}

	/**
	 * The tap event is handed on unchanged; false means the tap was not consumed.
	 */
	@Override
	public final boolean onSingleTapUp(MotionEvent motionevent) {
		if (adView.getCallback() != null)
			return adView.getCallback().onTouch(motionevent);
		else
			return false;
	}
}
