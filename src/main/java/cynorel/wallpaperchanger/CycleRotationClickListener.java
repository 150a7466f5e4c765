/*
 * Resets an image's drawPosition to the base value of its group, dropping any flip or mirror
 * variant, and updates or removes its stored row.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class CycleRotationClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageRecord item;
	
	CycleRotationClickListener(MainActivity activity, ImageRecord item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Groups {-1,6,7}, {0,2,3} and {1,4,5} map to -1, 0 and 1; e.g. 4 becomes 1 and 3 becomes
		// 0.
		if ((this.item.drawPosition == -1) || 
				(this.item.drawPosition == 6) || 
				(this.item.drawPosition == 7)) {
			this.item.drawPosition = -1;
		} else if ((this.item.drawPosition == 0) || 
				(this.item.drawPosition == 2) || 
				(this.item.drawPosition == 3)) {
			this.item.drawPosition = 0;
		} else if ((this.item.drawPosition == 1) || 
				(this.item.drawPosition == 4) || 
				(this.item.drawPosition == 5)) {
			this.item.drawPosition = 1;
		}
		ImageRecord entry = this.activity.database.findByPath(
				this.item.path);
		// With no stored row nothing is written; with one, it is deleted once every field is back
		// at its default (drawPosition -1, wide -1, enabled at most 0, fitting -1), and updated
		// otherwise.
		if (entry.id >= 0) {
			if ((this.item.drawPosition == -1) &&
					(this.item.wide == -1) &&
					(this.item.enabled <= 0) && 
					(this.item.fitting == -1)) {
				this.activity.database.deleteByPath(this.item.path);
			} else {
				this.activity.database.updateRow(this.item);
			}
		}
		this.activity.updateVerticalLabels(this.item.drawPosition);
		MainActivity.showImageProperty(this.activity, this.item.path);
	}
}
