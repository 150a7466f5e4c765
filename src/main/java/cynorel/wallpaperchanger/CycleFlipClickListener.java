package cynorel.wallpaperchanger;

import android.view.View;

final class CycleFlipClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageEntry item;
	
	CycleFlipClickListener(MainActivity activity, ImageEntry item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Each group maps to its flip value: -1,6,7 to 7; 0,2,3 to 3; 1,4,5 to 5. Repeated taps
		// keep the same value.
		if ((this.item.orientation == -1) || 
				(this.item.orientation == 6) || 
				(this.item.orientation == 7)) {
			this.item.orientation = 7;
		} else if ((this.item.orientation == 0) || 
				(this.item.orientation == 2) || 
				(this.item.orientation == 3)) {
			this.item.orientation = 3;
		} else if ((this.item.orientation == 1) || 
				(this.item.orientation == 4) || 
				(this.item.orientation == 5)) {
			this.item.orientation = 5;
		}
		ImageEntry entry = this.activity.database.getEntry(
				this.item.path);
		// For inputs -1 to 7 the result is never -1, so the item is always inserted or updated.
		if (entry.dbId < 0) {
			this.activity.database.insertEntry(this.item);
		} else {
			this.activity.database.updateEntry(this.item);
		}
		this.activity.updateVerticalLabels(this.item.orientation);
		MainActivity.refreshItemView(this.activity, this.item.path);
	}
}
