/*
 * Removes a favorite folder by path from the shared favorite store and refreshes the file list
 * when a stored entry was found. The favorite names are reloaded in every case.
 */
package cynorel.wallpaperchanger;

import android.view.View;

import cynorel.wallpaperchanger.db.FavoriteItem;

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

  public final void onClick(View view)
  {
    FavoriteItem favorite = Setting.favoriteStore.findByPath(this.path);
    // Only a non-negative id counts as a stored entry; otherwise nothing is deleted and the file
    // list is not refreshed.
    if (favorite.id >= 0L)
    {
      Setting.favoriteStore.deleteById(favorite.id);
      this.adapter.activity.fileListView.refresh();
    }
    SelectFolderActivity.reloadFavoriteNames(this.adapter.activity);
  }
}
