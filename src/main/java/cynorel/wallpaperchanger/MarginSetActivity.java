/*
 * Sets up the margin screen: it shows one of two ad views based on the language string, then gives
 * a CropImageSetView a blank quarter-size preview bitmap and wires the back, cancel and save
 * actions.
 */
package cynorel.wallpaperchanger;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.daum.adam.publisher.AdView;

public class MarginSetActivity extends Activity
{
	
	Bitmap previewBitmap = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setmargin);
		
		// set ads
		AdView adView = (AdView)findViewById(R.id.adview);	
		com.google.android.gms.ads.AdView adView2 = (com.google.android.gms.ads.AdView)findViewById(R.id.adViewADMob);
		String lng = MarginSetActivity.this.getString(R.string.lng);
		// The Korean language string shows the first ad view; any other value hides it and loads
		// the second one with the emulator as a test device.
		if (lng.equals("kor")) {
			adView.setVisibility(View.VISIBLE);
			adView2.setVisibility(View.GONE);
		}
		else {
			adView.setVisibility(View.GONE);
			adView2.setVisibility(View.VISIBLE);
			
			adView2.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
					.addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR).build());
		}

		CropImageSetView cropImageSetView = (CropImageSetView)findViewById(R.id.cisv);
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		float viewWidth, viewHeight;
		// Swapping width and height when rotated by 90 or 270 degrees gives the
		// natural-orientation size: a display reporting 1920×1080 becomes 1080 wide and 1920 tall.
		if (display.getOrientation() == Surface.ROTATION_90 || display.getOrientation() == Surface.ROTATION_270) {
			viewWidth = display.getHeight();
			viewHeight = display.getWidth();
		}
		else {
			viewWidth = display.getWidth();
			viewHeight = display.getHeight();
		}
		
		new WallpaperUtils();
		WallpaperUtils.getCurrentWallpaperFilePath(getApplicationContext());
		if (previewBitmap == null) {
			// A preview is a quarter of the screen, e.g. 270×480 for 1080×1920, with its width
			// also multiplied by MainActivity.landscapeScale when getWide returns 1. It uses
			// RGB_565 and is filled white.
			if (WallpaperUtils.getWide(getApplicationContext()) == 1) {
				previewBitmap = Bitmap.createBitmap((int)(viewWidth * MainActivity.landscapeScale / 4f), (int)(viewHeight / 4f), Bitmap.Config.RGB_565);
			}
			else {
				previewBitmap = Bitmap.createBitmap((int)(viewWidth / 4f), (int)(viewHeight / 4f), Bitmap.Config.RGB_565);
			}
			previewBitmap.eraseColor(0xffffffff);
		}
		
		cropImageSetView.setBitmap(previewBitmap);
		cropImageSetView.invalidate();

		((ImageView)findViewById(R.id.ivBack)).setOnClickListener(new BackClickListener(MarginSetActivity.this));
		((TextView)findViewById(R.id.tvTitle)).setOnClickListener(new CancelClickListener(MarginSetActivity.this));
		((LinearLayout)findViewById(R.id.lySaveBtn)).setOnClickListener(new SaveClickListener(MarginSetActivity.this));
	}

}
