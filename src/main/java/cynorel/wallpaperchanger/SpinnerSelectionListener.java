/*
 * Stores the spinner choice as the image's fitting, keeps its row in step, then redraws the
 * property view.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;
	private final ImageRecord item;
	
	SpinnerSelectionListener(MainActivity activity, ImageRecord item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 maps to -1, meaning no fitting; e.g. position 3 gives fitting 2.
		this.item.fitting = position - 1;
		// Inserts only when a fitting is chosen and the item has no id yet; this check uses the
		// in-memory item's id, not a database lookup.
		if ((this.item.fitting >= 0) && (this.item.id < 0)) {
			this.activity.database.insertRow(this.item);
		} else if ((this.item.drawPosition == -1) &&
			(this.item.wide == -1) &&
			(this.item.enabled <= 0) && 
			(this.item.fitting == -1)) {
			this.activity.database.deleteByPath(this.item.path);
		} else {
			this.activity.database.updateRow(this.item);
		}
		MainActivity.showImageProperty(this.activity, this.item.path);
	}
	
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
