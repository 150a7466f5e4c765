/*
 * Finishes the margin-setting activity given at construction when cancel is pressed, without
 * calling any save step.
 */
package cynorel.wallpaperchanger;

import android.view.View;

/**
 * cancel 버튼 OnClickListener클래스
 * 화면을 닫고 뒤로 갑니다.
 */
		
	final class CancelClickListener implements View.OnClickListener {
		final MarginSetActivity activity;

		CancelClickListener(MarginSetActivity activity){
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.finish();
		}
	}
