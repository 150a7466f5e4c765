/*
 * Turns taps on the wallpaper into an early image change, using the tap mode read from settings on
 * each gesture: 1 means any single tap, 2 a single tap in the bottom-right region, 3 one in the
 * bottom-left region, and 4 a double tap. A change is forced by moving lastChangeTime back one
 * full interval, which the engine's frame loop then treats as due.
 */
package cynorel.wallpaperchanger;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	final WallpaperEngine engine;
	
	WallpaperUtils settings = new WallpaperUtils();

	GestureListener(WallpaperEngine engine)
	{
		this.engine = engine;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e)
	{
		int i = settings.getNextImageSelection(engine.wallpaper.getApplicationContext());
		// Elapsed time then equals intervalMillis; the engine needs strictly greater, which holds
		// from the next millisecond on.
		if (i == 4)
			LiveWallpaper.lastChangeTime = System.currentTimeMillis() - LiveWallpaper.intervalMillis;
		return true;
	}

	@Override
	public final boolean onDown(MotionEvent e)
	{
		return true;
	}
	


	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e)
	{

		int i = settings.getNextImageSelection(engine.wallpaper.getApplicationContext());

		if (i == 1)
		{
			LiveWallpaper.lastChangeTime = System.currentTimeMillis() - LiveWallpaper.intervalMillis;
		}
		else if (i == 2)
		{
			// Integer division sets the region: on 1080x1920 the tap needs 540 < x < 1080 and 1280
			// < y < 1920.
			if ((e.getX() < LiveWallpaper.screenWidth)
					&& (e.getX() > LiveWallpaper.screenWidth / 2) &&
					(e.getY() < LiveWallpaper.screenHeight)
					&& (e.getY() > LiveWallpaper.screenHeight / 3 * 2))
				LiveWallpaper.lastChangeTime = System.currentTimeMillis() - LiveWallpaper.intervalMillis;
		}
		else if (i == 3)
		{

			if ((e.getX() < LiveWallpaper.screenWidth / 2)
					&& (e.getY() < LiveWallpaper.screenHeight)
					&& (e.getY() > LiveWallpaper.screenHeight / 3 * 2))
				LiveWallpaper.lastChangeTime = System.currentTimeMillis() - LiveWallpaper.intervalMillis;
		}
		return super.onSingleTapConfirmed(e);
	}
}
