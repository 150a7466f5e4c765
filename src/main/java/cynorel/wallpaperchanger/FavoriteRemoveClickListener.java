package cynorel.wallpaperchanger;

import android.view.View;

/**
 * Removes the favorite whose path was bound to this row.
 */
final class FavoriteRemoveClickListener
  implements View.OnClickListener
{
  final FavoriteFolderAdapter adapter;
  private final String path;

  FavoriteRemoveClickListener(FavoriteFolderAdapter adapter, String path)
  {
    this.adapter = adapter;
    this.path = path;
  }

  public final void onClick(View paramView)
  {
    cynorel.wallpaperchanger.db.FavoriteItem localFavoriteItem = Setting.favoriteStore.findByPath(this.path);
    long l = localFavoriteItem.id;
    // A negative id means no stored favorite. The file list refreshes only after a delete, but
    // favorites are always reloaded.
    boolean bool1 = l < 0L;
    if (!bool1)
    {
      Setting.favoriteStore.deleteById(localFavoriteItem.id);
      this.adapter.activity.fileListView.refresh();
    }
    SelectFolderActivity.reloadFavoriteNames(this.adapter.activity);
  }
}
