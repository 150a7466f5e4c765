/*
 * On screen-off, forces an immediate wallpaper change when the stored interval index is 20 and the
 * engine is not mid-fade (fadeStep below zero), by moving lastChangeTime back one interval.
 */
package cynorel.wallpaperchanger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOffReceiver extends BroadcastReceiver
{
	final WallpaperEngine engine;

	ScreenOffReceiver(WallpaperEngine wallpaperEngine)
	{
		engine = wallpaperEngine;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (engine.fadeStep < 0)
		{
			WallpaperUtils staticStuff = new WallpaperUtils();
			int i = WallpaperUtils.getInterval(context);
			if (i == 20)
				LiveWallpaper.lastChangeTime = System.currentTimeMillis()
				- LiveWallpaper.intervalMillis;
		}
	}
}
