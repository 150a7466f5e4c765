package cynorel.wallpaperchanger;

import android.content.Intent;
import android.view.View;

/**
 * 썸네일 리스트에 있는 각 썸네일을 길게 눌렀을 때, 할 동작이 정의된 클래스
 *
 * Preview할 수 있는 PreviewActivity화면으로 넘어갑니다.
 */
		final class PreviewLongClickListener implements View.OnLongClickListener {
			final FolderGridAdapter owner;
			private final String path;

			
			PreviewLongClickListener(FolderGridAdapter owner, String path){
				this.owner = owner;				
				this.path = path;
			}

			@Override
			public final boolean onLongClick(View v) {
				Intent i = new Intent(owner.activity, PreviewActivity.class);
				i.putExtra("imagepath", path);
				owner.activity.startActivity(i);
				// Returning false leaves the long press unconsumed, so a click listener on the
				// same view also fires on release.
				return false;
			}

		}
