/*
 * Wallpaper service that creates a WallpaperEngine for each engine request and keeps its interval,
 * index, palette, screen size and last-change time in public static fields.
 */
package cynorel.wallpaperchanger;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaper extends WallpaperService
{

	public static long intervalMillis = 5000;
	public static int index = 0;
	public static boolean isRunning = false;
	private int frameCount = 0;
	public static long lastChangeTime = 0;
	public static int[] palette = new int[] {
		0xffffff,
		0xc0ffc0,
		0xffc0c0,
		0xc0ffff,
		0xf8f0ff,
		0xc0f0ff
	};
	public static int screenWidth, screenHeight;		
	boolean paused = false;
	
    static void resetTimestamp() {
    	// Backdates the last change by one interval, e.g. now minus 5000 ms with the default, and
    	// posts message 0 to a new TimeTickHandler after 2000 ms.
    	lastChangeTime = System.currentTimeMillis() - intervalMillis;
    	new TimeTickHandler().sendEmptyMessageDelayed(0, 2000);
    }


    @Override
	public void onCreate()
	{
		super.onCreate();	
	}

    @Override
    public Engine onCreateEngine() {
    	return new WallpaperEngine(this);
    }
    
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
}
