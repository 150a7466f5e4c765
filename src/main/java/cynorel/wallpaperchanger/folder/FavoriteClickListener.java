/*
 * Toggles whether the directory behind a FileItemView is a favourite. It then updates the star
 * icon and asks SelectFolderActivity to refresh.
 */
package cynorel.wallpaperchanger.folder;

import android.view.View;

import cynorel.wallpaperchanger.R;
import cynorel.wallpaperchanger.SelectFolderActivity;
import cynorel.wallpaperchanger.Setting;
import cynorel.wallpaperchanger.db.FavoriteItem;

final class FavoriteClickListener implements View.OnClickListener {
	final FileItemView itemView;
	FavoriteClickListener(FileItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View v) {
		String path = itemView.file.getAbsolutePath();
		FavoriteItem item = Setting.favoriteStore.findByPath(path);
		// A non-negative id means the path is already stored, so a click removes it. Otherwise the
		// returned item is filled with the path and inserted.
		if (item.id >= 0) {
			Setting.favoriteStore.deleteById(item.id);
			itemView.favoriteIcon.setImageResource(R.drawable.favorite_off);
		} else {
			item.path = path;
			Setting.favoriteStore.insert(item);
			itemView.favoriteIcon.setImageResource(R.drawable.favorite_on);
		}
		// Message 0 is sent after either branch, so the activity refreshes on every click.
		SelectFolderActivity.refreshHandler.sendEmptyMessage(0);
	}
}
