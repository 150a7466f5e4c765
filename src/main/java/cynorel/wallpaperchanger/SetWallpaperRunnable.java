/*
 * Wraps MainActivity.setWallpaperNow for a fixed context and path, so whatever thread or handler
 * runs it sets that wallpaper.
 */
package cynorel.wallpaperchanger;

import android.content.Context;

final class SetWallpaperRunnable implements Runnable {
	private final Context context;
	private final String path;
	
	SetWallpaperRunnable(Context context, String path) {
		this.context = context;
		this.path = path;
	}
	
	@Override
	public final void run() {
		MainActivity.setWallpaperNow(this.context, this.path);
	}
}
