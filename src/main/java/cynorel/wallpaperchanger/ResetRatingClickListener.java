package cynorel.wallpaperchanger;

import android.view.View;

final class ResetRatingClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageEntry item;
	
	ResetRatingClickListener(MainActivity activity, ImageEntry item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// An orientation of -1 means unset.
		this.item.orientation = -1;
		ImageEntry entry = this.activity.database.getEntry(this.item.path);
		// Only an existing row is touched. It is deleted once every field is unset; otherwise it
		// is updated.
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
		MainActivity.refreshOrientation(this.activity, this.item.orientation);
		MainActivity.refreshItemView(this.activity, this.item.path);
	}
}
