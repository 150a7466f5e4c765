/*
 * Touch listener that never consumes events: returning false lets the view's other touch and click
 * handling run.
 */
package cynorel.wallpaperchanger;

import android.view.MotionEvent;
import android.view.View;

final class EffectTouchListener implements View.OnTouchListener {

    final EffectViewActivity activity;

	EffectTouchListener(EffectViewActivity activity) {
        this.activity = activity;
    }
    
	public final boolean onTouch(View v, MotionEvent event) {
        return false;
	}
}
