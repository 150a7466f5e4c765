/*
 * Applies a newly chosen change interval: it saves the interval, reschedules the change alarm,
 * passes the time until the next change to the live wallpaper, and turns screen-off mode on only
 * for index 20. It then counts the images that can be shown and builds a status message in English
 * or Korean, chosen by the lng string resource. The message is shown as a toast only when auto
 * change is on.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

final class ScheduleSelectListener implements AdapterView.OnItemSelectedListener
{
	final MainActivity activity;

	ScheduleSelectListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterView, View v,
			int index, long id)
	{
		WallpaperUtils staticStuff = activity.settings;
		staticStuff.setInterval(activity.getApplicationContext(), index);

		activity.cancelAlarm(activity.getApplicationContext());

		Calendar cal = MainActivity.scheduleNextChange(activity.getApplicationContext());
		// For example, a next change ten minutes ahead gives intervalMillis of 600000, the wait
		// that the engine's frame loop compares against.
		LiveWallpaper.intervalMillis = cal.getTimeInMillis()
				- System.currentTimeMillis();

		if (index == 20) // 스크린 오프시 변경
			WallpaperUtils.setChangeWhenScreenOff(activity.getApplicationContext(), true);
		else
			WallpaperUtils.setChangeWhenScreenOff(activity.getApplicationContext(), false);

		// n counts records with enabled set to 1, plus one per camera image path when random
		// selection is on; zero selects the no-image message.
		int n = 0;
		ArrayList<ImageRecord> items = activity.database.loadAll();
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).enabled == 1)
				n++;
		}
		staticStuff = activity.settings;
		if (WallpaperUtils.isUseRandomSelect(activity.getApplicationContext()))
		{
			ArrayList<String> fileNames = activity.getCameraImagePaths(activity
					.getApplicationContext());

			for (int i = 0; i < fileNames.size(); i++)
				n++;
		}

		String msg;
		// 현재 예약 상황이 무엇인지 표시
		if (n == 0)
		{
			if (activity.getString(R.string.lng).equals("eng"))
				msg = "No selected image.";
			else
				msg = "선택된 이미지가 없습니다.";
		}
		else
		{
			if (activity.getString(R.string.lng).equals("eng"))
			{
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy.MMMMM.dd hh:mm aaa");
				msg = "Auto Change stared." + " Next change time is "
						+ (cal != null ? sdf.format(cal.getTime()) : "");
				staticStuff = new WallpaperUtils();
				// Screen-off mode replaces the next-time message entirely.
				if (WallpaperUtils.isChangeWhenScreenOff(activity.getApplicationContext()))
					msg = "Change when screen is off.";
			}
			else
			{

				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DATE);

				int hour = cal.get(Calendar.HOUR_OF_DAY);
				String ampm;
				// The hour comes from HOUR_OF_DAY, so in the AM branch 00:15 shows hour 0.
				if (cal.get(Calendar.AM_PM) == Calendar.AM)
					ampm = "오전 ";
				else
				{
					ampm = "오후 ";
					// 12-hour display: 15:30 shows as 3 with the PM prefix, 12:30 as 12.
					if (hour > 12) hour -= 12;
				}

				int minute = cal.get(Calendar.MINUTE);
				int second = cal.get(Calendar.SECOND);

				// Calendar.MONTH is zero-based, hence the +1: March reads 2 and is shown as 3.
				msg = "자동 변경이 시작 되었습니다. 다음 변경 시간은 " + year + "년 "
						+ (month + 1) + "월 " + day + "일 " + ampm + " "
						+ hour + "시 " + minute + "분" + " 입니다.";
				staticStuff = new WallpaperUtils();
				if (WallpaperUtils.isChangeWhenScreenOff(activity.getApplicationContext()))
					msg = "스크린 OFF 시에 배경화면이 변경됩니다.";
			}
		}
		activity.toast.setText(msg);
		staticStuff = activity.settings;
		// The toast text is always updated but is only shown while auto change is on.
		if(WallpaperUtils.isOnAutoChange(activity.getApplicationContext()))
			activity.toast.show();
	}

	@Override
	public final void onNothingSelected(AdapterView arg)
	{

	}

}
