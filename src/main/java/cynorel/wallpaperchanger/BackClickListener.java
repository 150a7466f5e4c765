package cynorel.wallpaperchanger;

import android.view.View;

/**
 * back 버튼 OnClickListener클래스
 * 화면을 닫고 뒤로 갑니다.
 */	
	final class BackClickListener implements View.OnClickListener {	
	final MarginSetActivity activity;

		BackClickListener(MarginSetActivity activity){
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			// Closes MarginSetActivity without saving the margin settings.
			activity.finish();

		}
	}
