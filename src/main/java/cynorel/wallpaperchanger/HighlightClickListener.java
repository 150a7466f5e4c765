package cynorel.wallpaperchanger;

import android.view.View;

final class HighlightClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageEntry item;
	
	HighlightClickListener(MainActivity activity, ImageEntry item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// Sets fitting to 0.
		this.item.fitting = 0;
		ImageEntry entry = this.activity.database.getEntry(this.item.path);
		// A dbId below zero means no row exists yet, so the item is inserted. Otherwise its row is
		// updated.
		if (entry.dbId < 0) {
			this.activity.database.insertEntry(this.item);
		} else {
			this.activity.database.updateEntry(this.item);
		}
		MainActivity.refreshFitting(this.activity, this.item.fitting);
		MainActivity.refreshItemView(this.activity, this.item.path);
	}
}
