/*
 * Reacts to two broadcasts. On unlock it may apply a new wallpaper, depending on the stored
 * auto-change settings, and then schedules the next change. On the restartservice action it starts
 * WakeUpService if auto change is on.
 */
package cynorel.wallpaperchanger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LockScreenBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				Log.d("jsptest", "ACTION_USER_PRESENT");
				
				WallpaperUtils helper = new WallpaperUtils();

				if ((helper.isOnAutoChange(context) && helper.isChangeWhenScreenOff(context))) {
					MainActivity.applyWallpaper(context, "", true);
				}
				else {
					if (helper.isOnAutoChange(context) && !helper.isUseLiveWallpaper(context)) {
						long oldTS = helper.getWallpaperChangeTime(context);
						// Applies a change only if one was recorded before and more than 5 s have
						// passed, e.g. an unlock at oldTS + 6000.
						if (oldTS > 0 && System.currentTimeMillis() > oldTS + 5000) {
							// A change made while the screen was off skips one unlock change and
							// clears the flag.
							if (!helper.isChangedScreenOff(context)) {
								MainActivity.applyWallpaper(context, "", true);
								Log.d("jsptest32", "changed lock screen on");
							}
							else {
								helper.setChangedScreenOff(context, false);
								Log.d("jsptest32", "skipped lock screen on");
							}
						}
					}
				}
				
				MainActivity.scheduleNextChange(context);
			}
			
			else if (intent.getAction().equals("cynorel.wallpaperchanger.restartservice")) {
				WallpaperUtils helper = new WallpaperUtils();
				
				if (helper.isOnAutoChange(context)) {
					context.startService(new Intent(context, WakeUpService.class));
				}
			}
		}
	}
}
