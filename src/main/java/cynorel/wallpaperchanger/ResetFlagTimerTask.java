/*
 * Timer task that clears the static MainActivity.exitPending flag when it fires, and does nothing
 * else.
 */
package cynorel.wallpaperchanger;

import java.util.TimerTask;

final class ResetFlagTimerTask extends TimerTask {
    final MainActivity activity;

    ResetFlagTimerTask( MainActivity activity )
    {
        this.activity = activity;
    }

    public final void run()
    {
        MainActivity.exitPending = false;
    }
}
