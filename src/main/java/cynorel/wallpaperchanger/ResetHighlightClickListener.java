package cynorel.wallpaperchanger;

import android.view.View;

final class ResetHighlightClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageEntry item;
	
	ResetHighlightClickListener(MainActivity activity, ImageEntry item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// A fitting of -1 means unset.
		this.item.fitting = -1;
		ImageEntry entry = this.activity.database.getEntry(this.item.path);
		// Only an existing row is touched. It is deleted if every field is now unset; otherwise it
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
		MainActivity.refreshFitting(this.activity, this.item.fitting);
		MainActivity.refreshItemView(this.activity, this.item.path);
	}
}
