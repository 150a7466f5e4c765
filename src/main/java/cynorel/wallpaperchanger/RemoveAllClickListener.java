/*
 * Dialog button handler that shows a progress dialog, kept in activity.wallpaperDialog, and starts
 * ClearSelectionTask with a single empty-string argument. It does not check which button was
 * pressed.
 */
package cynorel.wallpaperchanger;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class RemoveAllClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	RemoveAllClickListener(MainActivity activity )
	{
		this.activity = activity;
	}

	public final void onClick( DialogInterface dialogInterface, int i )
	{
		activity.wallpaperDialog = ProgressDialog.show( activity, activity.getString(R.string.remove_all_select), activity.getString(R.string.remove_all_select_msg2), true );
		activity.wallpaperDialog.show();

		ClearSelectionTask task = new ClearSelectionTask(activity);
		task.execute( new String[]{ "" } );
	}
}
