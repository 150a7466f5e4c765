/*
 * Selection listener that treats the chosen position as a live wallpaper animation index. It saves
 * the position through settings and also writes it to the static LiveWallpaper.index.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.AdapterView;

final class FolderSelectListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity activity;

	FolderSelectListener( MainActivity activity )
	{
		this.activity = activity;
	}

	public final void onItemSelected( AdapterView parent, View view, int position, long id )
	{
		activity.settings.setLiveWallpaperAnimation(activity.getApplicationContext(), position);
		LiveWallpaper.index = position;
	}

	public final void onNothingSelected( AdapterView adapterview )
	{

	}
}
