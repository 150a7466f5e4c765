/*
 * Touch listener that consumes every touch by returning true, so the view's own touch handling
 * never sees it.
 */
package net.daum.adam.publisher.impl.mraid;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener {
    TouchBlocker(MraidController viewController) {
        this.viewController = viewController;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
    
    final MraidController viewController;
}
