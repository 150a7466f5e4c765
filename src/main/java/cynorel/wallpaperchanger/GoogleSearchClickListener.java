package cynorel.wallpaperchanger;

import android.content.Intent;
import android.view.View;

/**
 * Google Image Search 버튼의 OnClickListener클래스
 * Google Image Search Popup 인스턴스를 생성하고 결과를 받도록 실행합니다.
 */
		final class GoogleSearchClickListener implements View.OnClickListener {
			
			final FolderGridAdapter owner;

			GoogleSearchClickListener(FolderGridAdapter owner){
				this.owner = owner;
			}
			
			@Override
			public final void onClick(View v) {
				Intent iGoogle = new Intent(owner.activity,
						GoogleImageSearchPopup.class);
				// Started for a result with request code 1, so the result comes back to
				// owner.activity and not to this listener.
				owner.activity.startActivityForResult(iGoogle, 1);			
								
			}

		}
