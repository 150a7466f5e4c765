/*
 * Does nothing when delete is declined; an AlertDialog closes itself after a button click, so no
 * dismiss call is needed here.
 */
package cynorel.wallpaperchanger;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;
	
	DeleteCancelListener(DeleteClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
