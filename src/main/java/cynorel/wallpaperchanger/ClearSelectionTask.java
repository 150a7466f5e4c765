/*
 * Clears every selected image in the activity's list on a background thread and writes each change
 * to the image database. On the UI thread it then dismisses the progress dialog, refreshes the
 * grid, hides the property panel if it is open, and shows a done toast. Cancellation only
 * dismisses the dialog, so any rows already processed stay cleared.
 */
package cynorel.wallpaperchanger;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 전체 이미지 선택을 취소할 때 하는 동작이 정의된 클래스
 * 
 * 선택된 항목의 체크를 해제하고 db에 반영합니다.
 */
final class ClearSelectionTask extends AsyncTask {

	final MainActivity activity;

	ClearSelectionTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		WallpaperState item = null;

		// Walks all items, not only the current folder's, so selections in every folder are
		// cleared.
		for (int i = 0; i < activity.imageItems.size(); i++) {
			item = activity.imageItems.get(i);
			if (item.isSelected() == true) {
				item.setSelected(false);
				ImageRecord entry = activity.database.findByPath(item.getPath());
				// Same rule as when disabling a folder: selected becomes 0, and the row is deleted
				// if all three crop values are -1, or stored otherwise.
				entry.enabled = 0;
				// Because enabled was just set to 0, its test always passes, and only the other
				// values decide between delete and update.
				if( entry.drawPosition == -1 && entry.wide == -1 && entry.enabled <= 0 && entry.fitting == -1 )
					activity.database.deleteByPath( item.getPath() );
				else {
					activity.database.updateRow(entry);
				}
				activity.imageItems.set(i, item);

			}
		}

		return null;
	}

	@Override
	protected final void onCancelled() {
		// The dialog reference is nulled after cancel so a later callback finds nothing to cancel.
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


		// Redraws the grid so the cleared checkboxes show.
		activity.imageAdapter.notifyDataSetChanged();

		if (activity.propertyPanelOpen == true) {
			activity.propertyPanelOpen = false;

			Animation ani = AnimationUtils.loadAnimation(
					activity.getApplicationContext(), R.anim.push_top_out);
			LinearLayout lyProp = (LinearLayout) activity.findViewById(R.id.lyProperty);
			lyProp.setVisibility(View.GONE);
			lyProp.setAnimation(ani);

			Animation bani = AnimationUtils.loadAnimation(
					activity.getApplicationContext(), R.anim.push_bottom_out);
			LinearLayout lyPropb = (LinearLayout) activity.findViewById(R.id.lyPropertyBottom);
			lyPropb.setVisibility(View.GONE);
			lyPropb.setAnimation(bani);

		}

		Toast.makeText(activity.getApplicationContext(), R.string.done_msg,
				Toast.LENGTH_SHORT).show();
		super.onPostExecute((Void) result);
	}
}
