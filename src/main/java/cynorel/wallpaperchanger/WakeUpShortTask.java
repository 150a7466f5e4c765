/*
 * Sends the wake alarm broadcast to AlarmReceiver in a loop until the service's running flag is
 * cleared.
 */
package cynorel.wallpaperchanger;

import android.content.Intent;
import android.os.SystemClock;

final class WakeUpShortTask
  implements Runnable
{
  final WakeUpService service;

  WakeUpShortTask(WakeUpService service)
  {
    this.service = service;
  }

  public final void run()
  {
    // Broadcast the wake alarm every 20 seconds while the service runs
    while (this.service.running)
    {
      Intent intent = new Intent(this.service, AlarmReceiver.class);
      intent.setAction("cynorel.wallpaperchanger.wakealarm");
      this.service.sendBroadcast(intent);
      // running is checked only after each sleep, so up to 20 seconds can pass after it turns
      // false before the loop exits.
      SystemClock.sleep(20000L);
    }
  }
}
