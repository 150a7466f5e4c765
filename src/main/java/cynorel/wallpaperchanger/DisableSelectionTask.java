/*
 * Unselects every image in the folder named by the activity's pending name on a background thread.
 * Each change is saved to the image database, and rows left without settings are removed. The
 * pending name becomes the current folder before the loop, and the folder scroll position takes
 * the last index. Afterwards the UI thread dismisses the dialog and refreshes both the image grid
 * and the folder list.
 */
package cynorel.wallpaperchanger;

import android.os.AsyncTask;

/**
 * 현재 폴더의 모든 이미지 선택을 해제하는 백그라운드 작업
 * 
 * 더 이상 설정이 없는 항목은 db에서 삭제합니다.
 */

final class DisableSelectionTask extends AsyncTask {

	final MainActivity activity;

	DisableSelectionTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		// Set first because the loop compares each item's folder against it.
		activity.currentFolder = activity.pendingName;

		for (int i = 0; i < activity.imageItems.size(); i++) {
			if (activity.imageItems.get(i).getFolder()
					.equals(activity.currentFolder)) {
				WallpaperState item = activity.imageItems.get(i);
				item.setSelected(false);
				
				ImageRecord entry = activity.database.findByPath(item.getPath());
				// Selected becomes 0. The row is then deleted when all three checked crop values are
				// -1, and kept otherwise.
				entry.enabled = 0;
				if( entry.drawPosition == -1 && entry.wide == -1 && entry.enabled <= 0 && entry.fitting == -1 )
					activity.database.deleteByPath( item.getPath() );
				else {
					activity.database.updateRow(entry);
				}
			}
		}

		activity.folderScrollPos = activity.lastIndex;
		return null;
	}

	@Override
	protected final void onCancelled() {
		if (activity.wallpaperDialog != null) {
			activity.wallpaperDialog.cancel();
			activity.wallpaperDialog = null;
		}

		super.onCancelled();
	}

	@Override
	protected final void onCancelled(Object result) {
		if (activity.wallpaperDialog != null) {
			activity.wallpaperDialog.cancel();
			activity.wallpaperDialog = null;
		}
		super.onCancelled((Void) result);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (activity.wallpaperDialog != null) {
			activity.wallpaperDialog.cancel();
			activity.wallpaperDialog = null;
		}
		// The grid is invalidated and the folder list is marked changed, so both redraw with the
		// new selection state.
		activity.imageAdapter.notifyDataSetInvalidated();
		activity.folderAdapter.notifyDataSetChanged();
		super.onPostExecute((Void) result);
	}
}
