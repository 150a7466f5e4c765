/*
 * Removes the image at the activity's selectedIndex as read at confirmation time, so a change of
 * selection while the dialog is open changes what is removed.
 */
package cynorel.wallpaperchanger;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;
	
	DeleteConfirmListener(DeleteClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.removeImage(this.parent.activity, this.parent.activity.selectedIndex);
	}
}
