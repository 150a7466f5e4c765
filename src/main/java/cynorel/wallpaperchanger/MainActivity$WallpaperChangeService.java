package cynorel.wallpaperchanger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainActivity$WallpaperChangeService extends Service
{
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onStart(Intent intent, int startId) {
		// A null intent skips the change. With a non-null intent, changes happen only while auto
		// change is on.
		if (intent != null) {
			WallpaperUtils util = new WallpaperUtils();
			if (util.isOnAutoChange(getApplicationContext())) {
				MainActivity.applyWallpaper(getApplicationContext(), "", false);
			}
		}
	
		super.onStart(intent, startId);
	}
}
