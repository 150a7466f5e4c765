/*
 * Sizes the image property preview to the screen's proportions once layout has run, and sets
 * MainActivity.landscapeScale from the result. The wide setting picks which layout is measured;
 * while that layout still reports zero width, the handler re-sends itself a message every 10 ms
 * until it can measure. The propertyTopReady and propertyBottomReady flags stop further work once
 * the matching branch has finished.
 */
package cynorel.wallpaperchanger;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

final class LayoutSizeHandler extends Handler {
	final MainActivity activity;
	
	LayoutSizeHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message mesg) {
		WallpaperUtils settings = new WallpaperUtils();
		if (settings.getWide(this.activity.getApplicationContext()) == 1) {
			if (this.activity.propertyTopReady) {
				return;
			}
			LinearLayout ly3 = (LinearLayout) this.activity.findViewById(R.id.lyPropertyImageWide);
			float parentHeight = ly3.getHeight();
			float parentWidth = ly3.getWidth();
			if (parentWidth > 0) {
				float fullWidth, fullHeight;
				WindowManager mgr2 = (WindowManager) this.activity
						.getSystemService(Context.WINDOW_SERVICE);
				Display disp2 = mgr2.getDefaultDisplay();
				// For rotations 90 and 270 the size axes are swapped, so both branches give
				// fullWidth and fullHeight in the rotation-0 orientation.
				if (disp2.getRotation() == Surface.ROTATION_90
						|| disp2.getRotation() == Surface.ROTATION_270) {
					// LANDSCAPE
					Point msize2 = new Point();
					disp2.getSize(msize2);
					fullWidth = msize2.y;
					fullHeight = msize2.x;
				} else {
					Point msize2 = new Point();
					disp2.getSize(msize2);
					fullWidth = msize2.x;
					fullHeight = msize2.y;
				}					
				
				// Scales the parent height by the screen's width-to-height ratio; e.g. a 1080 by
				// 1920 screen with a parent height of 800 gives 1080 * 800 / 1920 = 450.
				float displayHeight = (fullWidth * parentHeight) / fullHeight;
				MainActivity.landscapeScale = ly3.getWidth() / displayHeight;
				MainActivity.setPropertyTopReady(this.activity);
			} else {
				// The view has not been measured yet, so try again shortly.
				this.sendEmptyMessageDelayed(0, 10);
			}
		} else {
			if (this.activity.propertyBottomReady) {
				return;
			}
			LinearLayout ly3 = (LinearLayout) this.activity.findViewById(R.id.lyPropertyNormalImage);
			LinearLayout ly4 = (LinearLayout) this.activity.findViewById(R.id.lyPropertyImage);
			float parentHeight = ly3.getHeight();
			float parentWidth = ly3.getWidth();
			if (parentWidth > 0) {
				float fullWidth, fullHeight;
				ViewGroup.LayoutParams p = ly3.getLayoutParams();
				WindowManager mgr2 = (WindowManager) this.activity
						.getSystemService(Context.WINDOW_SERVICE);
				Display disp2 = mgr2.getDefaultDisplay();
				if (disp2.getRotation() == Surface.ROTATION_90
						|| disp2.getRotation() == Surface.ROTATION_270) {
					// LANDSCAPE
					Point msize2 = new Point();
					disp2.getSize(msize2);
					fullWidth = msize2.y;
					fullHeight = msize2.x;
				} else {
					Point msize2 = new Point();
					disp2.getSize(msize2);
					fullWidth = msize2.x;
					fullHeight = msize2.y;
				}					

				float displayHeight = (fullWidth * parentHeight) / fullHeight;
				// The normal box is narrowed to that 450, matching the screen's proportions, and
				// landscapeScale becomes the outer layout's width over it, e.g. 900 / 450 = 2.
				p.width = (int) displayHeight;
				ly3.setLayoutParams(p);
				MainActivity.landscapeScale = ly4.getWidth() / displayHeight;
				MainActivity.setPropertyBottomReady(this.activity);
			} else {
				this.sendEmptyMessageDelayed(0, 10);
			}
		}
		super.handleMessage(mesg);			
	}
}
