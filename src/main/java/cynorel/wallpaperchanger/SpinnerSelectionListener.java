package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;
	private final ImageEntry item;
	
	SpinnerSelectionListener(MainActivity activity, ImageEntry item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinner entry 0 maps to choice -1 (none), and entry n maps to n-1.
		this.item.choice = position - 1;
		// A row is inserted only for a set choice with no database id yet. A row is deleted once
		// orientation, fitting, count and choice are all unset.
		if ((this.item.choice >= 0) && (this.item.dbId < 0)) {
			this.activity.database.insertEntry(this.item);
		} else if ((this.item.orientation == -1) &&
			(this.item.fitting == -1) &&
			(this.item.count <= 0) && 
			(this.item.choice == -1)) {
			this.activity.database.deleteEntry(this.item.path);
		} else {
			this.activity.database.updateEntry(this.item);
		}
		MainActivity.refreshItemView(this.activity, this.item.path);
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
