/*
 * On a long press of a folder entry, counts that folder's selected images and asks for
 * confirmation: with none selected, yes runs ResetSelectionListener, which starts an
 * EnableSelectionTask; otherwise yes runs ApplyChangeListener, which starts a
 * DisableSelectionTask. In both dialogs no just closes the dialog.
 */
package cynorel.wallpaperchanger;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MainActivity activity;
	
	ItemLongClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The last entry of folderPaths is excluded from this action, and only there the event is
		// left unconsumed.
		if((this.activity.folderPaths.size() - 1) == position) {
			return false;
		}
		// The folder name and position are stored on the activity before the dialog opens,
		// replacing any values from an earlier long press.
		this.activity.pendingName = (String) this.activity.folderPaths.get(position);
		this.activity.lastIndex = position;
		int selCount = 0;
		// A linear pass over imageItems; an item counts only if its folder equals the pending name
		// and it is selected.
		for(int i = 0; i < this.activity.imageItems.size(); i++) {
			if(((WallpaperState) this.activity.imageItems.get(i)).getFolder().equals(this.activity.pendingName)) {
				if(((WallpaperState) this.activity.imageItems.get(i)).isSelected()) {
					selCount++;
				}
			}
		}
		if(selCount == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(this.activity.getString(R.string.alert));
			builder.setMessage(this.activity.getString(R.string.long_tap_msg1));
			builder.setPositiveButton(this.activity.getString(R.string.yes),
					new ResetSelectionListener(this));
			builder.setNegativeButton(this.activity.getString(R.string.no),
					new DismissListener(this));
			builder.create().show();			
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(this.activity.getString(R.string.alert));
			builder.setMessage(this.activity.getString(R.string.long_tap_msg2));
			builder.setPositiveButton(this.activity.getString(R.string.yes),
					new ApplyChangeListener(this));
			builder.setNegativeButton(this.activity.getString(R.string.no),
					new CancelListener(this));
			builder.create().show();
		}
		// Returning true consumes the long press, so the list does not also treat it as a normal
		// item click.
		return true;
	}
}
