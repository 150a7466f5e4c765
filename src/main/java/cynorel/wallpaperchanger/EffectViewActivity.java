package cynorel.wallpaperchanger;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The effect editor for the image given as "imagepath": 14 effect thumbnails, a tap applies one,
 * sliders change its parameters, Save keeps an effect copy for the image and Close leaves.
 */
public class EffectViewActivity extends Activity {
	String imagePath;
	/** The unfiltered image at up to twice the display size; effects start from a copy of it. */
	private Bitmap originalBitmap;
	/** The image shown and saved, with the current effect. */
	Bitmap currentBitmap;
	int effectType = 0;
	int param1 = 0;
	int param2 = 0;
	int param3 = 0;
	ImageViewEx imageView;
	LinearLayout effectCells[] = new LinearLayout[14];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.effect);

		imagePath = getIntent().getStringExtra("imagepath");
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		try {
			originalBitmap = WallpaperUtils.loadScaledBitmap(imagePath, display.getWidth() * 2, display.getHeight() * 2);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

		imageView = (ImageViewEx) findViewById(R.id.ivEffectImage);
		imageView.setImageBitmap(currentBitmap);
		findViewById(R.id.btEffectSave).setOnClickListener(new SaveClickListener2(this));
		findViewById(R.id.btEffectClose).setOnClickListener(new CloseClickListener(this));

		new ThumbnailLoadTask(this).execute();
	}

	/**
	 * A new unfiltered copy of the image at thumbnail size, for one effect thumbnail to filter.
	 */
	final Bitmap loadOriginalBitmap() {
		int width = Math.max(1, originalBitmap.getWidth() / 8);
		int height = Math.max(1, originalBitmap.getHeight() / 8);
		Bitmap scaled = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
		return scaled == originalBitmap ? originalBitmap.copy(Bitmap.Config.ARGB_8888, true) : scaled;
	}

	/**
	 * Starts currentBitmap again from the unfiltered image, so effects never stack.
	 */
	final void prepareEffect() {
		currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * Makes effect the current one with the given parameters: its cell is highlighted, its
	 * sliders are shown at those values, and the image is filtered again.
	 */
	final void applyEffect(int effect, int value1, int value2, int value3) {
		effectType = effect;
		param1 = value1;
		param2 = value2;
		param3 = value3;
		for (int i = 0; i < effectCells.length; i++) {
			if (effectCells[i] != null) {
				effectCells[i].setBackgroundResource(i == effect ? R.drawable.btn_white_h100_press : 0);
			}
		}

		SeekBar sb1 = (SeekBar) findViewById(R.id.sbParam1);
		SeekBar sb2 = (SeekBar) findViewById(R.id.sbParam2);
		SeekBar sb3 = (SeekBar) findViewById(R.id.sbParam3);
		sb1.setVisibility(View.GONE);
		sb2.setVisibility(View.GONE);
		sb3.setVisibility(View.GONE);
		if (effect == 2) {
			showSlider(sb1, 100, value1, new ParamOneSeekListener(this, effect));
			showSlider(sb2, 100, value2, new ParamTwoSeekListener(this, effect));
			showSlider(sb3, 100, value3, new ParamThreeSeekListener(this, effect));
		} else if (effect == 3 || effect == 4 || effect == 11) {
			showSlider(sb1, 255, value1, new ParamOneSeekListener(this, effect));
		} else if (effect == 5) {
			// Sharpening divides by param1 - 8, so param1 stays between 9 and 14.
			showSlider(sb1, 5, 14 - value1, new InvertedParamSeekListener(this, effect));
		} else if (effect == 6) {
			showSlider(sb1, 16, value1, new ParamOneAltSeekListener(this, effect));
		} else if (effect == 7) {
			showSlider(sb1, 100, 100 - value1, new SeekInverseHundredListener(this, effect));
		} else if (effect == 9) {
			showSlider(sb1, 9, value1 - 1, new SeekPlusOneListener(this, effect));
		} else if (effect == 13) {
			showSlider(sb1, 100, value1, new ParamOneSeekListener(this, effect));
		}

		new ApplyEffectTask(this).execute(new String[] { "" + effect });
	}

	private static void showSlider(SeekBar seekBar, int max, int progress, SeekBar.OnSeekBarChangeListener listener) {
		seekBar.setMax(max);
		seekBar.setProgress(progress);
		seekBar.setOnSeekBarChangeListener(listener);
		seekBar.setVisibility(View.VISIBLE);
	}
}
