/*
 * Closes the long-press dialog when the folder has no selected images and the user declines
 * resetting the selection.
 */
package cynorel.wallpaperchanger;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final ItemLongClickListener parent;
	
	DismissListener(ItemLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
