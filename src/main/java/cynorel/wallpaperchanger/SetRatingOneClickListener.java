/*
 * Sets drawPosition to 1, inserting a row when the path lookup finds none (negative id) and
 * updating it otherwise, then refreshes the position labels and property view.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class SetRatingOneClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageRecord item;
	
	SetRatingOneClickListener(MainActivity activity, ImageRecord item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Any flip or mirror variant held in drawPosition is replaced, e.g. 4 becomes 1.
		this.item.drawPosition = 1;
		if (this.activity.database.findByPath(this.item.path).id < 0) {
			this.activity.database.insertRow(this.item);
		} else {
			this.activity.database.updateRow(this.item);
		}
		MainActivity.refreshPositionLabels(this.activity, this.item.drawPosition);
		MainActivity.showImageProperty(this.activity, this.item.path);
	}
}
