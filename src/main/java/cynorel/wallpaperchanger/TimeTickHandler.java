/*
 * Forces a wallpaper change when a message arrives, then queues a TimeUpdateHandler message that
 * forces another change two seconds later.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;

final class TimeTickHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		LiveWallpaper.lastChangeTime = System.currentTimeMillis()
				- LiveWallpaper.intervalMillis;

		TimeUpdateHandler handler = new TimeUpdateHandler(this);
		handler.sendEmptyMessageDelayed(0, 2000);
		super.handleMessage(msg);
	}
}
