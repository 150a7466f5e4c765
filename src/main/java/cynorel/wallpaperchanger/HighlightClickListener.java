/*
 * Sets the image's wide flag to 0, inserts or updates its row depending on whether one exists, and
 * refreshes the fitting labels and property view.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class HighlightClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageRecord item;
	
	HighlightClickListener(MainActivity activity, ImageRecord item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		this.item.wide = 0;
		// The lookup by path decides the write: a negative id means no row exists yet.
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
