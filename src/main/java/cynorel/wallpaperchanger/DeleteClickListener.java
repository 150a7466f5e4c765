/*
 * Asks for confirmation before deleting the selected image; yes goes to DeleteConfirmListener and
 * no to DeleteCancelListener, each given this listener so it can reach the activity.
 */
package cynorel.wallpaperchanger;

import android.app.AlertDialog;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	DeleteClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(this.activity)
		.setIcon(R.drawable.alert_dialog_icon)
		.setTitle(R.string.alert)
		.setMessage(R.string.really_delete_file)
		.setPositiveButton(R.string.yes, new DeleteConfirmListener(this))
		.setNegativeButton(R.string.no, new DeleteCancelListener(this))
		.create().show();
	}
}
