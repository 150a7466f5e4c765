/*
 * Clears drawPosition to -1; the stored row, if any, is removed once drawPosition, wide and
 * fitting are all -1 and enabled is at most 0, and updated otherwise; position labels and property
 * view are then refreshed.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class ResetRatingClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageRecord item;
	
	ResetRatingClickListener(MainActivity activity, ImageRecord item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		this.item.drawPosition = -1;
		ImageRecord entry = this.activity.database.findByPath(this.item.path);
		// No row is inserted here.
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
		MainActivity.refreshPositionLabels(this.activity, this.item.drawPosition);
		MainActivity.showImageProperty(this.activity, this.item.path);
	}
}
