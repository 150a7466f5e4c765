/*
 * Refreshes the activity's image and folder lists whenever any message arrives, ignoring its
 * contents, on the looper of the thread that built the handler.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;

final class AdapterRefreshHandler extends Handler
{
	final ItemClickListener parent;

	AdapterRefreshHandler(ItemClickListener itemClickListener)
	{
		parent = itemClickListener;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		parent.activity.imageAdapter.notifyDataSetInvalidated();
		parent.activity.folderAdapter.notifyDataSetChanged();

		super.handleMessage(msg);
	}
}
