package cynorel.wallpaperchanger;

import android.view.View;

final class SetRatingZeroClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageEntry item;
	
	SetRatingZeroClickListener(MainActivity activity, ImageEntry item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Sets orientation to 0, and inserts the item if getEntry finds no row.
		this.item.orientation = 0;
		if (this.activity.database.getEntry(this.item.path).dbId < 0) {
			this.activity.database.insertEntry(this.item);
		} else {
			this.activity.database.updateEntry(this.item);
		}
		MainActivity.refreshOrientation(this.activity, this.item.orientation);
		MainActivity.refreshItemView(this.activity, this.item.path);
	}
}
