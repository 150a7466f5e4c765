/*
 * Saves the spinner position through settings.setFitting and, when an image is selected, redraws
 * its property view so the new setting shows.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.AdapterView;

final class IntervalSpinnerListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;
	
	IntervalSpinnerListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.settings.setFitting(this.activity.getApplicationContext(), position);
		// An empty selectedPath means no image is selected, so there is nothing to redraw.
		if (this.activity.selectedPath.length() > 0) {
			MainActivity.showImageProperty(this.activity, this.activity.selectedPath);
		}
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
