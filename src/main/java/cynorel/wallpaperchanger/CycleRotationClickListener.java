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
		// Values fall into three groups: -1,6,7; 0,2,3; 1,4,5. Each group maps back to its base
		// value (-1, 0 or 1). Any other value is left as is.
		if ((this.item.tileMode == -1) || 
				(this.item.tileMode == 6) || 
				(this.item.tileMode == 7)) {
			this.item.tileMode = -1;
		} else if ((this.item.tileMode == 0) || 
				(this.item.tileMode == 2) || 
				(this.item.tileMode == 3)) {
			this.item.tileMode = 0;
		} else if ((this.item.tileMode == 1) || 
				(this.item.tileMode == 4) || 
				(this.item.tileMode == 5)) {
			this.item.tileMode = 1;
		}
		ImageRecord entry = this.activity.database.findByPath(
				this.item.path);
		// Unlike mirror and flip, no row is inserted here. An existing row is deleted when every
		// field is unset.
		if (entry.id >= 0) {
			if ((this.item.tileMode == -1) &&
					(this.item.wide == -1) &&
					(this.item.enabled <= 0) && 
					(this.item.fitting == -1)) {
				this.activity.database.deleteByPath(this.item.path);
			} else {
				this.activity.database.updateRow(this.item);
			}
		}
		this.activity.updateVerticalLabels(this.item.tileMode);
		MainActivity.showImageProperty(this.activity, this.item.path);
	}
}
