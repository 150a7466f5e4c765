/*
 * Dialog button listener that closes the dialog whichever button was pressed; the which value is
 * never read.
 */
package cynorel.wallpaperchanger;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	DismissClickListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.dismiss();
	}
}
