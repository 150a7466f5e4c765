/*
 * Service that keeps a wallpaper worker thread running while auto change is on. Creating the
 * service cancels its restart alarm; destroying it while auto change is on schedules a repeating
 * alarm that broadcasts the restart action to LockScreenBroadcastReceiver. onStartCommand starts
 * the static worker when none is alive.
 */
package cynorel.wallpaperchanger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public class WakeUpService extends Service {
	boolean running = false;
	public static Thread wallpaperThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		running = true;

		{
			Intent intent = new Intent(this, LockScreenBroadcastReceiver.class);
			intent.setAction("cynorel.wallpaperchanger.restartservice");
			PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Same receiver, action, request code 0 and flags as the PendingIntent built in
			// onDestroy, so this cancel removes that alarm.
			am.cancel(sender);
		}
	}

	@Override
	public void onDestroy() {
		running = false;
		// The old thread ends after its sleep; the next instance starts a worker of its own.
		wallpaperThread = null;

		WallpaperUtils wallpaperPrefs = new WallpaperUtils();
		if (wallpaperPrefs.isOnAutoChange(getApplicationContext())) {
			Intent intent = new Intent(this, LockScreenBroadcastReceiver.class);
			intent.setAction("cynorel.wallpaperchanger.restartservice");

			PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

	        long firstTime = SystemClock.elapsedRealtime();
	        // First broadcast about 5 seconds after destruction, then every 10 seconds with the
	        // device woken, until onCreate cancels it.
	        firstTime += 5 * 1000; // Schedule the alarm!

	        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
	        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 10 * 1000, sender);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WallpaperUtils wallpaperPrefs = new WallpaperUtils();
		if (wallpaperPrefs.isOnAutoChange(getApplicationContext())) {
			// The static thread outlives each service instance; a null or finished thread leads to
			// a new start.
			if (wallpaperThread == null) {
				wallpaperThread = new Thread(new WakeUpLongTask(this));
				wallpaperThread.start();
			} else {
				if (!wallpaperThread.isAlive()) {
					try {
						// A Thread can be started only once, so starting a finished one throws
						// IllegalThreadStateException; the catch then starts a fresh
						// WakeUpShortTask thread.
						wallpaperThread.start();
					} catch (Exception e) {
						wallpaperThread = new Thread(new WakeUpShortTask(this));
						wallpaperThread.start();
					}
				}
			}
			// 1 is START_STICKY, asking the system to recreate the service after it is killed.
			return 1;
		} else {
			// With auto change off no thread starts and the default result is returned.
			return super.onStartCommand(intent, flags, startId);
		}
	}
}
