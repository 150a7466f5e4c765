/*
 * Each message moves lastChangeTime back one interval, which the wallpaper engine's next frame
 * treats as a due change.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;

final class TimeUpdateHandler extends Handler {
	final TimeTickHandler owner;

	TimeUpdateHandler(TimeTickHandler timeTickHandler) {
		owner = timeTickHandler;
	}

	@Override
	public final void handleMessage(Message msg) {
		LiveWallpaper.lastChangeTime = System.currentTimeMillis()
				- LiveWallpaper.intervalMillis;

		super.handleMessage(msg);
	}
}
