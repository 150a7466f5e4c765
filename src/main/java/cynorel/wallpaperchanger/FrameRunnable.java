/*
 * Runnable that the engine's handler posts to draw one wallpaper frame per run.
 */
package cynorel.wallpaperchanger;

final class FrameRunnable implements Runnable {
	final WallpaperEngine engine;

	FrameRunnable(WallpaperEngine wallpaperEngine) {
		this.engine = wallpaperEngine;
	}

	@Override
	public final void run() {
		engine.drawFrame();
	}
}
