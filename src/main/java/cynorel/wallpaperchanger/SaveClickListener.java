/*
 * Saves the margin settings by finding the crop view in the margin-setting activity and calling
 * its save method, then confirms with a short toast while the screen stays open.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.Toast;

/**
 * 저장 버튼 OnClickListener클래스
 * 여백 설정을 저장합니다.
 */
	final class SaveClickListener implements View.OnClickListener {
		final MarginSetActivity activity;

		SaveClickListener(MarginSetActivity activity){
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {

			CropImageSetView cisv = (CropImageSetView) activity
					.findViewById(R.id.cisv);
			cisv.saveCropSettings();

			Toast.makeText(activity.getApplicationContext(),
					R.string.saved, Toast.LENGTH_SHORT)
					.show();

		}

	}
