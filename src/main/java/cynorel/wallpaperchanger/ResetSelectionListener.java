/*
 * Handles "yes" in the long-press dialog shown when the folder has no selected images, by starting
 * an EnableSelectionTask behind a progress dialog.
 */
package cynorel.wallpaperchanger;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ResetSelectionListener implements DialogInterface.OnClickListener {
	final ItemLongClickListener parent;
	
	ResetSelectionListener(ItemLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The indeterminate dialog is stored on the activity, and this confirmation dialog closes
		// only after the task has started.
		this.parent.activity.wallpaperDialog = ProgressDialog.show(this.parent.activity, 
				this.parent.activity.getString(R.string.set_wallpaper),
				this.parent.activity.getString(R.string.turn_off_auto_change), true);
		this.parent.activity.wallpaperDialog.show();
		new EnableSelectionTask(this.parent.activity).execute("");
		dialog.dismiss();
	}
}
