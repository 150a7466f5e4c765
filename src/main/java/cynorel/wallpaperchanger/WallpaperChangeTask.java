/*
 * Applies a wallpaper on a background thread, then on the UI thread dismisses the progress dialog
 * and sets the activity's toast text according to pendingSelection. A value of 0 gives the
 * turn-off message, 1 gives an auto-change start message with the next change time, and any other
 * value gives the changed message. The toast is shown only when auto change is on in settings. In
 * on/off mode, both success and cancellation update the widget and finish the activity.
 */
package cynorel.wallpaperchanger;

import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 배경화면 변경을 수행하는 백그라운드 작업
 * 
 * 변경 후 결과 메시지를 토스트로 알립니다.
 */
final class WallpaperChangeTask extends AsyncTask {
	final MainActivity activity;

	WallpaperChangeTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		// Expects at least one path, given alone or in a String[], and only the first is applied.
		activity.applyWallpaper(activity.getApplicationContext(), (String) param[0], false);
		return null;
	}

	@Override
	protected final void onCancelled() {
		if (activity.wallpaperDialog != null) {
			activity.wallpaperDialog.cancel();
			activity.wallpaperDialog = null;
		}

		// Cancellation also finishes in on/off mode, so the activity closes even when the change
		// did not complete.
		if (activity.onOffMode == true) {
			activity.updateWidget();
			activity.finish();
		}

		super.onCancelled();
	}

	@Override
	protected final void onCancelled(Object result) {
		if (activity.wallpaperDialog != null) {
			activity.wallpaperDialog.cancel();
			activity.wallpaperDialog = null;
		}

		if (activity.onOffMode == true) {
			activity.updateWidget();
			activity.finish();
		}

		super.onCancelled((Void) result);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (activity.wallpaperDialog != null) {
			activity.wallpaperDialog.cancel();
			activity.wallpaperDialog = null;
		}

		if (activity.pendingSelection == 0)
			activity.toast.setText(R.string.turn_off_done);
		else if (activity.pendingSelection == 1) {
			Calendar calendar = activity.computeNextTime(activity.getApplicationContext(), false);
			ArrayList<ImageRecord> items = activity.database.loadAll();
			// Counts rows whose enabled is exactly 1, and with random selection on, camera image
			// paths are added; for example, 2 enabled rows plus 5 camera images give 7.
			int nCount = 0;
			for( int i = 0; i < items.size(); i++ ) {
				if( items.get(i).enabled == 1 ) nCount++;
			}
			
			if (activity.settings.isUseRandomSelect(activity.getApplicationContext()))
				nCount += activity.getCameraImagePaths(activity.getApplicationContext()).size();
			String str = "";
			
			// With no candidates the message stays empty.
			if( nCount == 0 ) {
				str = "";
				if(activity.getString(R.string.lng).equals("eng") ) {
					str = "";
				}
			} else if (activity.getString(R.string.lng).equals("eng")) {	
				// MMMMM gives the full month name and hh the 12-hour clock, with aaa adding the
				// AM/PM marker.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy.MMMMM.dd hh:mm aaa");
				str = "Auto Change stared. Next change time is "
						+ ( calendar != null ? format.format( calendar.getTime() ) : str );
				// Screen-off mode replaces the time message entirely.
				if (new WallpaperUtils().isChangeWhenScreenOff(activity.getApplicationContext()))
					str = "Change when screen is off.";
			} else {
				// The Korean text is built by hand. MONTH is zero-based, so month + 1 is printed.
				// An HOUR_OF_DAY of 15 with AM_PM set is shown as 3 after subtracting 12; 12 stays 12.
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int date = calendar.get(Calendar.DATE);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int ampm = calendar.get(Calendar.AM_PM);
				String chstr = "오전 ";
				if (ampm != 0) {
					chstr = "오후 ";
					if (hour > 12) hour -= 12;
				}
				int min = calendar.get(Calendar.MINUTE);
				int sec = calendar.get(Calendar.SECOND);

				str = "자동 변경이 시작 되었습니다. 다음 변경 시간은 " + year + "년 " + (month + 1) + "월 "
						+ date + "일 " + chstr + " " + hour + "시 " + min + "분"
						+ " 입니다.";

				if (activity.settings.isChangeWhenScreenOff(activity.getApplicationContext()))
					str = "스크린 OFF 시에 배경화면이 변경됩니다.";
			}
			activity.toast.setText(str);

		} else
			activity.toast.setText(R.string.wallpaepr_changed);

		// The toast text is set in every branch but shown only here.
		if (activity.settings.isOnAutoChange(activity.getApplicationContext()))
			activity.toast.show();

		if (activity.onOffMode == true) {
			activity.updateWidget();
			activity.finish();
		}

		super.onPostExecute((Void) result);
	}
}
