package cynorel.wallpaperchanger;

import android.view.View;

final class CycleRotationClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageEntry item;
	
	CycleRotationClickListener(MainActivity activity, ImageEntry item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Values fall into three groups: -1,6,7; 0,2,3; 1,4,5. Each group maps back to its base
		// value (-1, 0 or 1). Any other value is left as is.
		if ((this.item.orientation == -1) || 
				(this.item.orientation == 6) || 
				(this.item.orientation == 7)) {
			this.item.orientation = -1;
		} else if ((this.item.orientation == 0) || 
				(this.item.orientation == 2) || 
				(this.item.orientation == 3)) {
			this.item.orientation = 0;
		} else if ((this.item.orientation == 1) || 
				(this.item.orientation == 4) || 
				(this.item.orientation == 5)) {
			this.item.orientation = 1;
		}
		ImageEntry entry = this.activity.database.getEntry(
				this.item.path);
		// Unlike mirror and flip, no row is inserted here. An existing row is deleted when every
		// field is unset.
		if (entry.dbId >= 0) {
			if ((this.item.orientation == -1) &&
					(this.item.fitting == -1) &&
					(this.item.count <= 0) && 
					(this.item.choice == -1)) {
				this.activity.database.deleteEntry(this.item.path);
			} else {
				this.activity.database.updateEntry(this.item);
			}
		}
		this.activity.updateVerticalLabels(this.item.orientation);
		MainActivity.refreshItemView(this.activity, this.item.path);
	}
}
