/*
 * Sets the image's wide flag to 1, stores it by inserting a row when the path lookup returns a
 * negative id or updating otherwise, and refreshes the fitting labels and property view.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class HighlightOneClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageRecord item;
	
	HighlightOneClickListener(MainActivity activity, ImageRecord item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		this.item.wide = 1;
		ImageRecord entry = this.activity.database.findByPath(this.item.path);
		if (entry.id < 0) {
			this.activity.database.insertRow(this.item);
		} else {
			this.activity.database.updateRow(this.item);
		}
		MainActivity.refreshFittingLabels(this.activity, this.item.wide);
		MainActivity.showImageProperty(this.activity, this.item.path);
	}
}
