/*
 * Toggles the check mark of the image at the activity's selectedIndex, read when the click happens
 * rather than when the listener is built.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ApplyClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		MainActivity.toggleImageCheck(this.activity, this.activity.selectedIndex);
	}
}
