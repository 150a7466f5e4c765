/*
 * Listens for boot, change-alarm, screen-off-check and wake-alarm broadcasts, and decides in each
 * case whether to reschedule the next change and whether to start the wallpaper change service.
 * Boot completion only reschedules. The change alarm reschedules unless a live wallpaper is in
 * use. When the interval is 20 it starts the service only on a screen off-to-on transition,
 * tracked in the static bScreenOn across broadcasts; otherwise it starts the service directly. The
 * screen-off check re-arms itself every 3 seconds while the screen stays on. After any broadcast,
 * WakeUpService is started when auto change is on and more than 50 seconds have passed since the
 * stored wake-alarm time.
 */
package cynorel.wallpaperchanger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

    Handler handler = null;
    /**
     * This is static, so it outlives each broadcast while the process lives. It starts true, so
     * the first interval-20 alarm only records the screen state. The wallpaper service starts only
     * when the screen was seen off at one alarm and on at the next, and changing is not paused.
     */
    static boolean bScreenOn = true;

    /**
     * Every caller is gated here on the auto-change setting, even where the caller has already
     * checked it.
     */
    private static void startWallpaperService(Context context) {
        if ((new WallpaperUtils()).isOnAutoChange(context) == true){
            context.startService(new Intent(context, MainActivity.WallpaperChangeService.class));
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("jsptest","active alarm");

        // A null intent skips every action branch, but the WakeUpService check at the end of this
        // method still runs.
        if (intent != null) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) == true) {
                MainActivity.scheduleNextChange(context);
            } else if ("cynorel.wallpaperchanger.ALARM".equals(intent.getAction()) == true) {
                // With a live wallpaper in use, no next change is scheduled from this alarm.
                if ((new WallpaperUtils()).isUseLiveWallpaper(context) == false)
                    MainActivity.scheduleNextChange(context);

                // checkScreenOn
                if ((new WallpaperUtils()).getInterval(context) == 20) {
                    Log.d("jsptest32","interval 20");

                    PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                    // Example: the last alarm saw the screen off (false) and this one sees it on,
                    // so the service starts. Two alarms in a row with the screen on never start
                    // it.
                    if (bScreenOn == false) {
                        Log.d("jsptest32", "bScreenOn 1");
                        bScreenOn = powerManager.isScreenOn();

                        if (bScreenOn == true && (new WallpaperUtils()).isUseLiveWallpaper(context) == false) {
                            Log.d("jsptest32", "bScreenOn 2");
                            startWallpaperService(context);
                        }
                    }
                    else {
                        Log.d("jsptest32", "bScreenOn 3");
                        bScreenOn = powerManager.isScreenOn();
                    }
                } else {
                    if ((new WallpaperUtils()).isOnAutoChange(context) == true && (new WallpaperUtils()).isUseLiveWallpaper(context) == false) {
                        startWallpaperService(context);

                        Log.d("jsptest32", "bScreenOn 4");
                    }
                }

                Log.d("jsptest32","changed");
            } else if ("cynorel.wallpaperchanger.CHECK_SCREEN_OFF".equals(intent.getAction()) == true) {
                //screen check on wallpaper change setting
                boolean bWallpaperChangedWhenScreenOff = new WallpaperUtils().isChangeWhenScreenOff(context);
                PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

                // While the screen is on, this branch only posts the same broadcast again about 3
                // seconds later and changes nothing else.
                if (powerManager.isScreenOn() == true && bWallpaperChangedWhenScreenOff == true) {
                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    Intent newIntent = new Intent(context, AlarmReceiver.class);
                    newIntent.setAction("cynorel.wallpaperchanger.CHECK_SCREEN_OFF");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, newIntent, 0);
                    Date when = new Date();
                    Calendar calendar = Calendar.getInstance();

                    // Date normalises seconds past 59, so 58 + 3 becomes second 1 of the next
                    // minute.
                    when.setSeconds(when.getSeconds()+3);
                    calendar.setTime(when);
                    alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);

                    Log.d("jsptest32", "check screen off, skipped");
                } else {
                    (new WallpaperUtils()).setNeedToChangeScreenOff(context, false);
                    (new WallpaperUtils()).setChangedScreenOff(context, true);
                    MainActivity.cancelAlarm(context);
                    MainActivity.scheduleNextChange(context);
                    if ((new WallpaperUtils()).isOnAutoChange(context) == true && (new WallpaperUtils()).isUseLiveWallpaper(context) == false) {
                        startWallpaperService(context);
                        Log.d("jsptest32", "check screen off, changed 1");
                    } else {
                        Log.d("jsptest32", "check screen off, changed 2");
                    }
                }
            }
            else if ("cynorel.wallpaperchanger.wakealarm".equals(intent.getAction()) == true) {
                // The new time is stored before the comparison. Broadcasts that keep arriving
                // under 10 seconds apart are therefore all ignored. Example: stored 1,000,000 and
                // now 1,005,000 gives wake 1,010,000, so nothing is rescheduled.
                long wake = new WallpaperUtils().getLastWakeAlarmTime(context);
                long update = System.currentTimeMillis();

                wake = wake + 1000 * 10;
                (new WallpaperUtils()).setLastWakeAlarmTime(context, update);

                Log.d("jsptest32", "receive from service : " + "" + (update - wake));

                if (update > wake) {
                    Log.d("jsptest32", "updated by service");
                    // due is read before scheduleNextChange runs, so the check below uses the
                    // change time stored before rescheduling.
                    long due = new WallpaperUtils().getWallpaperChangeTime(context);
                    MainActivity.scheduleNextChange(context);
                    // This is the same off-to-on transition rule as the change alarm, but it has
                    // no live-wallpaper check.
                    if ((new WallpaperUtils()).getInterval(context) == 20) {
                        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                        if (bScreenOn == false) {
                            bScreenOn = powerManager.isScreenOn();

                            if (bScreenOn == true) {
                                startWallpaperService(context);
                            }
                        }
                        else {
                            bScreenOn = powerManager.isScreenOn();
                        }
                    } else {
                        // Only a change that fell due and was not made by its alarm.
                        if ((new WallpaperUtils()).isOnAutoChange(context) == true && (new WallpaperUtils()).isUseLiveWallpaper(context) == false && update > due)
                            startWallpaperService(context);
                    }
                    }
            }
        }

        // The wake-alarm branch has just set the stored time to now, so after that branch this
        // check never starts the service in the same call.
        if ((new WallpaperUtils()).isOnAutoChange(context) == true) {
            long noWake = 50 * 1000;
            long lastWakeTime = (new WallpaperUtils()).getLastWakeAlarmTime(context);
            long diff = System.currentTimeMillis();

            // Example: stored time 100,000 and now 140,000 is not past 150,000, so nothing starts.
            // At 160,000 the service starts.
            if (diff > lastWakeTime + noWake)
                noWake = 0;

            if (noWake == 0) {
                context.startService(new Intent(context, WakeUpService.class));
                Log.d("jsptest32", "service started by alarm");
            }
        }
    }
}
