/*
 * Live wallpaper engine that shows one bitmap and, once a change is due, fades it out over a
 * second bitmap that is already loaded, then swaps the two. FrameRunnable, reposted through the
 * handler with a 40 ms delay while visible, drives drawFrame. Change timing lives in the static
 * LiveWallpaper fields lastChangeTime and intervalMillis; the gesture, screen-off and timer
 * handlers also move lastChangeTime back to force an early change. fadeStep drives the cycle:
 * below zero is idle, 15 down to 1 is fading, and 0 is swapping. onCreate loads both bitmaps, the
 * interval and the screen size that frames and gestures read.
 */
package cynorel.wallpaperchanger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

final class WallpaperEngine extends WallpaperService.Engine {
	private Bitmap currentBitmap;
	private Context context;
	private Bitmap nextBitmap;
	private final Handler handler = new Handler();
	/**
	 * Package-visible so ScreenOffReceiver can skip forcing a change during a fade; -1 means idle.
	 */
	int fadeStep = -1;
	/**
	 * Scale applied to the destination rectangle for animation index 1; it grows during the last
	 * two seconds before a change and through the fade, and is reset to 1 on each swap.
	 */
	private float zoom = 1.0f;
	Paint currentPaint;
	/**
	 * Paint whose alpha controls currentBitmap as it is drawn over nextBitmap during a fade.
	 */
	Paint nextPaint;
	private final Runnable drawRunnable = new FrameRunnable(this);
	private boolean visible;
	private SurfaceHolder surfaceHolder;
	private ScreenOffReceiver screenOffReceiver;
	final LiveWallpaper wallpaper;
	GestureDetector gestureDetector = null;
	/**
	 * Fraction of the canvas width added on each side of the destination rectangle; drawFrame
	 * recomputes it on every frame from the canvas and bitmap aspect ratios.
	 */
	float scrollRatio;

	WallpaperEngine(LiveWallpaper liveWallpaper) {
		// Engine is an inner class of WallpaperService, so the qualified super call binds this
		// engine to the given LiveWallpaper as its enclosing service.
		liveWallpaper.super();
		currentPaint = new Paint();
		nextPaint = new Paint();

		scrollRatio = 0.1f;

		wallpaper = liveWallpaper;
	}

	final void drawFrame() {
		try {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				if (canvas != null) {
					canvas.save();
					// The 10x10 placeholders give the draw calls a source; a 10x10 current bitmap
					// also makes the swap branch below run at once to load real images.
					if (currentBitmap == null)
						currentBitmap = Bitmap.createBitmap(10, 10,
								Bitmap.Config.RGB_565);
					if (nextBitmap == null)
						nextBitmap = Bitmap
								.createBitmap(10, 10, Bitmap.Config.RGB_565);

					float canvasRatio = (float) canvas.getHeight()
							/ (float) canvas.getWidth();
					scrollRatio = (float) currentBitmap.getHeight()
							/ (float) currentBitmap.getWidth();
					// For example, a 1080x1920 canvas (ratio 1.78) and a square bitmap (ratio 1.0)
					// give 0.39, so the destination spans about -420 to 1500, which is 1920 wide
					// for 1920 tall and matches the bitmap's shape; a bitmap taller than the
					// canvas clamps to 0.
					scrollRatio = (canvasRatio - scrollRatio) / 2;
					if (scrollRatio < 0)
						scrollRatio = 0.0f;

					// Runs once per process while the static flag stays true: if the wallpaper was
					// set within the last second, auto change and WakeUpService follow the
					// live-wallpaper setting.
					if (!LiveWallpaper.isRunning) {
						LiveWallpaper.isRunning = true;
						WallpaperUtils staticStuff1 = new WallpaperUtils();
						long time = System.currentTimeMillis();
						long wallpaperChangedTime = WallpaperUtils.getWallpaperChangedTime(wallpaper.getApplicationContext());
						if(time - wallpaperChangedTime < 1000)
						{
							if (!WallpaperUtils.isUseLiveWallpaper(wallpaper.getApplicationContext())) {
								WallpaperUtils.setOnAutoChange(wallpaper.getApplicationContext(), false);
								Intent wakeIntent = new Intent(wallpaper.getApplicationContext(), WakeUpService.class);
								wallpaper.stopService(wakeIntent);
							}
							else
							{
								WallpaperUtils.setOnAutoChange(wallpaper.getApplicationContext(), true);
								Intent wakeIntent = new Intent(wallpaper.getApplicationContext(), WakeUpService.class);
								wallpaper.startService(wakeIntent);
							}
						}
					}
					// The check is strictly greater than the interval, so a lastChangeTime moved
					// back elsewhere starts the fade from the next millisecond on.
					if (fadeStep < 0
							&& System.currentTimeMillis()
							- LiveWallpaper.lastChangeTime > LiveWallpaper.intervalMillis)
						fadeStep = 15;
					if (fadeStep > 0) {
						// Index 2 keeps both paints opaque, so the old image holds until step 1
						// zeroes it, giving a cut instead of a fade.
						if (LiveWallpaper.index == 2) {
							currentPaint.setAlpha(255);
							nextPaint.setAlpha(255);
						} else {
							// nextPaint alpha falls from 255 at step 15 to 3 at step 1 (step 10
							// gives 170 - 5 = 165), then 0 below; because it draws currentBitmap
							// over an opaque nextBitmap, the old image dissolves into the new one.
							currentPaint.setAlpha(255 - fadeStep * 17);
							nextPaint.setAlpha(17 * fadeStep
									- (15 - fadeStep));
						}
						if (fadeStep == 1)
							nextPaint.setAlpha(0);

						zoom += 0.005f;

						canvas.drawColor(Color.WHITE);
						// In landscape, fitHeight reduces to the canvas width, so the destination
						// is as tall as the canvas is wide and centred vertically; 1920x1080 gives
						// hMargin 420, top -420 and bottom 1500.
						if (canvas.getWidth() > canvas.getHeight()) {
							int fitHeight = canvas.getHeight()
									* canvas.getWidth()
									/ canvas.getHeight();
							float hMargin = (float) (fitHeight - canvas
									.getHeight()) / 2.0f;

							canvas.drawBitmap(nextBitmap, new Rect(0, 0,
									nextBitmap.getWidth(),
									nextBitmap.getHeight()), new RectF(
											(int) (canvas.getWidth()
													* scrollRatio * -1.0f),
													(int) (-1.0f * hMargin),
													(int) (canvas.getWidth() * (1.0f + scrollRatio)),
													(int) (canvas.getHeight() + hMargin)), null);

							RectF f = new RectF(
									(int) (canvas.getWidth() * scrollRatio * -1.0f),
									(int) (-1.0f * hMargin),
									(int) (canvas.getWidth() * (1.0f + scrollRatio)),
									(int) (hMargin + canvas.getHeight()));
							// Index 1 grows the rectangle around its centre by zoom: at zoom 1.1 a
							// 1920-wide rectangle gains 96 pixels on each side.
							if (LiveWallpaper.index == 1) {
								float fOldWidth = f.width();
								float fOldHeight = f.height();
								float fWidth = fOldWidth * zoom;
								float fHeight = fOldHeight * zoom;
								float fWidthLeft = (fWidth - f.width()) / 2;
								float fHeightLeft = (fHeight - f.height()) / 2;
								f = new RectF(f.left - fWidthLeft, f.top
										- fHeightLeft, f.right
										+ fWidthLeft, f.bottom
										+ fHeightLeft);
							}
							canvas.drawBitmap(currentBitmap, new Rect(0, 0,
									currentBitmap.getWidth(),
									currentBitmap.getHeight()), f, nextPaint);
						} else {
							canvas.drawBitmap(nextBitmap, new Rect(0, 0,
									nextBitmap.getWidth(),
									nextBitmap.getHeight()), new RectF(
											(int) (canvas.getWidth()
													* scrollRatio * -1.0f),
													0,
													(int) (canvas.getWidth() * (1.0f + scrollRatio)),
													canvas.getHeight()), null);
							RectF f = new RectF(
									(int) (canvas.getWidth() * scrollRatio * -1.0f),
									0,
									(int) (canvas.getWidth() * (1.0f + scrollRatio)),
									canvas.getHeight());
							if (LiveWallpaper.index == 1) {
								float fOldWidth = f.width();
								float fOldHeight = f.height();
								float fWidth = fOldWidth * zoom;
								float fHeight = fOldHeight * zoom;
								float fWidthLeft = (fWidth - f.width()) / 2;
								float fHeightLeft = (fHeight - f.height()) / 2;
								f = new RectF(f.left - fWidthLeft, f.top
										- fHeightLeft, f.right
										+ fWidthLeft, f.bottom
										+ fHeightLeft);
								Log.d("jsptest", "left = " + f.left
										+ ", top = " + f.top
										+ ", right = " + f.right
										+ ", bottom = " + f.bottom);
							}
							canvas.drawBitmap(currentBitmap, new Rect(0, 0,
									currentBitmap.getWidth(),
									currentBitmap.getHeight()), f, nextPaint);
						}
						// After 15 fade frames fadeStep reaches 0; lastChangeTime is untouched
						// during the fade, so the due check still holds in the swap branch.
						fadeStep--;
					} else if (fadeStep == 0
							&& System.currentTimeMillis()
							- LiveWallpaper.lastChangeTime > LiveWallpaper.intervalMillis
							|| currentBitmap.getWidth() == 10
							&& currentBitmap.getHeight() == 10) {
						// && binds tighter than ||, so this branch runs either at fadeStep 0 with
						// the change still due, or, when no fade is running, whenever current is a
						// 10x10 placeholder; the old bitmap is recycled before next becomes
						// current.
						currentBitmap.recycle();

						currentBitmap = nextBitmap;

						nextBitmap = MainActivity.loadWallpaperBitmap(wallpaper
								.getApplicationContext(), "");

						zoom = 1.0f;

						// Restarts the interval clock; fadeStep-- below returns the cycle to idle
						// at -1, or further below zero on the placeholder path.
						LiveWallpaper.lastChangeTime = System
								.currentTimeMillis();

						if (canvas.getWidth() > canvas.getHeight()) {
							int fitHeight = canvas.getHeight()
									* canvas.getWidth()
									/ canvas.getHeight();
							float hMargin = (float) (fitHeight - canvas
									.getHeight()) / 2.0f;
							canvas
							.drawBitmap(
									currentBitmap,
									new Rect(
											0,
											0,
											currentBitmap
											.getWidth(),
											currentBitmap
											.getHeight()),
											new Rect(
													(int) (canvas
															.getWidth()
															* scrollRatio * -1.0f),
															(int) (-1.0f * hMargin),
															(int) (canvas.getWidth() * (1.0f + scrollRatio)),
															(int) (canvas.getHeight() + hMargin)),
															null);
						} else {
							canvas
							.drawBitmap(
									currentBitmap,
									new Rect(
											0,
											0,
											currentBitmap
											.getWidth(),
											currentBitmap
											.getHeight()),
											new Rect(
													(int) (canvas
															.getWidth()
															* scrollRatio * -1.0f),
															0,
															(int) (canvas.getWidth() * (1.0f + scrollRatio)),
															canvas.getHeight()),
															null);
						}
						fadeStep--;
						
						// The interval is recomputed from the next scheduled time, so each wait
						// follows the schedule rather than a fixed period.
						LiveWallpaper.intervalMillis = MainActivity.computeNextTime(wallpaper.getApplicationContext(), true).getTimeInMillis()
								- System.currentTimeMillis();    
					} else {
						// Zoom starts creeping in during the last 2000 ms before a change: at most
						// about 50 frames, since each waits at least 40 ms, adding about 0.25.
						if (System.currentTimeMillis()
								- LiveWallpaper.lastChangeTime > LiveWallpaper.intervalMillis - 2000)
							zoom += 0.005f;

						if (canvas.getWidth() > canvas.getHeight()) {
							int fitHeight = canvas.getHeight()
									* canvas.getWidth()
									/ canvas.getHeight();
							float hMargin = (float) (fitHeight - canvas
									.getHeight()) / 2.0f;

							RectF f = new RectF(
									(int) (canvas.getWidth() * scrollRatio * -1.0f),
									(int) (-1.0f * hMargin),
									(int) (canvas.getWidth() * (1.0f + scrollRatio)),
									(int) (hMargin + canvas.getHeight()));
							if (LiveWallpaper.index == 1) {
								float fOldWidth = f.width();
								float fOldHeight = f.height();
								float fWidth = fOldWidth * zoom;
								float fHeight = fOldHeight * zoom;
								float fWidthLeft = (fWidth - f.width()) / 2;
								float fHeightLeft = (fHeight - f.height()) / 2;
								f = new RectF(f.left - fWidthLeft, f.top
										- fHeightLeft, f.right
										+ fWidthLeft, f.bottom
										+ fHeightLeft);
							}
							canvas.drawBitmap(currentBitmap, new Rect(0, 0,
									currentBitmap.getWidth(),
									currentBitmap.getHeight()), f, null);

						} else {
							RectF fRect = new RectF(
									(int) (canvas.getWidth() * scrollRatio * -1.0f),
									0,
									(int) (canvas.getWidth() * (1.0f + scrollRatio)),
									canvas.getHeight());
							if (LiveWallpaper.index == 1) {
								float fOldWidth = fRect.width();
								float fOldHeight = fRect.height();
								float fWidth = fOldWidth * zoom;
								float fHeight = fOldHeight * zoom;
								float fWidthLeft = (fWidth - fRect.width()) / 2;
								float fHeightLeft = (fHeight - fRect
										.height()) / 2;
								fRect = new RectF(fRect.left
										- fWidthLeft, fRect.top
										- fHeightLeft, fRect.right
										+ fWidthLeft, fRect.bottom
										+ fHeightLeft);
							}
							canvas.drawBitmap(currentBitmap, new Rect(0, 0,
									currentBitmap.getWidth(),
									currentBitmap.getHeight()), fRect, null);

						}
					}

					canvas.restore();
				}
			} finally {
				// Only a canvas that was actually locked is unlocked; lockCanvas returns null when
				// the surface is not ready.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
			// Removing first keeps a single pending frame, even though onOffsetsChanged and
			// onVisibilityChanged call drawFrame directly.
			handler.removeCallbacks(drawRunnable);
			if (visible)
				handler.postDelayed(drawRunnable, 40L);
		} catch (Exception e) {
			Log.d("jsptest", "drawFrame error = " + e.getMessage());
			// A failed frame still reposts, so one error does not end the loop while visible.
			if (visible)
				handler.postDelayed(drawRunnable, 40L);
		}
	}

	@Override
	public final void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);

		WallpaperUtils staticStuff = new WallpaperUtils();
		LiveWallpaper.index = WallpaperUtils.getLiveWallpaperAnimation(wallpaper
				.getApplicationContext());

		this.surfaceHolder = surfaceHolder;
		context = wallpaper.getApplicationContext();

		// Time until the next scheduled change, which drawFrame compares against the elapsed time.
		LiveWallpaper.intervalMillis = MainActivity.computeNextTime(wallpaper.getApplicationContext(), true).getTimeInMillis()
				- System.currentTimeMillis();

		this.gestureDetector = new GestureDetector(this.context,
				new GestureListener(this));

		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Stored for GestureListener's tap-region tests.
		LiveWallpaper.screenWidth = display.getWidth();
		LiveWallpaper.screenHeight = display.getHeight();

		currentBitmap = MainActivity.loadWallpaperBitmap(wallpaper.getApplicationContext(), "");
		nextBitmap = MainActivity.loadWallpaperBitmap(wallpaper.getApplicationContext(), "");
		// The first change waits a full interval from engine creation.
		LiveWallpaper.lastChangeTime = System.currentTimeMillis();

		// Needed so onTouchEvent receives events for the gesture detector.
		setTouchEventsEnabled(true);

		screenOffReceiver = new ScreenOffReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Unregistered in onDestroy.
		wallpaper.registerReceiver(screenOffReceiver, filter);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		wallpaper.unregisterReceiver(screenOffReceiver);
		// Stops the frame loop so no draw is posted after destruction.
		handler.removeCallbacks(drawRunnable);
	}

	@Override
	public final void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		// Redraws on each home-screen scroll; the offsets themselves are not used in drawing.
		drawFrame();
	}

	@Override
	public final void onSurfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		Log.d("jsptest", "onSurfaceChanged width = " + width + ", height = "
				+ height);
	}

	@Override
	public final void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
	}

	@Override
	public final void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		// No frames are reposted once the surface is gone.
		visible = false;
		handler.removeCallbacks(drawRunnable);
	}

	@Override
	public final void onTouchEvent(MotionEvent event) {
		// Feeds the detector, whose GestureListener turns taps into forced changes.
		this.gestureDetector.onTouchEvent(event);
		super.onTouchEvent(event);
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		// Becoming visible starts the loop with an immediate frame; hiding cancels the pending
		// one.
		if (visible) {
			drawFrame();
		} else {
			handler.removeCallbacks(drawRunnable);
		}
	}
}
