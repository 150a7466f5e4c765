/*
 * Sets the mirror variant of an image's drawPosition, saves it with an insert or update depending
 * on whether a row exists, then refreshes labels and the property view.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class CycleMirrorClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageRecord item;
	
	CycleMirrorClickListener(MainActivity activity, ImageRecord item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Each group {-1,6,7}, {0,2,3}, {1,4,5} maps to its mirror value 6, 2 or 4; e.g. 5 becomes
		// 4 and 7 becomes 6. Values outside the groups are kept.
		if ((this.item.drawPosition == -1) || 
				(this.item.drawPosition == 6) || 
				(this.item.drawPosition == 7)) {
			this.item.drawPosition = 6;
		} else if ((this.item.drawPosition == 0) || 
				(this.item.drawPosition == 2) || 
				(this.item.drawPosition == 3)) {
			this.item.drawPosition = 2;
		} else if ((this.item.drawPosition == 1) || 
				(this.item.drawPosition == 4) || 
				(this.item.drawPosition == 5)) {
			this.item.drawPosition = 4;
		}
		ImageRecord entry = this.activity.database.findByPath(this.item.path);
		if (entry.id < 0) {
			this.activity.database.insertRow(this.item);
		} else {
			this.activity.database.updateRow(this.item);
		}
		this.activity.updateVerticalLabels(this.item.drawPosition);
		MainActivity.showImageProperty(this.activity, this.item.path);
	}
}
