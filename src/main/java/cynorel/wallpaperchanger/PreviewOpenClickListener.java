/*
 * Launches PreviewActivity from the main activity with the item's path in the "imagepath" extra,
 * the same key the other preview listeners use.
 */
package cynorel.wallpaperchanger;

import android.content.Intent;
import android.view.View;

final class PreviewOpenClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final ImageRecord item;
	
	PreviewOpenClickListener(MainActivity activity, ImageRecord item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		Intent previews = new Intent(this.activity,
				cynorel.wallpaperchanger.PreviewActivity.class);
		previews.putExtra("imagepath", this.item.path);
		this.activity.startActivity(previews);
	}
}
