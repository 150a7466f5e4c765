/*
 * Click handler that shows a progress dialog and resets pendingSelection to -1. It then requests a
 * forced change and runs WallpaperChangeTask on the path of the ImageRecord it holds.
 */
package cynorel.wallpaperchanger;

import android.app.ProgressDialog;
import android.view.View;

final class SetWallpaperClickListener  implements View.OnClickListener
{
	final MainActivity activity;
	/**
	 * Only the record's path is used, as the task's single argument.
	 */
	private final ImageRecord folder;

	SetWallpaperClickListener( MainActivity activity, ImageRecord folder )
	{
		this.activity = activity;
		this.folder = folder;
	}

	public final void onClick( View view )
	{
		activity.wallpaperDialog = ProgressDialog.show( activity, activity.getString(R.string.set_wallpaper), activity.getString(R.string.set_wallpaper_msg), true );
		activity.wallpaperDialog.show();

		activity.pendingSelection = -1;
		MainActivity.requestForceChange();
		(new WallpaperChangeTask(activity)).execute( new String[]{ folder.path } );
	}
}
