/*
 * Toggles a folder's favorite state from its star icon. It opens the favorite database and looks
 * the path up, inserting it when the returned id is negative and deleting it by id otherwise, then
 * swaps the icon. It reloads all favorites into the activity before closing the database and
 * refreshing the folder list, whose rows read that list.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.ImageView;

import cynorel.wallpaperchanger.db.FavoriteDatabase;
import cynorel.wallpaperchanger.db.FavoriteItem;

/**
 * fav 아이콘을 눌렀을 때, 할 동작이 정의된 클래스
 * 폴더를 즐겨찾기에 추가하거나 삭제하고, 이미지뷰에 상태를 반영합니다.
 */
	final class FavoriteClickListener implements View.OnClickListener {
		private final String path;
		private final ImageView favoriteView;
		
		final FolderListAdapter owner;
		
		FavoriteClickListener(FolderListAdapter fla, String strPath, ImageView view){
			owner = fla;
			path = strPath;
			favoriteView = view;
		}

		@Override
		public final void onClick(View v) {
			FavoriteDatabase fdb = new FavoriteDatabase(
					owner.activity.getApplicationContext());
			FavoriteItem item;
			fdb.open();
			item = fdb.findByPath(path);
			if (item.id < 0) {
				item.path = path;
				fdb.insert(item);
				favoriteView
						.setImageResource(R.drawable.favorite_on);
			} else {
				fdb.deleteById(item.id);

				favoriteView
						.setImageResource(R.drawable.favorite_off);
			}
			owner.activity.savedItems = fdb.loadAll();
			fdb.close();
			owner.activity.folderAdapter.notifyDataSetChanged();
		}

	}
