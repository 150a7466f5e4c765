/*
 * Selecting a folder records it and its list position on the activity, then loads its thumbnails
 * on a new background thread.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;

	ItemClickListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		activity.currentFolder = (String) activity.folderPaths.get(position);
		activity.folderScrollPos = position;

		// Built here, on the thread delivering the click, so messages sent to it from the loader
		// thread run the adapter refresh back on this thread.
		AdapterRefreshHandler handler = new AdapterRefreshHandler(this);

		String currentFolder = activity.currentFolder;
		new Thread(new ThumbnailLoader(this, currentFolder, handler))
				.start();
	}
}
