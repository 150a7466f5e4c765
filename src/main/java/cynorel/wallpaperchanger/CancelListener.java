/*
 * Closes the long-press confirmation dialog with no other effect; it is wired to the no button
 * when the folder has selected images.
 */
package cynorel.wallpaperchanger;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	final ItemLongClickListener parent;
	
	CancelListener(ItemLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
