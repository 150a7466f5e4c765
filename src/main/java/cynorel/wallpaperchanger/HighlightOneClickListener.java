package cynorel.wallpaperchanger;

import android.view.View;

final class HighlightOneClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageEntry item;
	
	HighlightOneClickListener(MainActivity activity, ImageEntry item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Sets fitting to 1. The item is inserted if no row exists; otherwise its row is updated.
		this.item.fitting = 1;
		ImageEntry entry = this.activity.database.getEntry(this.item.path);
		if (entry.dbId < 0) {
			this.activity.database.insertEntry(this.item);
		} else {
			this.activity.database.updateEntry(this.item);
		}
		MainActivity.refreshFitting(this.activity, this.item.fitting);
		MainActivity.refreshItemView(this.activity, this.item.path);
	}
}
