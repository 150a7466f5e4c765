/*
 * Selects every image in the pending folder on a background thread and records that in the image
 * database, mirroring DisableSelectionTask. The pending name becomes the current folder and the
 * folder scroll position takes the last index. The UI thread then dismisses the dialog and
 * refreshes the grid and the folder list.
 */
package cynorel.wallpaperchanger;

import android.os.AsyncTask;

/**
 * 현재 폴더의 모든 이미지를 선택 상태로 바꾸는 백그라운드 작업
 * 
 * 선택 상태를 db에 저장합니다.
 */


final class EnableSelectionTask extends AsyncTask {

	final MainActivity activity;

	EnableSelectionTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		activity.currentFolder = activity.pendingName;

		for (int i = 0; i < activity.imageItems.size(); i++) {
			if (activity.imageItems.get(i).getFolder()
					.equals(activity.currentFolder)) {
				WallpaperState item = activity.imageItems.get(i);
				item.setSelected(true);
				
				ImageRecord entry = activity.database.findByPath(item.getPath());
				// An id of -1 means no row exists for the path, so a new record with only path and
				// enabled set is inserted. A row with enabled 0 is updated to 1, and any other
				// enabled value is left alone.
				if( entry.id == -1 ) {
					entry = new ImageRecord();
					entry.enabled = 1;
					entry.path = item.getPath();				
					activity.database.insertRow(entry);
				} else if( entry.enabled == 0 ){
					entry.enabled = 1;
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
		activity.imageAdapter.notifyDataSetInvalidated();
		activity.folderAdapter.notifyDataSetChanged();
		super.onPostExecute((Void) result);
	}
}
