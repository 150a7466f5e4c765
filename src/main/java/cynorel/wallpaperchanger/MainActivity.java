/*
 * Picks wallpaper images, renders them to the screen size and installs them, and also runs the
 * activity where the user checks images and sets per-image drawing options. Image choice, drawing
 * and installing go from setWallpaperNow or loadWallpaperBitmap through the selected-image and
 * download databases into decodeScaled, which reads crop margins and fitting from WallpaperUtils.
 * Static fields are shared between the activity and background callers such as
 * WallpaperChangeService: alarmIntent holds the one pending alarm, pickedFlags holds the
 * random-round state, and isResumed, forceChange and skipChange decide whether a change runs now
 * or waits for onPause. Every scheduler calls cancelAlarm before building a new alarm, so at most
 * one alarm from this class is pending.
 */
package cynorel.wallpaperchanger;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ThumbnailImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import cynorel.wallpaperchanger.db.DownloadDatabase;
import cynorel.wallpaperchanger.db.DownloadInfo;
import cynorel.wallpaperchanger.db.FavoriteDatabase;
import cynorel.wallpaperchanger.db.FavoriteItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import net.daum.adam.publisher.AdView;

/**
 * Implements OnScrollListener only so that scrolling either the image grid or the folder grid
 * closes the property panel; onScroll does nothing.
 */
public class MainActivity extends Activity implements AbsListView.OnScrollListener {

	/**
	 * Set by the first back press. While it is true, the next back press goes through to
	 * super.onKeyDown and leaves the screen. A ResetFlagTimerTask is scheduled for 2 seconds after
	 * the first press.
	 */
	public static boolean exitPending = false;

	public static float bigScale = (float) 1.4;
	/**
	 * Width multiplier for wide images. A 720-pixel portrait screen becomes a 1440-pixel canvas,
	 * and the 150-pixel preview becomes 300 pixels wide.
	 */
	public static float landscapeScale = 2;

	/**
	 * Set in onCreate when the display is at most 480 pixels wide.
	 */
	public static boolean smallScreen = false;

	/**
	 * One-shot flag set by requestSkipChange. It lets setWallpaperNow run while the activity is in
	 * front, and it is cleared by the next call that gets past that check.
	 */
	static boolean skipChange = false;

	/**
	 * True when the activity was started with the "setting" extra. It forces the wide mode to 0 in
	 * every drawing path and hides the top bar. It is static, so background calls also see it
	 * until onDestroy clears it.
	 */
	public static boolean fromSettings = false;

	public static ArrayList selectedItems = new ArrayList();

	/**
	 * True when the activity was launched by the widget's WALLPAPER_UPDATE_ON_OFF action. In that
	 * mode onCreate loads no main layout and opens no database, so onDestroy and onResume skip the
	 * work that needs them.
	 */
	boolean onOffMode = false;

	/**
	 * True between onResume and onPause. While it is true and auto-change is on, setWallpaperNow
	 * postpones its work.
	 */
	public static boolean isResumed = false;
	
	/**
	 * A postponed change and its path, both stored by setWallpaperNow. onPause applies the
	 * postponed change only when auto-change is off at that moment. A later postponed call
	 * overwrites the earlier path.
	 */
	private static boolean hasPendingChange = false;
	private static String pendingPath = "";
	/**
	 * Random-round state, indexed by position in the candidate list rather than by path. True
	 * means the slot was already shown in the current round. The array is shared by
	 * loadWallpaperBitmap and setWallpaperNow and lasts only as long as the process.
	 */
	private static boolean[] pickedFlags = new boolean[1000000];

	/**
	 * The single pending alarm from this class. cancelAlarm cancels it and sets it to null, and
	 * each scheduler then rebuilds it with its own action.
	 */
	private static PendingIntent alarmIntent = null; 

	/**
	 * One-shot flag set by requestForceChange, for example by the next-image menu. It makes
	 * setWallpaperNow run even while the activity is in front.
	 */
	static boolean forceChange = false;

	final private int optionOne = Menu.FIRST;
	final private int optionTwo = Menu.FIRST + 1;
	final private int optionThree = Menu.FIRST + 2;
	final private int optionFour = Menu.FIRST + 3;
	/**
	 * Width of each image-grid column in pixels, computed in onCreate.
	 */
	int columnWidth;
	Handler handler;

	/**
	 * Thumbnail options: RGB_565 pixels and 1/16 sampling, with memory and disk cache.
	 */
	DisplayImageOptions displayOptions;

	GridView imageGrid;
	/**
	 * Shared by the image grid adapter and the folder list adapter. Changes need
	 * notifyDataSetChanged on the adapter that shows them.
	 */
	ArrayList<WallpaperState> imageItems;
	ProgressDialog loadingDialog;
	FolderListAdapter folderAdapter;
	FolderGridAdapter imageAdapter;
	/**
	 * Set to 0 before a specific image is restored through WallpaperChangeTask, and to -1 before a
	 * forced next image.
	 */
	int pendingSelection = -1;
	ArrayList folderPaths = new ArrayList();
	ArrayList<String> thumbnailPaths = new ArrayList<String>();
	int[] thumbIds = new int[1000];
	Uri[] thumbUris = new Uri[1000];
	/**
	 * Scroll positions saved in onSaveInstanceState and restored in onCreate. -1 means no position
	 * to restore.
	 */
	int folderScrollPos = -1;
	int imageScrollPos = -1;

	String currentFolder = "";
	private String folderName = "";

	String downloadFolder = "";
	String folderLabel = "";

	private Bitmap tempBitmapA = null;
	private Bitmap tempBitmapB = null;

	/**
	 * Preview in the property panel. showImageProperty recycles the previous bitmap before it
	 * decodes the next one, so only one preview is alive at a time.
	 */
	Bitmap previewBitmap = null;
	private Canvas previewCanvas = null;

	/**
	 * Path of the image currently shown in the property panel.
	 */
	String selectedPath = "";

	/**
	 * Opened in onCreate and closed in onDestroy. Neither happens in on/off mode.
	 */
	SelectedImageDatabase database = null;
	WallpaperUtils settings = new WallpaperUtils();

	String pendingName = "";

	Toast toast = null;
	boolean propertyPanelOpen = false;

	ProgressDialog wallpaperDialog = null;

	protected ThumbnailImageLoader imageLoader = ThumbnailImageLoader.getInstance();

	int lastIndex = -1;
	/**
	 * Both flags become true through the static setters below. Until both are true,
	 * showImageProperty posts a LayoutSizeHandler message.
	 */
	boolean propertyTopReady = false;
	boolean propertyBottomReady = false;

	/**
	 * Index into imageItems of the item shown in the property panel. showImageProperty reads it,
	 * so it must be set before that call.
	 */
	int selectedIndex = -1;
	/**
	 * Number of checked images seen by this activity. Going from 0 to 1 or from 1 to 0 resets the
	 * live wallpaper timestamp.
	 */
	int checkedCount = 0;

	/**
	 * Favorite folders, loaded from FavoriteDatabase in onCreate.
	 */
	public ArrayList<FavoriteItem> savedItems = new ArrayList<FavoriteItem>();
	
	/**
	 * Copy of isUseRandomSelect, refreshed in onCreate and onResume.
	 */
	boolean autoChangeOn = false;

	/**
	 * Static setters that helper classes call to report that the top and bottom halves of the
	 * panel have their layout sizes.
	 */
	static void setPropertyTopReady(MainActivity activity) {
		activity.propertyTopReady = true;
	}

	static void setPropertyBottomReady(MainActivity activity) {
		activity.propertyBottomReady = true;
	}

	/**
	 * Draws the image of imageRecord into a new RGB_565 bitmap of originalWidth by originalHeight,
	 * inside the crop margins, using the record's fitting or, when that is below 0, the global
	 * one. opts must already hold the file's outWidth and outHeight from a bounds-only decode;
	 * this method overwrites its inSampleSize and inJustDecodeBounds. It returns null when the
	 * file cannot be decoded. The target bitmap is allocated before decoding, so an
	 * OutOfMemoryError can be thrown before any pixels are read; the wallpaper paths catch it and
	 * retry at a smaller size.
	 */
	static Bitmap decodeScaled(Context context, ImageRecord imageRecord,
			float originalWidth, float originalHeight, BitmapFactory.Options opts) throws IOException {

		
		BitmapFactory.Options opt = opts;
		
		// Filtering smooths the scaled drawBitmap calls below.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		Bitmap bitmap = null;

		// Parts of the canvas that the image does not cover keep the bitmap's initial pixels.
		Bitmap bitmap2 = Bitmap.createBitmap((int) originalWidth,
				(int) originalHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap2);

		WallpaperUtils settings = new WallpaperUtils();
		float cropL;
		float cropT;
		float cropR;
		float cropB;

		// Margins are multiplied by the target size, so they act as fractions: a left value of 0.1
		// on a 720-pixel width leaves 72 pixels. Wide mode 0 uses the normal margin set; any other
		// value uses the wide set.
		if (WallpaperUtils.getWide(context) == 0) {
			cropL = WallpaperUtils.getCropMarginLeft(context) * originalWidth;
			cropT = WallpaperUtils.getCropMarginTop(context) * originalHeight;
			cropR = WallpaperUtils.getCropMarginRight(context)
					* originalWidth;
			cropB = WallpaperUtils.getCropMarginBottom(context)
					* originalHeight;
		} else {
			cropL = WallpaperUtils.getCropMarginLeftWide(context)
					* originalWidth;
			cropT = WallpaperUtils.getCropMarginTopWide(context)
					* originalHeight;
			cropR = WallpaperUtils.getCropMarginRightWide(context)
					* originalWidth;
			cropB = WallpaperUtils.getCropMarginBottomWide(context)
					* originalHeight;
		}

		// Inner area that receives the image. With zero margins on 720 x 1280 it is the whole
		// canvas.
		float cropW = originalWidth - cropL - cropR;
		float cropH = originalHeight - cropT - cropB;

		// Ratio of file size to target size. It only chooses the sample size and never changes the
		// output size.
		float scaleW = opt.outWidth / cropW;

		// For the live wallpaper the width ratio is halved, which lowers the sample size when
		// width is the larger ratio.
		if( WallpaperUtils.isUseLiveWallpaper(context)) {
			scaleW = opt.outWidth / cropW / 2;
		}

		float scaleH = opt.outHeight / cropH;
		// Takes the larger of the two ratios. Example: a 3000 x 4000 file into 720 x 1280 gives
		// 4.17 and 3.13, so the scale is 4.17.
		float scale = scaleW;
		if (!(scaleW > scaleH)) {
			scale = scaleH;
		}
		// Sample size steps down from 4 to 1. In the example above, 4.17 gives 4, so the file
		// decodes at 750 x 1000. The decoded bitmap is never smaller than a quarter of the file in
		// each direction.
		if (scale >= 4) {
			opt.inSampleSize = 4;
		} else if (scale >= 3) {
			opt.inSampleSize = 3;
		} else if (scale >= 2) {
			opt.inSampleSize = 2;
		} else {
			opt.inSampleSize = 1;
		}

		// Callers leave inJustDecodeBounds set from their bounds pass. Without clearing it,
		// decodeFile returns no pixels.
		opt.inJustDecodeBounds = false;
		Bitmap bitmap1 = BitmapFactory.decodeFile(imageRecord.path, opt);

		if (bitmap1 == null) {
			bitmap = null;
		} else {

			// EXIF orientations 6, 3 and 8 mean rotations of 90, 180 and 270 degrees. Other
			// values, including the mirrored ones, are drawn as stored.
			int orientation = new ExifInterface(imageRecord.path)
					.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

			int rotation = 0;

			if (orientation == 6) {
				rotation = 90;
			} else if (orientation == 3) {
				rotation = 180;
			} else if (orientation == 8) {
				rotation = 270;
			}

			if (rotation != 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(rotation);
				// createBitmap can return the same object for an identity transform, so the source
				// is recycled only when a new bitmap was made.
				Bitmap temp = Bitmap.createBitmap(bitmap1, 0, 0,
						bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
				if (temp != bitmap1) {
					bitmap1.recycle();
				}
				bitmap1 = temp;
			}

			WallpaperUtils settings2 = new WallpaperUtils();

			int fitting;

			// A record fitting of 0 or more overrides the global setting; -1 means the record uses
			// the global value.
			if (imageRecord.fitting >= 0) {
				fitting = imageRecord.fitting;
			} else {
				fitting = WallpaperUtils.getFitting(context);
			}

			// Auto fill chooses the fit that leaves no empty border. Example: target ratio
			// 1280/720 = 1.78. A 4:3 landscape photo has a ratio of 0.75, which is smaller, so it
			// gets fit height and its sides are cropped. A taller image gets fit width and its top
			// and bottom are cropped. An exact match is stretched.
			if (fitting == 4) { // auto: fill the screen

				float ratio = 1.0F * cropH / (1.0F * cropW);

				float bmRatio = bitmap1.getHeight() * 1.0F / (bitmap1
						.getWidth() * 1.0F);

				if (bmRatio < ratio) {
					fitting = 1;
				} else if (bmRatio > ratio) {
					fitting = 0;
				} else {
					fitting = 3;
				}

			}

			// Auto fit is the mirror case: the whole image stays visible. A wider image gets fit
			// width with bands above and below, and a taller one gets fit height with bands at the
			// sides.
			if (fitting == 2) { // auto: fit inside the screen

				float ratio = 1.0F * cropH / (1.0F * cropW);

				float bmRatio = bitmap1.getHeight() * 1.0F / (bitmap1
						.getWidth() * 1.0F);

				if (bmRatio < ratio) {
					fitting = 0;
				} else if (bmRatio > ratio) {
					fitting = 1;
				} else {
					fitting = 3;
				}

			}

			// Fit width maps the bitmap width onto cropW. tempBitmapHeight is the source height
			// that would fill cropH at that scale. Example: 750 wide into 720 x 1280 gives 750 ×
			// 1280 / 720 = 1333.3.
			if (fitting == 0) { // fit width

				float tempBitmapHeight = bitmap1.getWidth() * 1.0F * (1.0F * cropH / (1.0F * cropW));

				float tempScale = 1.0F * cropW / (bitmap1.getWidth() * 1.0F);

				// The bitmap is taller than needed, so a 1333-pixel band is cut out of it
				// according to drawPosition.
				if (bitmap1.getHeight() > tempBitmapHeight) {
					
					// Positions are honored only in wide mode 0 or 1. Any other mode falls to the
					// centered crop in the last branch.
					int which = WallpaperUtils.getWide(context);
					if( fromSettings ) {
						which = 0;
					}
					
					Rect sourceRect = null;
					// drawPosition packs both positions. Vertically, top is 2, 4 or 6, bottom is 3, 5
					// or 7, and middle is -1, 0 or 1.
					if( ( which == 0 || which == 1 ) && ( imageRecord.drawPosition == -1 || imageRecord.drawPosition == 0 || imageRecord.drawPosition == 1 ) ) {
						// Centered band. Example: a 750 x 2000 bitmap has 667 extra pixels, so
						// rows 333 to 1667 are used.
						sourceRect = new Rect(
								0,
								(int) ((bitmap1.getHeight() - tempBitmapHeight) / 2),
								bitmap1.getWidth(),
								bitmap1.getHeight()
										- (int) ((bitmap1.getHeight() - tempBitmapHeight) / 2));
					} else if( ( which == 0 || which == 1 ) && ( imageRecord.drawPosition == 2 || imageRecord.drawPosition == 4 || imageRecord.drawPosition == 6 ) ) {
						// Top band: rows 0 to 1333.
						sourceRect = new Rect(0, 0,
								bitmap1.getWidth(), (int) tempBitmapHeight);					
					} else if( ( which == 0 || which == 1 ) && ( imageRecord.drawPosition == 3 || imageRecord.drawPosition == 5 || imageRecord.drawPosition == 7 ) ) {
						// Bottom band: rows 667 to 2000.
						sourceRect = new Rect(0,
								(int) ((bitmap1.getHeight() - tempBitmapHeight)),
								bitmap1.getWidth(),
								bitmap1.getHeight());
					} else {
						
						sourceRect = new Rect(0,
								(int) ((bitmap1.getHeight() - tempBitmapHeight) / 2),
								bitmap1.getWidth(),
								bitmap1.getHeight()
										- (int) ((bitmap1.getHeight() - tempBitmapHeight) / 2));
					}
					
					
					canvas.drawBitmap(bitmap1, sourceRect, new Rect(
							(int) cropL, (int) cropT, (int) (cropW + cropL),
							(int) (cropH + cropT)), paint);

				} else if (bitmap1.getHeight() < tempBitmapHeight) {

					// The bitmap is shorter than needed, so it is letterboxed. Example: 750 x 1000
					// gives tempScale 720 / 750 = 0.96 and sY = (1333.3 - 1000) / 2 × 0.96 = 160,
					// so it is drawn from y 160 to 1120 plus cropT.
					float sY = (tempBitmapHeight - bitmap1
							.getHeight()) / 2.0F * tempScale;

					float dTop = sY + cropT;
					float dBottom = cropH - tempScale
							* ((tempBitmapHeight - bitmap1.getHeight()) / 2.0F) + cropT;

					canvas.drawBitmap(bitmap1, new Rect(0, 0,
							bitmap1.getWidth(), bitmap1.getHeight()), new Rect(
							(int) cropL, (int) dTop, (int) (cropL + cropW),
							(int) dBottom), paint);
				} else {
					canvas.drawBitmap(bitmap1, new Rect(0, 0,
							bitmap1.getWidth(), bitmap1.getHeight()), new Rect(
							(int) cropL, (int) cropT, (int) (cropW + cropL),
							(int) (cropH + cropT)), paint);
				}

			} else if (fitting == 1) { // fit height

				// Fit height maps the bitmap height onto cropH. tempBitmapWidth is the source
				// width that would fill cropW. Example: a 1500 x 1000 bitmap into 720 x 1280 gives
				// 1000 × 720 / 1280 = 562.5.
				float tempBitmapWidth = bitmap1.getHeight() * 1.0F * (1.0F * cropW / (1.0F * cropH));

				float tempScale = 1.0F * cropH / (bitmap1.getHeight() * 1.0F);

				// The bitmap is wider than needed, so a 562-pixel column band is chosen by
				// drawPosition. Positions again apply only in wide mode 0 or 1.
				if (bitmap1.getWidth() > tempBitmapWidth) {

					int which = WallpaperUtils.getWide(context);
					if( fromSettings ) {
						which = 0;
					}
					
					Rect sourceRect = null;
					// Horizontal part of drawPosition: center is -1, 6 or 7, left is 0, 2 or 3, right
					// is 1, 4 or 5.
					if( ( which == 0 || which == 1 ) && ( imageRecord.drawPosition == -1 || imageRecord.drawPosition == 6 || imageRecord.drawPosition == 7 ) ) {
						
						// Centered band: (1500 - 562.5) / 2 = 468, so columns 468 to 1032 are
						// used.
						sourceRect = new Rect(
								(int) ((bitmap1.getWidth() - tempBitmapWidth) / 2),
								0,
								bitmap1.getWidth()
										- (int) ((bitmap1.getWidth() - tempBitmapWidth) / 2),
								bitmap1.getHeight());
					} else if( ( which == 0 || which == 1 ) && ( imageRecord.drawPosition == 0 || imageRecord.drawPosition == 2 || imageRecord.drawPosition == 3 ) ) {
						// Left band: the right edge is 1500 - 937 = 563.
						sourceRect = new Rect(0, 0,
								bitmap1.getWidth() - (int) (bitmap1.getWidth() - tempBitmapWidth),
								bitmap1.getHeight());							
					} else if( ( which == 0 || which == 1 ) && ( imageRecord.drawPosition == 1 || imageRecord.drawPosition == 4 || imageRecord.drawPosition == 5 ) ) {
						// Right band: columns 937 to 1500.
						sourceRect = new Rect((int) (bitmap1.getWidth() - tempBitmapWidth) , 0,
								bitmap1.getWidth(),
								bitmap1.getHeight());						
						
					} else {
						sourceRect = new Rect(
								(int) ((bitmap1.getWidth() - tempBitmapWidth) / 2),
								0,
								bitmap1.getWidth()
										- (int) ((bitmap1.getWidth() - tempBitmapWidth) / 2),
								bitmap1.getHeight());
					}
					
					
					canvas.drawBitmap(bitmap1, sourceRect, new Rect(
							(int) cropL, (int) cropT, (int) (cropW + cropL),
							(int) (cropH + cropT)), paint);

				} else if (bitmap1.getWidth() < tempBitmapWidth) {

					// The bitmap is narrower than needed, so it gets bands at the sides. Example:
					// 400 x 1000 gives tempScale 1.28 and sX = (562.5 - 400) / 2 × 1.28 = 104, so
					// it is drawn from x 104 to 616 plus cropL.
					float sX = (tempBitmapWidth - bitmap1.getWidth()) / 2.0F * tempScale;

					float dLeft = sX + cropL;
					float dRight = cropW - tempScale
							* ((tempBitmapWidth - bitmap1.getWidth()) / 2.0F) + cropL;

					canvas.drawBitmap(bitmap1, new Rect(0, 0,
							bitmap1.getWidth(), bitmap1.getHeight()), new Rect(
							(int) dLeft, (int) cropT, (int) dRight,
							(int) (cropH + cropT)), paint);
				} else {
					canvas.drawBitmap(bitmap1, new Rect(0, 0,
							bitmap1.getWidth(), bitmap1.getHeight()), new Rect(
							(int) cropL, (int) cropT, (int) (cropW + cropL),
							(int) (cropH + cropT)), paint);
				}

			} else if (fitting == 2) {

			} else if (fitting == 3) { // stretch to the screen
				// Stretch ignores the aspect ratio and fills the whole inner area.
				Rect destRect = new Rect((int) cropL, (int) cropT,
						(int) (cropW + cropL), (int) (cropH + cropT));
				canvas.drawBitmap(bitmap1, new Rect(0, 0, bitmap1.getWidth(),
						bitmap1.getHeight()), destRect, paint);
			}

			// The decoded source is released here. Only the composed canvas bitmap is returned.
			bitmap1.recycle();

			bitmap = bitmap2;
		}

		return bitmap;
	}

	/**
	 * Chooses the next image by the same rules as setWallpaperNow and returns it rendered for the
	 * screen without installing it. A non-empty imageFile forces that file. It returns null when
	 * the chosen file does not exist, and after scheduling a process restart when every decode ran
	 * out of memory. Otherwise a failed decode falls back to a blank 10 x 10 bitmap. Like
	 * setWallpaperNow, it stores the current and default image paths as side effects.
	 */
	public static Bitmap loadWallpaperBitmap(Context context, String imageFile) {

		Bitmap bitmap = null;
		boolean destroy = false;

		WallpaperUtils settings = new WallpaperUtils();
		String imagePath = "";

		int orientation = 1;

		ImageRecord image = null;

		SelectedImageDatabase selectedImageDatabase = null;
		DownloadDatabase downloadDB = null;

		try {
			selectedImageDatabase = new SelectedImageDatabase(context);
			selectedImageDatabase.ensureOpen();

			selectedImageDatabase.deleteByPath("");

			ArrayList items = selectedImageDatabase.loadAll();
			ArrayList items2 = new ArrayList();

			int q = 0;
			// Only records with enabled == 1 are candidates, in database order.
			for (q = 0; q < items.size(); q++) {
				if (((ImageRecord) items.get(q)).enabled == 1) {
					items2.add((ImageRecord) items.get(q));
				}
			}

			// The random-select setting also appends gallery images from the favorite folders.
			// They are added as new enabled records that have no database id.
			boolean cameraSelected = WallpaperUtils
					.isUseRandomSelect(context);

			if (cameraSelected) {
				ArrayList cameraImages = getCameraImagePaths(context);

				for (q = 0; q < cameraImages.size(); q++) {

					ImageRecord ir = new ImageRecord();
					ir.path = (String) cameraImages.get(q);
					ir.enabled = 1;
					items2.add(ir);

				}
			}

			if (items2.size() > 0) {

				if ( WallpaperUtils.isUseRandomSelect(context) ) {
					if( cameraSelected ) {
						// An explicit file always wins over the random pick.
						if( imageFile != null && imageFile.length() > 0 ) {
							imagePath = imageFile;
						} else {
					
							if( items2.size() == 1 ) {
								imagePath = ((ImageRecord) items2.get(0)).path;
							} else {
							
								// Counts the slots not yet shown in this round. Flags beyond
								// items2.size() are ignored.
								int iCurrentFlagCount = 0;
								int i1 = 0;
								int i2 = 0;
								for( i1=0; i1<items2.size(); i1++ ) {
									if( pickedFlags[i1] == false ) {
										iCurrentFlagCount++;
									}
								}
								
								String lastFile = WallpaperUtils.getLastRandomFile(context);
								
								// every image was shown once: start a new round, skipping the last one
								if( iCurrentFlagCount == 0 ) {
									// Example: three candidates where the last shown image is the
									// second one gives flags false, true, false and a count of 2,
									// so the same image cannot be shown twice in a row across
									// rounds.
									for( i1=0; i1<items2.size(); i1++ ) {
										String image1 = ((ImageRecord)items2.get(i1)).path;
										
										if( !lastFile.equals(image1) ) {
											pickedFlags[i1] = false;
											iCurrentFlagCount++;										
										} else {
											pickedFlags[i1] = true;
										}
									}
								}
								
								
								Random r = new Random();
								// Picks a rank among the unpicked slots, not a list index.
								int randomVal = r.nextInt(iCurrentFlagCount);
								
								int k=0;
								i2 = 0;
								
								// Walks the list and counts only unpicked slots until the rank is
								// reached. With flags false, true, false and rank 1, slot 0 raises
								// i2 to 1, slot 1 is skipped, and slot 2 is picked and marked.
								for( k=0; k<items2.size(); k++ ) {
									if( pickedFlags[k] == false ) {
										if( i2 == randomVal ) {
											pickedFlags[k] = true;
											break;
										} else {
											i2++;
										}
									}
								}

								// If no slot matched, the loop ends at size(), and index 0 is used
								// instead.
								if( k >= items2.size() ) {
									k = 0;
								}
								

								String image2 = ((ImageRecord)items2.get(k)).path;
								
								// Stored so that the next round reset can skip this image.
								WallpaperUtils.setLastRandomFile(context, image2);
								
								imagePath = ((ImageRecord)items2.get(k)).path;
							}
						}
						
						
					} else {
						
						imagePath = "";
						
						
					}
							

				} else {

					// Sequential mode advances from the stored current path.
					imagePath = WallpaperUtils.getCurrentWallpaperFilePath(context);

					if( imageFile != null && imageFile.length() > 0 ) {
						imagePath = imageFile;
					} else {
						// With no stored path, the first candidate is used.
						if (imagePath.length() == 0 && items2.size() > 0) {
							imagePath = ((ImageRecord) items2.get(0)).path;
						} else {

							boolean imagePathInSelect = false;
							for (q = 0; q < items2.size(); q++) {
								if (imagePath.equals(((ImageRecord) items2.get(q)).path)) {

									// search forward, then wrap around
									for (int r = q + 1; r < items2.size(); r++) {

										ImageRecord imageRecord = (ImageRecord) items2
												.get(r);

										if (imageRecord.enabled == 1) {
											imagePath = imageRecord.path;
											imagePathInSelect = true;
											break;
										}

									}

									// Example: candidates A, B, C with current C. The forward
									// search finds nothing, so the wrap search takes A.
									if (imagePathInSelect == false) {

										for (int r = 0; r < q; r++) {
											ImageRecord imageRecord = (ImageRecord) items2
													.get(r);
											if (imageRecord.enabled == 1) {
												imagePath = imageRecord.path;
												imagePathInSelect = true;
												break;
											}
										}

									}

									break;
								}
							}

							// A current path that is no longer a candidate restarts from the first
							// candidate.
							if (imagePathInSelect == false && items2.size() > 0) {
								imagePath = ((ImageRecord) items2.get(0)).path;
							}

						}
					}
				

				}

			} else {

				// With no candidates at all, the image comes from getRandomImagePath.
				imagePath = WallpaperUtils.getRandomImagePath(context);

			}

			// A missing file ends the call with null; the finally block still closes the database.
			File image1 = new File(imagePath);

			if (!image1.exists()) {
				return null;
			}

			// A download record with effectType above 0 and a non-empty file under Wallpaper
			// Download/temp/ on external storage redirects decoding to that file. The record
			// lookups and the stored paths still use imagePath.
			downloadDB = new DownloadDatabase(context);
			downloadDB.open();
			DownloadInfo downloadInfo = downloadDB.findBySource(imagePath);

			downloadDB.close();

			String imagePath2 = "";
			if (downloadInfo.id >= 0
					&& downloadInfo.effectType > 0
					&& downloadInfo.fileName.length() > 0
					&& ((new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/Wallpaper Download/temp/"
							+ downloadInfo.fileName))
							.exists())
					&& (new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/Wallpaper Download/temp/"
							+ downloadInfo.fileName)).length() > 0) {

				imagePath2 = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Wallpaper Download/temp/" + downloadInfo.fileName;
			}

			if (imagePath.length() > 0) {

				// The bounds pass reads the file that is actually drawn, so decodeScaled picks its
				// sample size from that file's dimensions.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inJustDecodeBounds = true;
				if (imagePath2.length() > 0) {
					BitmapFactory.decodeFile(imagePath2, opt);
				} else {
					BitmapFactory.decodeFile(imagePath, opt);
				}

				float originalWidth = 0;
				float originalHeight = 0;

				// The target always uses the shorter side as width. A 1280 x 720 display in
				// landscape gives 720 x 1280.
				Display display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();

				if (display.getWidth() > display.getHeight()) {
					originalWidth = (float) display.getHeight();
					originalHeight = (float) display.getWidth();
				} else {
					originalWidth = (float) display.getWidth();
					originalHeight = (float) display.getHeight();
				}

				try {
					if (imagePath2.length() > 0) {
						ExifInterface exifInterface = new ExifInterface(
								imagePath2);
						orientation = exifInterface.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, 1);
					} else {
						ExifInterface exifInterface = new ExifInterface(
								imagePath);
						orientation = exifInterface.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, 1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				int rotation = 0;

				if (orientation == 6) {
					rotation = 90;
				} else if (orientation == 3) {
					rotation = 180;
				} else if (orientation == 8) {
					rotation = 270;
				}

				// A path without a record gets a fresh record with id -1. Its path is set so that
				// decodeScaled opens the right file.
				image = selectedImageDatabase.findByPath(imagePath);

				if( image.id == -1 ) {
					image.path = imagePath;
				}

				boolean landscape = false;

				// Wide mode 0 forces portrait and 1 forces landscape. Any other mode decides per
				// image: a file wider than tall is landscape, a 90 or 270 degree EXIF rotation
				// flips that, and a record wide value of 0 or 1 overrides both. Example: a 4000 x
				// 3000 file with orientation 6 is treated as portrait.
				int which = WallpaperUtils.getWide(context);
				if( fromSettings ) {
					which = 0;
				}

				if (which == 0) {
					landscape = false;
				} else if (which == 1) {
					landscape = true;
				} else {
					landscape = false;
					if (opt.outWidth > opt.outHeight) {
						landscape = true;
					}

					if (rotation == 90 || rotation == 270) {
						if (landscape == true) {
							landscape = false;
						} else {
							landscape = true;
						}
					}

					if (image.wide == 0) {
						landscape = false;
					} else if (image.wide == 1) {
						landscape = true;
					}

				}


				// Wide images get a canvas twice the screen width.
				if (landscape) { // landscape screen
					originalWidth *= landscapeScale;
				}

				boolean retry = true;
				int retryCount = 0;
				bitmap = null;

				// on out of memory retry with a smaller size, at most 6 times
				while (retry && retryCount < 6) {

					// When a temp file is used, the record keeps its drawing options but decodes
					// the temp file's pixels; the path is put back after the call.
					try {
						if (imagePath2.length() > 0) {
							String path = image.path;
							image.path = imagePath2;
							bitmap = decodeScaled(context, image,
									originalWidth, originalHeight, opt);
							image.path = path;
						} else {
							bitmap = decodeScaled(context,
									image, originalWidth, originalHeight,
									opt);
						}

						retry = false;
						// destroy tells whether the last attempt ended in OutOfMemoryError.
						// Example of the retries: 720 x 1280 shrinks by 0.8 each time, so the
						// sixth and last attempt is about 236 x 419.
						destroy = false;
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						originalWidth *= 0.8F;
						originalHeight *= 0.8F;
						retryCount++;
						System.gc();
						destroy = true;
					}

				}

				// A null bitmap here means either the file could not be decoded, in which case
				// destroy is false and the call falls back to the 10 x 10 bitmap, or every attempt
				// ran out of memory.
				if (bitmap == null) {

					if (WallpaperUtils.isDownloadFolderExists() && !image1.exists()) {
						selectedImageDatabase.deleteByPath(imagePath);
					}

					// still out of memory: restart the process and try again in 10 seconds
					if (destroy) {

						AlarmManager alarmManager = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);

						cancelAlarm(context);

						// This alarm intent has no action, unlike the scheduled change alarm.
						// cancelAlarm runs first, so this is the only pending alarm from this
						// class.
						if (MainActivity.alarmIntent == null) {
							Intent intent2 = new Intent(context,
									AlarmReceiver.class);
							MainActivity.alarmIntent = PendingIntent
									.getBroadcast(context, 0, intent2, 0);
						}

						Date date = new Date();
						Calendar c = Calendar.getInstance();
						date.setSeconds(date.getSeconds() + 10);

						c.setTime(date);
						alarmManager.set(AlarmManager.RTC,
								c.getTimeInMillis(), MainActivity.alarmIntent);

						// The alarm is set before the process is killed, so AlarmReceiver runs
						// again in a fresh process 10 seconds later.
						Process.killProcess(Process.myPid());

						return null;
					}
				}



				// Only automatic picks move the stored current path, so an explicit file does not
				// change where the sequential order continues.
				if( imageFile == null || imageFile.length() == 0 ) { 
					WallpaperUtils.setCurrentWallpaperFilePath(context,
							imagePath);
				}
				
				

				// The default image is updated only when the shown path is one of the candidates.
				boolean defaultImage = WallpaperUtils.getDefaultImage(context).equals(imagePath);
				if ( defaultImage == false && imagePath.length() > 0) {

					boolean foundFile = false;
					int p = 0;
					for (p = 0; p < items2.size(); p++) {
						if (((ImageRecord) items2.get(p)).path
								.equals(imagePath)) {
							foundFile = true;
							break;
						}
					}

					if (foundFile) {
						WallpaperUtils.setDefaultImage(context, imagePath);
					}
				}

			}
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if( selectedImageDatabase != null ) selectedImageDatabase.close();
		}


		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
		}


		return bitmap;
	}

	/**
	 * Returns the text after the last "/". Example: "/sdcard/a/b.jpg" gives "b.jpg" and
	 * "/sdcard/a/" gives "". An empty path gives "".
	 */
	public static String fileNameOf(String filePath) {

		int i = 0;
		int length = filePath.length();

		if (length == 0)
			return "";

		// 파라메터로 넘어온 경로에 "/" 이 없다면 문제가 있다. 즉 강제 리턴
		if (filePath.indexOf("/") < 0) {
			return "";
		}

		for (i = length - 1; i >= 0; i--) {

			if (filePath.substring(i, i + 1).equals("/")) {
				i++;
				break;
			}
		}

		String ret = filePath.substring(i);

		return ret;
	}

	/**
	 * Returns the text before the last "/". Example: "/sdcard/a/b.jpg" gives "/sdcard/a" and
	 * "/b.jpg" gives "". An empty path or a path without "/" gives "".
	 */
	public static String parentPathOf(String filePath) {

		int i = 0;
		int length = filePath.length();

		if (length == 0)
			return "";

		if (filePath.indexOf("/") < 0) {
			return "";
		}

		for (i = length - 1; i >= 0; i--) {

			if (filePath.substring(i, i + 1).equals("/")) {
				return filePath.substring(0, i);
			}
		}

		return "";
	}

	/**
	 * Replaces any pending alarm with one for the next change time from computeNextTime(context,
	 * false), sends it to AlarmReceiver with the ALARM action, and stores that time through
	 * setWallpaperChangeTime. An RTC alarm does not wake a sleeping device; it fires when the
	 * device next wakes. Returns the scheduled time.
	 */
	public static Calendar scheduleNextChange(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		cancelAlarm(context);

		if (MainActivity.alarmIntent == null) {
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setAction("cynorel.wallpaperchanger.ALARM");
			MainActivity.alarmIntent = PendingIntent.getBroadcast(context, 0,
					intent, 0);
		}

		Calendar c = computeNextTime(context, false);

		alarmManager.set(AlarmManager.RTC, c.getTimeInMillis(),
				MainActivity.alarmIntent);

		WallpaperUtils settings = new WallpaperUtils();
		WallpaperUtils.setWallpaperChangeTime(context, c.getTimeInMillis());

		return c;
	}

	/**
	 * Returns the next boundary of the stored interval, always strictly after now. Values 0 to 5
	 * round seconds up to the next multiple of 3, 4, 5, 10, 20 or 30. Values 6 to 12 round minutes
	 * up to 1, 2, 3, 5, 10, 20 or 30. Values 13 to 16 round hours up to 1, 3, 6 or 12. Value 17 is
	 * the next midnight, 18 the next Monday, and 19 the first day of the next month. Value 20 is 3
	 * seconds, or the next New Year when newYear is true. Any other value returns the current
	 * time. Date normalizes overflow, so 65 seconds becomes the next minute.
	 */
	public static Calendar computeNextTime(Context context, boolean newYear) {
		Date date = new Date();
		Calendar c = Calendar.getInstance();

		WallpaperUtils settings = new WallpaperUtils();
		int iInterval = WallpaperUtils.getInterval(context);

		if (iInterval == 0) {
			// Example for 10 seconds: at second 47, 47 + 10 - (57 % 10) gives 50. At second 50 it
			// gives 60, which rolls into the next minute. The result is never the current second.
			date.setSeconds(date.getSeconds() + 3
					- ((date.getSeconds() + 3) % 3));
			c.setTime(date);
		} else if (iInterval == 1) {
			date.setSeconds(date.getSeconds() + 4
					- ((date.getSeconds() + 4) % 4));
			c.setTime(date);
		} else if (iInterval == 2) {
			date.setSeconds(date.getSeconds() + 5
					- ((date.getSeconds() + 5) % 5));
			c.setTime(date);
		} else if (iInterval == 3) {
			date.setSeconds(date.getSeconds() + 10
					- ((date.getSeconds() + 10) % 10));
			c.setTime(date);
		} else if (iInterval == 4) {
			date.setSeconds(date.getSeconds() + 20
					- ((date.getSeconds() + 20) % 20));
			c.setTime(date);
		} else if (iInterval == 5) {
			date.setSeconds(date.getSeconds() + 30
					- ((date.getSeconds() + 30) % 30));
			c.setTime(date);
		} else if (iInterval == 6) {
			// Minute and hour intervals also zero the smaller fields, so changes land on exact
			// boundaries.
			date.setMinutes(date.getMinutes() + 1);
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 7) {
			date.setMinutes(date.getMinutes() + 2
					- ((date.getMinutes() + 2) % 2));
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 8) {
			date.setMinutes(date.getMinutes() + 3
					- ((date.getMinutes() + 3) % 3));
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 9) {
			date.setMinutes(date.getMinutes() + 5
					- ((date.getMinutes() + 5) % 5));
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 10) {
			date.setMinutes(date.getMinutes() + 10
					- ((date.getMinutes() + 10) % 10));
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 11) {
			date.setMinutes(date.getMinutes() + 20
					- ((date.getMinutes() + 20) % 20));
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 12) {
			date.setMinutes(date.getMinutes() + 30
					- ((date.getMinutes() + 30) % 30));
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 13) {
			date.setHours(date.getHours() + 1);
			date.setMinutes(0);
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 14) {
			date.setHours(date.getHours() + 3
					- ((date.getHours() + 3) % 3));
			date.setMinutes(0);
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 15) {
			date.setHours(date.getHours() + 6
					- ((date.getHours() + 6) % 6));
			date.setMinutes(0);
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 16) {
			date.setHours(date.getHours() + 12
					- ((date.getHours() + 12) % 12));
			date.setMinutes(0);
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 17) {
			date.setDate(date.getDate() + 1);
			date.setHours(0);
			date.setMinutes(0);
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 18) {
			// getDay counts from Sunday = 0, so Monday moves 7 days, Saturday moves 2, and Sunday
			// moves 8 days.
			date.setDate(date.getDate() + 8 - date.getDay());
			date.setHours(0);
			date.setMinutes(0);
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 19) {
			// Setting the day to 1 after the month step gives the first day of the next month;
			// December rolls into January.
			date.setMonth(date.getMonth() + 1);
			date.setDate(1);
			date.setHours(0);
			date.setMinutes(0);
			date.setSeconds(0);
			c.setTime(date);
		} else if (iInterval == 20) {
			if (newYear == false) {
				date.setSeconds(date.getSeconds() + 3
						- ((date.getSeconds() + 3) % 3));
				c.setTime(date);
			} else {
				date.setYear(date.getYear() + 1);
				date.setMonth(0);
				date.setDate(1);
				date.setHours(0);
				date.setMinutes(0);
				date.setSeconds(0);
				c.setTime(date);
			}
		}

		// The formatted time is used only for the log line.
		SimpleDateFormat sdfNow = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss z");
		String sCalendar = null;

		if (c != null) {
			sCalendar = sdfNow.format(c.getTime());
		}

		Log.d("jsptest11", "change time = " + sCalendar);

		return c;
	}

	/**
	 * Shows which wide mode is active: -1 auto, 0 normal, 1 wide. The active label is bold and
	 * underlined and the others are plain. Any other value leaves all three labels as they are.
	 */
	private void updateFittingLabels(int iWide) {
		TextView tvLBBorderLabel1 = (TextView) findViewById(R.id.tvAuto);
		TextView tvLBBorderLabel2 = (TextView) findViewById(R.id.tvNormal);
		TextView tvLBBorderLabel3 = (TextView) findViewById(R.id.tvWide);

		if (iWide == -1) {
			SpannableString content = new SpannableString(getString(R.string.auto));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
					0);
			tvLBBorderLabel1.setText(content);

			content = new SpannableString(getString(R.string.normal));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvLBBorderLabel2.setText(content);

			content = new SpannableString(getString(R.string.wide));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvLBBorderLabel3.setText(content);
		} else if (iWide == 0) {

			SpannableString content = new SpannableString(getString(R.string.auto));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvLBBorderLabel1.setText(content);

			content = new SpannableString(getString(R.string.normal));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
					0);
			tvLBBorderLabel2.setText(content);

			content = new SpannableString(getString(R.string.wide));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvLBBorderLabel3.setText(content);

		} else if (iWide == 1) {

			SpannableString content = new SpannableString(getString(R.string.auto));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvLBBorderLabel1.setText(content);

			content = new SpannableString(getString(R.string.normal));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvLBBorderLabel2.setText(content);

			content = new SpannableString(getString(R.string.wide));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
					0);
			tvLBBorderLabel3.setText(content);

		}

	}
	
	/**
	 * A background call starts a new thread that runs SetWallpaperRunnable. A foreground call runs
	 * setWallpaperNow on the caller's thread. The class lock covers only this dispatch;
	 * setWallpaperNow takes the same lock itself.
	 */
	public static synchronized void applyWallpaper(Context context, String imagePath, boolean bBackground) {
		
		if( bBackground == true ) {
			Thread thread = new Thread(new SetWallpaperRunnable(context, imagePath));
			thread.start();
		
		} else {
			setWallpaperNow(context, imagePath);
		}
		
	}

	/**
	 * Flips the check state of the grid item at position and keeps the database in step. Checking
	 * inserts a new enabled record or enables the existing one. Unchecking disables the record,
	 * and the button text follows the new state. Callers must pass a valid index into imageItems.
	 */
	static void toggleImageCheck(MainActivity activity, int position) {

		WallpaperState imageItem = (WallpaperState) activity.imageItems.get(position);
		imageItem.setSelected(!imageItem.isSelected());

		ImageRecord record = activity.database.findByPath(imageItem.getPath());

		Button btCheck = (Button) activity.findViewById(R.id.btCheck);

		if (imageItem.isSelected()) {

			btCheck.setText(activity.getString(R.string.uncheck));

			if (record.id == -1) {
				ImageRecord newRecord = new ImageRecord();
				if (imageItem.isSelected()) {
					newRecord.enabled = 1;
				} else {
					newRecord.enabled = 0;
				}
				newRecord.path = imageItem.getPath();
				activity.database.insertRow(newRecord);
			} else {
				record.enabled = 1;
				activity.database.updateRow(record);
			}

			// Only the step from 0 to 1 checked images, and back to 0, resets the live wallpaper
			// timestamp.
			activity.checkedCount++;
			if (activity.checkedCount == 1) {
				LiveWallpaper.resetTimestamp();
			}

		} else {

			btCheck.setText(activity.getString(R.string.check));

			// a record without any custom setting is removed instead of kept unchecked
			record.enabled = 0;
			if (record.drawPosition == -1 && record.wide == -1 && record.enabled <= 0
					&& record.fitting == -1) {
				activity.database.deleteByPath(imageItem.getPath());
			} else {
				activity.database.updateRow(record);
			}

			activity.checkedCount--;
			if (activity.checkedCount == 0) {
				LiveWallpaper.resetTimestamp();
			}
		}

		activity.imageItems.set(position, imageItem);
		activity.imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the property panel for imagePath: a 150 x 240 preview (300 x 240 when wide), the
	 * fitting spinner, the position rows and the buttons, each listener bound to this image's
	 * record. A path without a record gets a fresh record carrying the path. activity.selectedIndex
	 * must point at the shown grid item.
	 */
	static void showImageProperty(MainActivity activity, String imagePath) {

		ImageRecord image = activity.database.findByPath(imagePath);

		if (image.id == -1) {
			image.path = imagePath;
		}

		// Waits for the panel layout: the handler is posted 10 ms later if either half has not
		// reported its size yet.
		if (!activity.propertyTopReady || !activity.propertyBottomReady) {
			new LayoutSizeHandler(activity).sendEmptyMessageDelayed(0, 10);
		}

		activity.selectedPath = image.path;

		Spinner spIndividualFitting = (Spinner) activity.findViewById(R.id.spIndividualFitting);
		// Spinner index 0 stands for a record fitting of -1, so the index is fitting + 1.
		spIndividualFitting.setSelection(image.fitting + 1);
		spIndividualFitting.setOnItemSelectedListener(new SpinnerSelectionListener(activity, image));

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inJustDecodeBounds = true;
		// Bounds-only decode: it fills opt with the file size for the landscape test and for
		// decodeScaled.
		BitmapFactory.decodeFile(image.path, opt);

		LinearLayout lyImage = (LinearLayout) activity.findViewById(R.id.lyPropertyImage);
		LinearLayout lyImageWide = (LinearLayout) activity.findViewById(R.id.lyPropertyImageWide);
		ImageView ivImage = (ImageView) activity.findViewById(R.id.ivPropertyImage);
		ImageView ivImageWide = (ImageView) activity.findViewById(R.id.ivPropertyImageWide);

		int orientation = 0;
		try {
			orientation = new ExifInterface(image.path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int rotation = 0;

		if (orientation == 6) {
			rotation = 90;
		} else if (orientation == 3) {
			rotation = 180;
		} else if (orientation == 8) {
			rotation = 270;
		}

		boolean landscape = false;

		// The same landscape rules as the wallpaper paths, so the preview shape matches the real
		// result.
		int which = WallpaperUtils.getWide(activity.getApplicationContext());
		if (fromSettings) {
			which = 0;
		}

		if (which == 0) {
			landscape = false;
		} else if (which == 1) {
			landscape = true;
		} else {
			if (opt.outWidth > opt.outHeight) {
				landscape = true;
			}

			if (rotation == 90 || rotation == 270) {
				landscape = !landscape;
			}

			if (image.wide == 0) {
				landscape = false;
			} else if (image.wide == 1) {
				landscape = true;
			}
		}

		// The preview is 150 x 240, or 300 x 240 for wide images, and it is shown in the matching
		// layout while the other layout is hidden.
		float previewWidth;

		if (landscape) {
			previewWidth = 150.0F * landscapeScale;
			lyImage.setVisibility(View.GONE);
			lyImageWide.setVisibility(View.VISIBLE);
		} else {
			lyImage.setVisibility(View.VISIBLE);
			lyImageWide.setVisibility(View.GONE);
			previewWidth = 150.0F;
		}

		int fitting;

		if (image.fitting >= 0) {
			fitting = image.fitting;
		} else {
			fitting = WallpaperUtils.getFitting(activity.getApplicationContext());
		}

		float wideWidth = 0.0F;
		if (landscape) {
			wideWidth = 100.0F * landscapeScale;
		}

		if (fitting == 4) {

			float ratio = 100.0F / (1.0F * wideWidth);

			float bmRatio = opt.outHeight * 1.0F / (opt.outWidth * 1.0F);

			if (bmRatio < ratio) {
				fitting = 1;
			} else if (bmRatio > ratio) {
				fitting = 0;
			} else {
				fitting = 3;
			}
		}

		if (fitting == 2) {

			float ratio = 100.0F / (wideWidth * 1.0F);

			float bmRatio = opt.outHeight * 1.0F / (opt.outWidth * 1.0F);

			if (bmRatio < ratio) {
				fitting = 0;
			} else if (bmRatio > ratio) {
				fitting = 1;
			} else {
				fitting = 3;
			}
		}

		// The position rows follow the resolved fitting. Fit height crops the sides, so the
		// horizontal row is shown; fit width crops top and bottom, so the vertical row is shown.
		// Stretch shows neither row.
		LinearLayout lyPosition = (LinearLayout) activity.findViewById(R.id.lySetPos);
		if (fitting == 1) {
			lyPosition.setVisibility(View.VISIBLE);
			activity.updatePositionLabels(image.drawPosition);
		} else {
			lyPosition.setVisibility(View.GONE);
		}

		LinearLayout lyVerticalPosition = (LinearLayout) activity.findViewById(R.id.lyVerticalSetPos);
		if (fitting == 0) {
			lyVerticalPosition.setVisibility(View.VISIBLE);
			activity.updateVerticalLabels(image.drawPosition);
		} else {
			lyVerticalPosition.setVisibility(View.GONE);
		}

		// The old preview is recycled before a new one is made. The drawable that still shows it
		// is replaced a few lines below.
		if (activity.previewBitmap != null && !activity.previewBitmap.isRecycled()) {
			activity.previewBitmap.recycle();
			activity.previewBitmap = null;
		}

		try {
			activity.previewBitmap = decodeScaled(activity.getApplicationContext(), image,
					previewWidth, 240.0F, opt);
			// An undecodable file gets a blank preview of the same size, so the panel keeps its
			// shape.
			if (activity.previewBitmap == null) {
				activity.previewBitmap = Bitmap.createBitmap((int) previewWidth, 240,
						Bitmap.Config.RGB_565);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The drawable wraps previewBitmap directly, so previewBitmap stays alive until the next
		// call to this method.
		if (landscape) {
			ivImageWide.setBackgroundDrawable(new BitmapDrawable(activity.previewBitmap));
		} else {
			ivImage.setBackgroundDrawable(new BitmapDrawable(activity.previewBitmap));
		}

		((TextView) activity.findViewById(R.id.tvAuto))
				.setOnClickListener(new ResetHighlightClickListener(activity, image));
		((TextView) activity.findViewById(R.id.tvNormal))
				.setOnClickListener(new HighlightClickListener(activity, image));
		((TextView) activity.findViewById(R.id.tvWide))
				.setOnClickListener(new HighlightOneClickListener(activity, image));

		activity.updateFittingLabels(image.wide);

		((TextView) activity.findViewById(R.id.tvCenter))
				.setOnClickListener(new ResetRatingClickListener(activity, image));
		((TextView) activity.findViewById(R.id.tvLeft))
				.setOnClickListener(new SetRatingZeroClickListener(activity, image));
		((TextView) activity.findViewById(R.id.tvRight))
				.setOnClickListener(new SetRatingOneClickListener(activity, image));
		((TextView) activity.findViewById(R.id.tvMiddle))
				.setOnClickListener(new CycleRotationClickListener(activity, image));
		((TextView) activity.findViewById(R.id.tvTop))
				.setOnClickListener(new CycleMirrorClickListener(activity, image));
		((TextView) activity.findViewById(R.id.tvBottom))
				.setOnClickListener(new CycleFlipClickListener(activity, image));

		lyImage.setOnClickListener(new PreviewImageClickListener(activity, image));
		lyImageWide.setOnClickListener(new PreviewOpenClickListener(activity, image));

		Button btCheck = (Button) activity.findViewById(R.id.btCheck);
		// Reads imageItems at selectedIndex, which must point at the shown item.
		if (((WallpaperState) activity.imageItems.get(activity.selectedIndex)).isSelected()) {
			btCheck.setText(activity.getString(R.string.uncheck));
		} else {
			btCheck.setText(activity.getString(R.string.check));
		}
		btCheck.setOnClickListener(new ApplyClickListener(activity));

		Button btRemove = (Button) activity.findViewById(R.id.btRemove);
		btRemove.setOnClickListener(new DeleteClickListener(activity));

		// Remove-button mode replaces the check button with the remove button.
		if (WallpaperUtils.isRemoveButtonActivation(activity.getApplicationContext())) {
			btCheck.setVisibility(View.GONE);
			btRemove.setVisibility(View.VISIBLE);
		} else {
			btCheck.setVisibility(View.VISIBLE);
			btRemove.setVisibility(View.GONE);
		}

		((Button) activity.findViewById(R.id.btPreview))
				.setOnClickListener(new PreviewClickListener(activity, image));
		((Button) activity.findViewById(R.id.btSetWallpaper))
				.setOnClickListener(new SetWallpaperClickListener(activity, image));
	}

	/**
	 * Highlights the horizontal position: -1 center, 0 left, 1 right. Values outside -1 to 1, such
	 * as the combined drawPosition values from 2 to 7, change no label.
	 */
	private void updatePositionLabels(int position) {
		TextView tvLeft = (TextView) findViewById(R.id.tvLeft);
		TextView tvCenter = (TextView) findViewById(R.id.tvCenter);
		TextView tvRight = (TextView) findViewById(R.id.tvRight);

		if (position == -1) {
			SpannableString content = new SpannableString(getString(R.string.center));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
					0);
			tvCenter.setText(content);

			content = new SpannableString(getString(R.string.left));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvLeft.setText(content);

			content = new SpannableString(getString(R.string.right));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvRight.setText(content);
		} else if (position == 0) {

			SpannableString content = new SpannableString(getString(R.string.center));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvCenter.setText(content);

			content = new SpannableString(getString(R.string.left));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
					0);
			tvLeft.setText(content);

			content = new SpannableString(getString(R.string.right));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvRight.setText(content);

		} else if (position == 1) {

			SpannableString content = new SpannableString(getString(R.string.center));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvCenter.setText(content);

			content = new SpannableString(getString(R.string.left));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvLeft.setText(content);

			content = new SpannableString(getString(R.string.right));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
					0);
			tvRight.setText(content);

		}
	}

	/**
	 * Cancels the shared alarm and sets it to null, so the next scheduler builds a fresh intent
	 * with its own action. Does nothing when no alarm is held.
	 */
	public static void cancelAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		if (MainActivity.alarmIntent != null) {
			alarmManager.cancel(MainActivity.alarmIntent);
			MainActivity.alarmIntent = null;
		}
	}

	/**
	 * The flag is consumed by the next setWallpaperNow call that passes the in-front check.
	 */
	static void requestForceChange() {
		forceChange = true;
	}

	/**
	 * Maps drawPosition to the vertical row: 2, 4, 6 top; 3, 5, 7 bottom; anything else middle.
	 */
	final void updateVerticalLabels(int drawPosition) {

		// Position 1 falls to the final else below, which highlights the bottom label.
		int position;
		if (drawPosition == 2 || drawPosition == 4 || drawPosition == 6) {
			position = 0;
		} else if (drawPosition == 3 || drawPosition == 5 || drawPosition == 7) {
			position = 1;
		} else {
			position = -1;
		}

		TextView tvTop = (TextView) findViewById(R.id.tvTop);
		TextView tvMiddle = (TextView) findViewById(R.id.tvMiddle);
		TextView tvBottom = (TextView) findViewById(R.id.tvBottom);

		if (position == -1) {
			SpannableString content = new SpannableString(getString(R.string.middle));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
					0);
			tvMiddle.setText(content);

			content = new SpannableString(getString(R.string.top));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvTop.setText(content);

			content = new SpannableString(getString(R.string.bottom));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvBottom.setText(content);
		} else if (position == 0) {

			SpannableString content = new SpannableString(getString(R.string.middle));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvMiddle.setText(content);

			content = new SpannableString(getString(R.string.top));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
					0);
			tvTop.setText(content);

			content = new SpannableString(getString(R.string.bottom));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvBottom.setText(content);

		} else {

			SpannableString content = new SpannableString(getString(R.string.middle));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvMiddle.setText(content);

			content = new SpannableString(getString(R.string.top));
			content.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(),
					0);
			tvTop.setText(content);

			content = new SpannableString(getString(R.string.bottom));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(),
					0);
			tvBottom.setText(content);

		}
	}

	/**
	 * Chooses and installs the next wallpaper. A non-empty imagePath forces that file. Otherwise
	 * the random-select setting picks randomly from enabled records plus gallery images in the
	 * favorite folders, and sequential mode takes the candidate after the stored current path. The
	 * call can end early in three ways: it is postponed while the activity is in front, it waits
	 * for screen off, or there is nothing to show. It decodes through decodeScaled with the same
	 * temp-file, landscape and out-of-memory rules as loadWallpaperBitmap, and it stores the
	 * current and default paths.
	 */
	static synchronized void setWallpaperNow(Context context, String imagePath) {

		boolean bScreenOn = false;
		

		WallpaperUtils settings = new WallpaperUtils();

		// while the app is in front, the change is postponed until onPause
		if (isResumed && WallpaperUtils.isOnAutoChange(context) && forceChange == false && skipChange == false) {
			
			// Only the latest path is kept; onPause decides whether it is still applied.
			hasPendingChange = true;
			pendingPath = imagePath;
	
			return;
		} else {
			// Both one-shot flags are cleared as soon as a call gets past the check.
			forceChange = false;
			skipChange = false;
			
		}
		
		boolean destroy = false;

		String imagePath2 = ""; 
		int orientation = 0;

		Bitmap bitmap = null;

		ImageRecord image = null;

		SelectedImageDatabase selectedImageDatabase = null;
		DownloadDatabase downloadDB = null;

		ArrayList items;
		ArrayList items2;
		File imageFile;

		try {
		
			boolean changeWhenScreenOff = WallpaperUtils.isChangeWhenScreenOff(context);
			
		    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		    bScreenOn = powerManager.isScreenOn();

		    Log.d("jsptest32", "bScreenOn = " + bScreenOn + ", isChangeScreenOff = " + changeWhenScreenOff );
		    
	    	// Re-applying the default image while auto-change is off happens at once, even in
	    	// screen-off mode.
	    	if( imagePath.equals(WallpaperUtils.getDefaultImage(context)) && imagePath.length() > 0 && WallpaperUtils.isOnAutoChange(context) == false ) {
	    		changeWhenScreenOff = false;
	    	}

	    	// wait for the screen to turn off, checking again in 3 seconds
	    	if( bScreenOn == true && changeWhenScreenOff == true ) {
		    	
		    	// The flag records that a change is waiting for screen off.
		    	WallpaperUtils.setNeedToChangeScreenOff( context, true );
		    		    	
				AlarmManager alarmManager = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);

				cancelAlarm(context);

				// The CHECK_SCREEN_OFF action lets AlarmReceiver tell this retry apart from a
				// scheduled change. The previous alarm was cancelled just above, so this one
				// replaces it.
				if (MainActivity.alarmIntent == null) {
					Intent intent2 = new Intent(context, AlarmReceiver.class);
					
					intent2.setAction("cynorel.wallpaperchanger.CHECK_SCREEN_OFF");
					MainActivity.alarmIntent = PendingIntent.getBroadcast(
							context, 0, intent2, 0);
				}

				Date date = new Date();
				Calendar c = Calendar.getInstance();
				date.setSeconds(date.getSeconds() + 3);

				c.setTime(date);
				alarmManager.set(AlarmManager.RTC, c.getTimeInMillis(),
						MainActivity.alarmIntent);
		
				
				return;
		    	
		    }
			
			// The change goes ahead now, so the waiting flag is cleared.
			WallpaperUtils.setNeedToChangeScreenOff( context, false );

			selectedImageDatabase = new SelectedImageDatabase(context);
			
			selectedImageDatabase.ensureOpen();

			selectedImageDatabase.deleteByPath("");


			Log.d("jsptest32", "setwallpaper trace 1");
			boolean cameraSelected = WallpaperUtils.isUseRandomSelect(context);

			items = selectedImageDatabase.loadAll();
			items2 = new ArrayList();

			int q = 0;
			for (q = 0; q < items.size(); q++) {
				if (((ImageRecord) items.get(q)).enabled == 1) {
					items2.add((ImageRecord) items.get(q));
				}
			}

			if (cameraSelected) {
				ArrayList cameraImages = getCameraImagePaths(context);

				for (q = 0; q < cameraImages.size(); q++) {

					ImageRecord ir = new ImageRecord();
					ir.path = (String) cameraImages.get(q);
					ir.enabled = 1;
					items2.add(ir);

				}
			}

			// With no candidates and no explicit path there is nothing to show.
			if ( items2.size() <= 0 && ( imagePath == null || imagePath.length() == 0 ) ) {

				Log.d("jsptest32", "setwallpaper trace 2");
				return;
			}

			String imagePath1 = WallpaperUtils.getCurrentWallpaperFilePath(context);

			if (cameraSelected) {
				if( imagePath != null && imagePath.length() > 0 ) {
					imagePath1 = imagePath;
				} else {
					
					// Empty candidates return here too, before nextInt could be called with a
					// count of 0.
					if( items2.size() == 0 ) {
						return;
					}
					
					if( items2.size() == 1 ) {
						imagePath1 = ((ImageRecord) items2.get(0)).path;
					} else {
					
						// The same no-repeat rounds as in loadWallpaperBitmap, sharing pickedFlags
						// with it.
						int iCurrentFlagCount = 0;
						int i1 = 0;
						int i2 = 0;
						for( i1=0; i1<items2.size(); i1++ ) {
							if( pickedFlags[i1] == false ) {
								iCurrentFlagCount++;
							}
						}
						
						String lastFile = WallpaperUtils.getLastRandomFile(context);
						
						// every image was shown once: start a new round, skipping the last one
						if( iCurrentFlagCount == 0 ) {
							for( i1=0; i1<items2.size(); i1++ ) {
								String image1 = ((ImageRecord)items2.get(i1)).path;
								
								if( !lastFile.equals(image1) ) {
									pickedFlags[i1] = false;
									iCurrentFlagCount++;										
								} else {
									pickedFlags[i1] = true;
								}
							}
						}
						
						
						Random r = new Random();
						int randomVal = r.nextInt(iCurrentFlagCount);
						
						int k=0;
						i2 = 0;
						
						for( k=0; k<items2.size(); k++ ) {
							if( pickedFlags[k] == false ) {
								if( i2 == randomVal ) {
									pickedFlags[k] = true;
									break;
								} else {
									i2++;
								}
							}
						}

						if( k >= items2.size() ) {
							k = 0;
						}
						

						String image1 = ((ImageRecord)items2.get(k)).path;
						
						WallpaperUtils.setLastRandomFile(context, image1);
						
						imagePath1 = ((ImageRecord)items2.get(k)).path;
					}
				}

			} else {
			
				// Sequential mode: an explicit path wins; otherwise the next candidate after the
				// stored current path is taken, wrapping to the start.
				if( imagePath != null && imagePath.length() > 0 ) {
					imagePath1 = imagePath;
					
				} else {
					
					if (imagePath1.length() == 0 && items2.size() > 0) {
						imagePath1 = ((ImageRecord) items2.get(0)).path;
					} else {

						boolean imagePathInSelect = false;

						for (q = 0; q < items2.size(); q++) {
							if (imagePath1
									.equals(((ImageRecord) items2.get(q)).path)) {

								// search forward, then wrap around
								for (int r = q + 1; r < items2.size(); r++) {

									ImageRecord imageRecord = (ImageRecord) items2
											.get(r);

									if (imageRecord.enabled == 1) {
										imagePath1 = imageRecord.path;
										imagePathInSelect = true;
										break;
									}

								}

								if (imagePathInSelect == false) {

									for (int r = 0; r < q; r++) {
										ImageRecord imageRecord = (ImageRecord) items2
												.get(r);
										if (imageRecord.enabled == 1) {
											imagePath1 = imageRecord.path;
											imagePathInSelect = true;
											break;
										}
									}

								}

								break;
							}
						}

						if (imagePathInSelect == false && items2.size() > 0) {
							imagePath1 = ((ImageRecord) items2.get(0)).path;
						}

					}
					
					
				}
				
				
			}

			Log.d("jsptest32", "setwallpaper trace 3");
			
			imageFile = new File(imagePath1);

			// A chosen file that no longer exists ends the call without changing anything.
			if (!imageFile.exists()) {

				Log.d("jsptest32", "setwallpaper trace 4");
				return;
			}

			downloadDB = new DownloadDatabase(context);
			downloadDB.open();
			DownloadInfo downloadInfo = downloadDB.findBySource(imagePath1);
	
			downloadDB.close();
	
			// The same temp-file redirect as in loadWallpaperBitmap: the drawing options come from
			// imagePath1's record, and the pixels from the temp file.
			if (downloadInfo.id >= 0
					&& downloadInfo.effectType > 0
					&& downloadInfo.fileName.length() > 0
					&& ((new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/Wallpaper Download/temp/"
							+ downloadInfo.fileName)).exists())
					&& (new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/Wallpaper Download/temp/"
							+ downloadInfo.fileName)).length() > 0) {
	
				imagePath2 = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Wallpaper Download/temp/" + downloadInfo.fileName;
			} else {
				imagePath2 = "";
			}
			
		
			Log.d("jsptest32", "setwallpaper trace 5");
			
			if (imagePath1.length() > 0) {

				Log.d("jsptest32", "setwallpaper trace 6");
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inJustDecodeBounds = true;
				if (imagePath2.length() > 0) {
					BitmapFactory.decodeFile(imagePath2, opt);
				} else {
					BitmapFactory.decodeFile(imagePath1, opt);
				}
	
				float originalWidth = 0;
				float originalHeight = 0;
			
				Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				
				// getOrientation values 1 and 3 are rotations of 90 and 270 degrees. The sizes are
				// swapped there, so width is the portrait width.
				if ( display.getOrientation() != 1 && display.getOrientation() != 3 ) {
					originalWidth = (float) display.getWidth();
					originalHeight = (float) display.getHeight();
				} else {
					originalWidth = (float) display.getHeight();
					originalHeight = (float) display.getWidth();
				}
			
				try {
	
					if (imagePath2.length() > 0) {
						ExifInterface exifInterface = new ExifInterface(
								imagePath2);
						orientation = exifInterface.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, 1);
					} else {
						ExifInterface exifInterface = new ExifInterface(
								imagePath1);
						orientation = exifInterface.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, 1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
	
				int rotation = 0;
	
				if (orientation == 6) {
					rotation = 90;
				} else if (orientation == 3) {
					rotation = 180;
				} else if (orientation == 8) {
					rotation = 270;
				}
	
				image = selectedImageDatabase.findByPath(imagePath1);
	
				if( image.id == -1 ) {
					image.path = imagePath1;
				}
	
				boolean landscape = false;
	
				int which = WallpaperUtils.getWide(context);
				if( fromSettings ) {
					which = 0;
				}
	
				if (which == 0) {
					landscape = false;
				} else if (which == 1) {
					landscape = true;
				} else {
					landscape = false;
					if (opt.outWidth > opt.outHeight) {
						landscape = true;
					}
	
					if (rotation == 90 || rotation == 270) {
						if (landscape == true) {
							landscape = false;
						} else {
							landscape = true;
						}
					}
	
					if (image.wide == 0) {
						landscape = false;
					} else if (image.wide == 1) {
						landscape = true;
					}
	
				}
	
				if (landscape) { // landscape screen
					originalWidth *= landscapeScale;
				}
	
				boolean retry = true;
				int retryCount = 0;
				bitmap = null;
	
				// on out of memory retry with a smaller size, at most 6 times
				while (retry && retryCount < 6) {
	
					try {
						
						if (imagePath2.length() > 0) {
							String path = image.path;
							image.path = imagePath2;
							bitmap = decodeScaled(context, image, originalWidth,
									originalHeight, opt);
							image.path = path;
						} else {
							bitmap = decodeScaled(context, image,
									originalWidth, originalHeight, opt);
						}
						
						retry = false;
						destroy = false;
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						originalWidth *= 0.8F;
						originalHeight *= 0.8F;
						retryCount++;
						
						System.gc();
						
						destroy = true;
						Log.d("jsptest32", "setwallpaper trace 7");
					}
	
				}
	
				Log.d("jsptest32", "setwallpaper trace 8");
				
				// If WallpaperManager.setBitmap throws any exception, the Context.setWallpaper
				// call is tried instead. The bitmap is recycled after it has been handed over.
				if (bitmap != null) {
					
					Log.d("jsptest32", "setwallpaper trace 9");
	
					try {
						Log.d("jsptest32", "setBitmap called");
						WallpaperManager.getInstance(context).setBitmap(bitmap);
						
					} catch (Exception e) {
						Log.d("jsptest32", "setWallpaper called");
						context.setWallpaper(bitmap);
					}
	
					bitmap.recycle();
					
				} else {
					
					Log.d("jsptest32", "setwallpaper trace 10");
					// This deletes the record of a file that has gone missing while the download
					// folder still exists.
					if (WallpaperUtils.isDownloadFolderExists() && !new File(imagePath1).exists() ) {
						selectedImageDatabase.deleteByPath(imagePath1);
					}
	
					// still out of memory: restart the process and try again in 10 seconds
					if (destroy) {
						
						Log.d("jsptest32", "setwallpaper trace 7");
						AlarmManager alarmManager = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);
		
						MainActivity.cancelAlarm(context);
		
						// This restart alarm has no action and replaces any pending alarm; the
						// process is killed after it is set.
						if (MainActivity.alarmIntent == null) {
							MainActivity.alarmIntent = PendingIntent.getBroadcast(
									context, 0, new Intent(context,
											AlarmReceiver.class), 0);
						}
		
						Date date = new Date();
						Calendar c = Calendar.getInstance();
						date.setSeconds(date.getSeconds() + 10);
		
						c.setTime(date);
						alarmManager.set(AlarmManager.RTC,
								c.getTimeInMillis(), MainActivity.alarmIntent);
		
						Process.killProcess(Process.myPid());
		
						return;
					}
				}
	
				// As in loadWallpaperBitmap, only automatic picks move the stored current path.
				if( imagePath == null || imagePath.length() == 0 ) {
					WallpaperUtils.setCurrentWallpaperFilePath(context, imagePath1);
				}
				
				
				// The default image only follows paths that are among the candidates.
				boolean defaultImage = WallpaperUtils.getDefaultImage(context).equals(imagePath1);
			
				if ( defaultImage == false && imagePath1.length() > 0) {
	
					boolean foundFile = false;
	
					int p = 0;
					for (p = 0; p < items2.size(); p++) {
						if (((ImageRecord) items2.get(p)).path
								.equals(imagePath1)) {
							foundFile = true;
							break;
						}
					}
	
					if (foundFile) {
						WallpaperUtils.setDefaultImage(context, imagePath1);
					}
				}
	
				Log.d("jsptest32", "setwallpaper trace 11");
			}
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			Log.d("jsptest32", "setwallpaper trace 13");
			
		} catch(IOException e) {
			e.printStackTrace();
			Log.d("jsptest32", "setwallpaper trace 12");
			
		} finally {
			if( selectedImageDatabase != null ) {
				selectedImageDatabase.close();
			}
		}
	}

	/**
	 * Looks up the mini thumbnail of a MediaStore image id. Returns a Uri parsed from the
	 * thumbnail's file path taken from the DATA column, or null when the image has no thumbnail
	 * row.
	 */
	static Uri findThumbnailUri(MainActivity activity, int thumbId) {

		Uri uri = null;

		Cursor cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(
				activity.getContentResolver(), thumbId,
				MediaStore.Images.Thumbnails.MINI_KIND, null);

		Log.d("jsptest123", "nThumbDBID = " + thumbId);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			String thumbPath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
			cursor.close();

			Log.d("jsptest123", "find uri = " + thumbPath);

			uri = Uri.parse(thumbPath);
		} else {
			if (cursor != null) cursor.close();
			Log.d("jsptest123", "find uri = " + "");
		}

		return uri;
	}

	/**
	 * Returns the file paths of all external MediaStore images, oldest first, whose folder exactly
	 * equals a saved favorite folder. Example: with the favorite "/sdcard/DCIM/Camera",
	 * "/sdcard/DCIM/Camera/a.jpg" is kept and "/sdcard/DCIM/Camera/x/a.jpg" is not. A failed query
	 * or an empty result gives an empty list.
	 */
	static ArrayList getCameraImagePaths(Context context) {

		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Images.Media.DATE_ADDED);
		} catch (Exception e) {

		}

		ArrayList imageList = new ArrayList();

		if (cursor != null && cursor.getCount() > 0) {

			cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int imagePathIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);

			// Favorites are read only when there are rows to filter.
			FavoriteDatabase favoriteDB = new FavoriteDatabase(context);
			favoriteDB.open();
			ArrayList savedItems = favoriteDB.loadAll();
			favoriteDB.close();

			// keep only images inside one of the saved folders
			while (cursor.moveToNext()) {
				String imagePath = cursor.getString(imagePathIndex);

				if (imagePath != null) {

					String dirPath = MainActivity.parentPathOf(imagePath);
					for (int i = 0; i < savedItems.size(); i++) {

						FavoriteItem item = (FavoriteItem) savedItems.get(i);

						if (dirPath.equals(item.path)) {
							imageList.add(imagePath);
							break;
						}
					}

				}

			}

			cursor.close();
			return imageList;

		} else {
			if (cursor != null) cursor.close();
			return imageList;
		}

	}

	/**
	 * The flag is consumed by the next setWallpaperNow call that passes the in-front check.
	 */
	static void requestSkipChange() {
		skipChange = true;
	}

	/**
	 * Opens the settings screen with request 3 and closes the property panel. The live-wallpaper
	 * setting is saved to the temp value so that onActivityResult can tell whether it changed.
	 */
	final void openSettings() {

		startActivityForResult(new Intent(this, Setting.class), 3);

		WallpaperUtils.setTempUseLiveWallpaper(getApplicationContext(),
				WallpaperUtils.isUseLiveWallpaper(getApplicationContext()));

		if (propertyPanelOpen) {

			propertyPanelOpen = false;

			Animation pushTopOut = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_top_out);
			LinearLayout ll = (LinearLayout) findViewById(R.id.lyProperty);
			ll.setVisibility(View.GONE);
			ll.setAnimation(pushTopOut);

			Animation pushBottomOut = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_bottom_out);
			LinearLayout llBottom = (LinearLayout) findViewById(R.id.lyPropertyBottom);
			llBottom.setVisibility(View.GONE);
			llBottom.setAnimation(pushBottomOut);

		}

	}

	/**
	 * Sends an update to every 1x1 widget instance by listing their ids from AppWidgetManager.
	 */
	final void updateWidget() {

		Intent intent = new Intent(this, WidgetProvider1x1.class);

		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int[] appWidgetIds = AppWidgetManager.getInstance(getApplication())
				.getAppWidgetIds(
						new ComponentName(getApplication(),
								WidgetProvider1x1.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

		sendBroadcast(intent);

	}

	/**
	 * Static bridges that let helper classes reach the private label updaters.
	 */
	static void refreshFittingLabels(MainActivity activity, int iWide) {
		activity.updateFittingLabels(iWide);
	}

	static void refreshPositionLabels(MainActivity activity, int position) {
		activity.updatePositionLabels(position);
	}

	/**
	 * Deletes the image file at position in imageItems. On success it asks the media scanner to
	 * rescan the path, drops the selection record and the download entry, and removes the grid
	 * item. On failure it shows a toast and leaves the list unchanged. In both cases the grid is
	 * refreshed and an open property panel is closed.
	 */
	static void removeImage(MainActivity activity, int position) {

		WallpaperState imageItem = (WallpaperState) activity.imageItems.get(position);

		if (new File(imageItem.getPath()).delete()) {

			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + imageItem.getPath())));

			ImageRecord record = activity.database.findByPath(imageItem.getPath());
			if (record.id >= 0) {
				activity.database.deleteById(record.id);
			}

			DownloadImageDb imageDB = new DownloadImageDb(activity.getApplicationContext());
			imageDB.ensureOpen();
			imageDB.removeImage(imageItem.getPath());
			imageDB.close();

			activity.imageItems.remove(position);
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.fail_to_remove,
					Toast.LENGTH_SHORT).show();
		}

		activity.imageAdapter.notifyDataSetChanged();

		if (activity.propertyPanelOpen) {

			activity.propertyPanelOpen = false;

			Animation pushTopOut = AnimationUtils.loadAnimation(
					activity.getApplicationContext(), R.anim.push_top_out);
			LinearLayout ll = (LinearLayout) activity.findViewById(R.id.lyProperty);
			ll.setVisibility(View.GONE);
			ll.setAnimation(pushTopOut);

			Animation pushBottomOut = AnimationUtils.loadAnimation(
					activity.getApplicationContext(), R.anim.push_bottom_out);
			LinearLayout llBottom = (LinearLayout) activity.findViewById(R.id.lyPropertyBottom);
			llBottom.setVisibility(View.GONE);
			llBottom.setAnimation(pushBottomOut);
		}
	}

	/**
	 * Both adapters are built over the same imageItems list. The folder grid also gets click,
	 * long-click and scroll listeners. A saved folder scroll position is restored last, after the
	 * adapter has data.
	 */
	static void setupAdapters(MainActivity activity) {

		activity.imageAdapter = new FolderGridAdapter(activity, activity, activity.imageItems);
		activity.imageGrid.setAdapter(activity.imageAdapter);

		if (activity.folderPaths.size() > 0) {
			activity.currentFolder = (String) activity.folderPaths.get(0);
		}

		GridView gvFolderList = (GridView) activity.findViewById(R.id.gvFolderList);

		activity.folderAdapter = new FolderListAdapter(activity, activity, activity.imageItems);
		gvFolderList.setAdapter(activity.folderAdapter);
		gvFolderList.setOnItemClickListener(new ItemClickListener(activity));
		gvFolderList.setOnScrollListener(activity);
		gvFolderList.setOnItemLongClickListener(new ItemLongClickListener(activity));

		activity.folderAdapter.notifyDataSetChanged();

		if (activity.folderScrollPos >= 0) {
			gvFolderList.setSelection(activity.folderScrollPos);
		}
	}

	/**
	 * Opens the system live wallpaper screen with request 2. On API levels above 15 it opens the
	 * preview with LiveWallpaper preselected; older levels open the general chooser and show a
	 * hint. toast must already exist, and both paths through onCreate create it before this can
	 * run.
	 */
	public final void startLiveWallpaper() {

		Intent intent = new Intent();

		if (Build.VERSION.SDK_INT > 15) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String packageName = LiveWallpaper.class.getPackage().getName();
			String className = LiveWallpaper.class.getCanonicalName();

			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(packageName, className));
		} else {
			intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			toast.setText(getString(R.string.select_this_livewallpaper));
			toast.show();
		}
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {
				if (data == null)
					return;

				// The picker returns a count in "size" and the paths in "imagepath0", "imagepath1"
				// and so on.
				int selectedCount = data.getIntExtra("size", 0);

				int pos = 0;

				DownloadImageDb imageDB = new DownloadImageDb(
						getApplicationContext());
				imageDB.ensureOpen();

				for (pos = 0; pos < selectedCount; pos++) {
					String imagePath2 = data.getStringExtra("imagepath" + pos);

					WallpaperState imageItem = new WallpaperState();

					imageItem.setId(-1);
					imageItem.setPath(imagePath2);
					imageItem.setSelected(false);
					imageItem.setFolder(downloadFolder);

					// New items start unchecked, are in the download folder and are also
					// stored in DownloadImageDb.
					imageItems.add(imageItem);

					DownloadImageItem dbItem = new DownloadImageItem();
					dbItem.path = imagePath2;

					imageDB.addImage(dbItem);

				}

				if (imageAdapter != null)
					imageAdapter.notifyDataSetChanged();

				imageDB.close();
			}

		} else if (requestCode == 2) {

			// A positive result turns auto-change on. The wake-up service runs only when the live
			// wallpaper is not used.
			if (resultCode == RESULT_OK) {
				
				WallpaperUtils.setOnAutoChange(getApplicationContext(), true);

				if (toast == null)
					toast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_LONG);

				toast.setText(getString(R.string.wallpaepr_changed));
				toast.show();

				if (!WallpaperUtils.isUseLiveWallpaper(getApplicationContext())) {
					startService(new Intent(getApplicationContext(),
							WakeUpService.class));
				}

			} else {

				// A cancelled live wallpaper turns auto-change off and stops the service.
				WallpaperUtils.setOnAutoChange(getApplicationContext(), false);

				// In on/off mode no layout is set, so there is no switch to reset.
				if (!onOffMode) {
					IPhoneStyleButton ipsb = (IPhoneStyleButton) findViewById(R.id.ipsbOnOff);
					ipsb.setState(false);
				}

				stopService(new Intent(getApplicationContext(),
						WakeUpService.class));
			}

			// In on/off mode the activity exists only for this toggle, so it updates the widget
			// and closes.
			if (onOffMode) {
				updateWidget();
				finish();
			}

		} else if (requestCode == 3) {

			// Request 3 is the return from settings.
			boolean bTempUseLiveWallpaper = WallpaperUtils
					.isTempUseLiveWallpaper(getApplicationContext());

			// the wallpaper mode was changed in the settings
			if (bTempUseLiveWallpaper != WallpaperUtils
					.isUseLiveWallpaper(getApplicationContext())) {

				// Switching between live and static wallpaper turns auto-change off and restores
				// the default image, or the current one when no default is stored.
				WallpaperUtils.setOnAutoChange(getApplicationContext(), false);

				IPhoneStyleButton ipsb = (IPhoneStyleButton) findViewById(R.id.ipsbOnOff);
				ipsb.setState(false);

				String imagePath = WallpaperUtils
						.getDefaultImage(getApplicationContext());
				if (imagePath.length() == 0) {
					imagePath = WallpaperUtils
							.getCurrentWallpaperFilePath(getApplicationContext());
				}

				if (imagePath.length() > 0 && (new File(imagePath)).exists()) {
					pendingSelection = 0;
					new WallpaperChangeTask(this).execute(imagePath);
				}

			}

			// Adapters are refreshed in every case, because settings can change how items are
			// drawn.
			imageAdapter.notifyDataSetChanged();
			folderAdapter.notifyDataSetChanged();

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Two modes. The widget's WALLPAPER_UPDATE_ON_OFF action toggles auto-change behind a progress
	 * dialog and finishes. Otherwise it builds the full screen: ads, interval settings, the image
	 * loader, the grids, the spinners and the listeners. It then schedules the next change and
	 * starts the wake-up service if needed. Only one instance is kept, because any other instance
	 * registered with the widget provider is finished first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		// A new activity starts with no pending skip request.
		skipChange = false;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Errors while finishing the other instance are ignored, so that this instance still
		// becomes the active one.
		if( WidgetProvider1x1.activeActivity != null && WidgetProvider1x1.activeActivity != this ) {
			
			try {
				WidgetProvider1x1.activeActivity.finish();
				
			} catch(Exception e) {
				
			} catch(Error e) {
				
			}			
	
		}
		
		WidgetProvider1x1.activeActivity = this;
		
		FavoriteDatabase favDB = new FavoriteDatabase(getApplicationContext());
		favDB.open();
		savedItems = favDB.loadAll();
		favDB.close();
		
		autoChangeOn = WallpaperUtils.isUseRandomSelect(getApplicationContext());

		Intent intent = getIntent();

		// started from the widget to toggle the automatic change
		if ("WALLPAPER_UPDATE_ON_OFF".equals(intent.getAction())) {

			onOffMode = true;

			toast = Toast.makeText(getApplicationContext(), "",
					Toast.LENGTH_LONG);

			boolean turnOn;

			// The toggle is the inverse of the stored state, and it is saved before any wallpaper
			// work starts.
			if (WallpaperUtils.isOnAutoChange(getApplicationContext()) == false) {
				turnOn = true;
			} else {
				turnOn = false;
			}

			WallpaperUtils.setOnAutoChange(getApplicationContext(), turnOn);

			if (turnOn == true) {
				if (!WallpaperUtils.isUseLiveWallpaper(getApplicationContext())) {
					startService(new Intent(getApplicationContext(),
							WakeUpService.class));
				}
			} else {
				stopService(new Intent(getApplicationContext(),
						WakeUpService.class));
			}

			// With the live wallpaper, turning on opens the system chooser, whose result comes
			// back as request 2. Turning off restores a static default image, or the current one,
			// or closes when neither file exists.
			if (WallpaperUtils.isUseLiveWallpaper(getApplicationContext())) {

				if (turnOn) {
					startLiveWallpaper();
				} else {

					String imagePath = WallpaperUtils
							.getDefaultImage(getApplicationContext());
					if (imagePath.length() == 0) {
						imagePath = WallpaperUtils
								.getCurrentWallpaperFilePath(getApplicationContext());
					}

					if (imagePath.length() > 0
							&& (new File(imagePath)).exists()) {
						setContentView(R.layout.onoff);

						wallpaperDialog = ProgressDialog
								.show(this,
										getString(R.string.set_wallpaper),
										getString(R.string.turn_off_auto_change),
										true);
						wallpaperDialog.show();

						new WallpaperChangeTask(this).execute(imagePath);
					} else {
						updateWidget();
						finish();
					}

				}

			} else {

				// With static wallpapers, turning on shows the next image through an empty path.
				// Turning off restores only the default image.
				if (turnOn) {


					setContentView(R.layout.onoff);

					wallpaperDialog = ProgressDialog
							.show(this, getString(R.string.set_wallpaper),
									getString(R.string.turn_on_auto_change),
									true);
					wallpaperDialog.show();

					new WallpaperChangeTask(this).execute("");
				} else {

					String imagePath = WallpaperUtils
							.getDefaultImage(getApplicationContext());

					if (imagePath.length() > 0
							&& (new File(imagePath)).exists()) {

						setContentView(R.layout.onoff);

						wallpaperDialog = ProgressDialog
								.show(this,
										getString(R.string.set_wallpaper),
										getString(R.string.turn_off_auto_change),
										true);
						wallpaperDialog.show();

						new WallpaperChangeTask(this).execute(imagePath);
					} else {

						// No default image, or its file is gone.
						updateWidget();
						Toast.makeText(getApplicationContext(),
								R.string.turn_off_msg, Toast.LENGTH_SHORT)
								.show();
						finish();

					}

				}

			}

			// In on/off mode no main layout exists, so none of the setup below may run.
			return;
		}

		onOffMode = false;

		setContentView(R.layout.activity_main);

		// The string resource lng chooses the ad view. "kor" shows the net.daum.adam AdView; other
		// values show the gms AdView, which requests ads with the emulator as a test device.
		AdView adView = (AdView) findViewById(R.id.adview);

		com.google.android.gms.ads.AdView adView2 = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewADMob);
		
		if (getString(R.string.lng).equals("kor")) {
			adView.setVisibility(View.VISIBLE);
			adView2.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.GONE);
			adView2.setVisibility(View.VISIBLE);

			adView2.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
					.addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR).build());
		}
		

		int iInterval = 5;

		if (!WallpaperUtils.isEnglish(getApplicationContext())) {

			// Outside English, screen-off mode sets interval 20. With newYear false,
			// computeNextTime rounds that to the next 3-second boundary.
			if (WallpaperUtils.isChangeWhenScreenOff(getApplicationContext())) {
				WallpaperUtils.setInterval(getApplicationContext(), 20);
			}

			WallpaperUtils.setUpdateInterval(getApplicationContext());

		}

		// moves a stored interval of the older list to its place in the current list
		if (!WallpaperUtils.isFirstStart(getApplicationContext())
				&& !WallpaperUtils.isUpdateInterval(getApplicationContext())) {

			// Stored values are mapped to the current list: 0 becomes 6 (1 minute), 1 becomes 9 (5
			// minutes), 2 becomes 10 (10 minutes), 3 becomes 12 (30 minutes), 4 becomes 13 (1
			// hour), 5 becomes 17 (1 day), 6 becomes 18 (weekly, Monday) and 7 becomes 19
			// (monthly). Other values are kept.
			iInterval = WallpaperUtils.getInterval(getApplicationContext());
			if (iInterval == 0) {
				WallpaperUtils.setInterval(getApplicationContext(), 6);
			} else if (iInterval == 1) {
				WallpaperUtils.setInterval(getApplicationContext(), 9);
			} else if (iInterval == 2) {
				WallpaperUtils.setInterval(getApplicationContext(), 10);
			} else if (iInterval == 3) {
				WallpaperUtils.setInterval(getApplicationContext(), 12);
			} else if (iInterval == 4) {
				WallpaperUtils.setInterval(getApplicationContext(), 13);
			} else if (iInterval == 5) {
				WallpaperUtils.setInterval(getApplicationContext(), 17);
			} else if (iInterval == 6) {
				WallpaperUtils.setInterval(getApplicationContext(), 18);
			} else if (iInterval == 7) {
				WallpaperUtils.setInterval(getApplicationContext(), 19);
			}

			// Both marks are set, so the mapping runs at most once.
			WallpaperUtils.markFirstStartDone(getApplicationContext());
			WallpaperUtils.setUpdateInterval(getApplicationContext());

		} else if (WallpaperUtils.isFirstStart(getApplicationContext())) {
			// A new install starts with the current list; the first start itself is marked done
			// by UsageHandler once it has shown the usage notice.
			WallpaperUtils.setUpdateInterval(getApplicationContext());
		}


		Intent intentParent = getIntent();
		if (intentParent != null) {
			fromSettings = intentParent.getBooleanExtra("setting", false);
		}

		// Opened from settings, the screen hides its top bar.
		if (fromSettings) {
			((LinearLayout) findViewById(R.id.lyTopBar)).setVisibility(View.GONE);
		}

		folderName = "Wallpaper Download";
		// The download folder on external storage is created if it is missing.
		downloadFolder = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + folderName;
		(new File(downloadFolder)).mkdir();

		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);

		folderLabel = getString(R.string.selected_image_folder);

		// Records with an empty path are removed once at startup.
		database = new SelectedImageDatabase(getApplicationContext());
		database.ensureOpen();
		database.deleteByPath("");

		Context context = getApplicationContext();
		// LIFO order loads the most recently requested thumbnails first, so fast scrolling shows
		// the visible cells sooner.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).denyCacheImageMultipleSizesInMemory()
				.writeDebugLogs()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ThumbnailImageLoader.getInstance().init(config);

		imageItems = new ArrayList();

		imageGrid = (GridView) findViewById(R.id.gvImageList);

		imageGrid.setOnScrollListener(this);


		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		
		Context applicationContext = getApplicationContext();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) applicationContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

		// Two columns that share the width left after 140 dp. Example: 720 pixels at density 2
		// gives 720 - 280 = 440, so each column is 220 pixels.
		columnWidth = width - (int) (140.0F * metrics.density);
		columnWidth /= 2;
		imageGrid.setColumnWidth(columnWidth);

		
		if( display.getWidth() <= 480 ) {
			MainActivity.smallScreen = true;
		} else {
			MainActivity.smallScreen = false;
		}
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// Thumbnails decode at 1/16 of each side.
		opt.inSampleSize = 16;

		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(opt).build();

		// Grid contents load asynchronously; the adapters are attached once loading finishes.
		new LoadImagesTask(this).execute(new String[0]);


		// There are 21 entries, so the spinner index equals the stored interval value, from 0 to
		// 20, used by computeNextTime.
		Spinner spinner = (Spinner) findViewById(R.id.spInterval);

		List categories = new ArrayList();
		categories.add(getString(R.string.interval2));
		categories.add(getString(R.string.interval3));
		categories.add(getString(R.string.interval4));
		categories.add(getString(R.string.interval5));
		categories.add(getString(R.string.interval6));
		categories.add(getString(R.string.interval7));
		categories.add(getString(R.string.interval8));
		categories.add(getString(R.string.interval9));
		categories.add(getString(R.string.interval10));
		categories.add(getString(R.string.interval11));
		categories.add(getString(R.string.interval12));
		categories.add(getString(R.string.interval13));
		categories.add(getString(R.string.interval14));
		categories.add(getString(R.string.interval15));
		categories.add(getString(R.string.interval16));
		categories.add(getString(R.string.interval17));
		categories.add(getString(R.string.interval18));
		categories.add(getString(R.string.interval19));
		categories.add(getString(R.string.interval20));
		categories.add(getString(R.string.interval21));
		categories.add(getString(R.string.interval22));

		ArrayAdapter dataAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, categories);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(dataAdapter);

		// The five global fitting entries map to index values 0 to 4 as read by decodeScaled.
		spinner = (Spinner) findViewById(R.id.spFitting);

		categories = new ArrayList();
		categories.add(getString(R.string.fitting1));
		categories.add(getString(R.string.fitting2));
		categories.add(getString(R.string.fitting3));
		categories.add(getString(R.string.fitting4));
		categories.add(getString(R.string.fitting5));

		dataAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, categories);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(dataAdapter);

		
		// The per-image spinner has one extra entry at index 0 for the global fitting;
		// showImageProperty selects fitting + 1.
		spinner = (Spinner) findViewById(R.id.spIndividualFitting);

		categories = new ArrayList();
		categories.add(getString(R.string.fitting0));
		categories.add(getString(R.string.fitting1));
		categories.add(getString(R.string.fitting2));
		categories.add(getString(R.string.fitting3));
		categories.add(getString(R.string.fitting4));
		categories.add(getString(R.string.fitting5));

		dataAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, categories);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(dataAdapter);	
		
		
		spinner = (Spinner) findViewById(R.id.spEffect);

		categories = new ArrayList();
		categories.add(getString(R.string.effect0));
		categories.add(getString(R.string.effect1));
		categories.add(getString(R.string.effect_none));


		dataAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, categories);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(dataAdapter);

		
		// Any alarm left over from an earlier run is replaced on each full start.
		MainActivity.scheduleNextChange(getApplicationContext());

		spinner = (Spinner) findViewById(R.id.spInterval);
		// Stored values are selected before the listeners are attached.
		spinner.setSelection(WallpaperUtils
				.getInterval(getApplicationContext()));

		Spinner spFitting = (Spinner) findViewById(R.id.spFitting);
		spFitting.setSelection(WallpaperUtils.getFitting(getApplicationContext()));

		spinner.setOnItemSelectedListener(new ScheduleSelectListener(this));

		spFitting.setOnItemSelectedListener(new IntervalSpinnerListener(this));

		IPhoneStyleButton ipsb = (IPhoneStyleButton) findViewById(R.id.ipsbOnOff);

		ipsb.setState(WallpaperUtils.isOnAutoChange(getApplicationContext()));

		ipsb.setSwitchListener(new WallpaperSwitchListener(this));

		LinearLayout expLayout = (LinearLayout) findViewById(R.id.lyPropertyNonClick);

		expLayout.setOnClickListener(new EmptyClickListener(this));

		handler = new UsageHandler(this);

		ImageButton imgBtn = (ImageButton) findViewById(R.id.ibtSettings);
		imgBtn.setOnClickListener(new ActionClickListener(this));


		// Scroll positions are restored only from a state that onSaveInstanceState marked with
		// isRestart.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isRestart", false)) {
			folderScrollPos = savedInstanceState.getInt("nFolderPos", -1);
			imageScrollPos = savedInstanceState.getInt("nImagePos", -1);
		}


		spinner = (Spinner) findViewById(R.id.spEffect);
		spinner.setSelection(WallpaperUtils
				.getLiveWallpaperAnimation(getApplicationContext()));

		spinner.setOnItemSelectedListener(new FolderSelectListener(this));

		Button btEffect = (Button) findViewById(R.id.btEffect);
		btEffect.setOnClickListener(new EffectClickListener(this));


		// With auto-change on and a static wallpaper, the wake-up service is started on every
		// launch.
		if ( WallpaperUtils.isOnAutoChange(getApplicationContext()) ) {
			if ( !WallpaperUtils.isUseLiveWallpaper(getApplicationContext())  ) {
				startService(new Intent(getApplicationContext(), WakeUpService.class));
			}
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Clears the widget's reference to this activity. The database and image loader are released
	 * only outside on/off mode, since that mode never opened them. fromSettings is reset here so
	 * that later background calls use the normal wide mode.
	 */
	@Override
	protected void onDestroy() {

		WidgetProvider1x1.activeActivity = null;
		
		if (onOffMode != true) {
			database.close();

			imageLoader.stop();

			Log.d("jsptest", "onDestroy()");

			fromSettings = false;
		}

		super.onDestroy();
	}

	/**
	 * Back closes an open property panel first. Otherwise, when opened from settings or on a
	 * second press, it reminds the user if some images are checked while auto-change is off, and
	 * then lets the system handle back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				if (propertyPanelOpen) {

					propertyPanelOpen = false;

					Animation pushTopOut = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.push_top_out);
					LinearLayout ll = (LinearLayout) findViewById(R.id.lyProperty);
					ll.setVisibility(View.GONE);
					ll.setAnimation(pushTopOut);

					Animation pushBottomOut = AnimationUtils
							.loadAnimation(getApplicationContext(),
									R.anim.push_bottom_out);
					LinearLayout llBottom = (LinearLayout) findViewById(R.id.lyPropertyBottom);
					llBottom.setVisibility(View.GONE);
					llBottom.setAnimation(pushBottomOut);

					return true;

				} else {

					if (fromSettings == true || exitPending) {
						
						// Any enabled record counts, whatever its source.
						boolean hasCameraSelection = false;
						ArrayList items = database.loadAll();
	
						int q = 0;
						for (q = 0; q < items.size(); q++) {
							if (((ImageRecord) items.get(q)).enabled == 1) {
								hasCameraSelection = true;
								break;
							}
						}
	
						if( hasCameraSelection ) {
				
							if ( !WallpaperUtils.isOnAutoChange( getApplicationContext() ) ) {
					
								// The reminder is shown only when not opened from settings.
								if( fromSettings == false ) {
									toast.setText( R.string.need_to_turn_on_auto_change );
									toast.show();
								}
								
								
								fromSettings = false;
								
								
							} 
						} 
						
						
					} else {
					
						// the first back press only asks to press again within 2 seconds
						exitPending = true;
						toast.setText(R.string.ask_exit_msg);
						toast.show();
	
						(new Timer()).schedule(new ResetFlagTimerTask(this), 2000);

						return true;
					}

				}

				break;

			default:
				break;
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Settings opens the settings screen. Next image forces an immediate change with an empty
	 * path, so the next candidate is chosen. Remove all asks for confirmation first.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (item != null) {
			if (item.getItemId() == R.id.menu_settings) {
				openSettings();
			} else if (item.getItemId() == R.id.menu_next_image) {

				wallpaperDialog = ProgressDialog.show(MainActivity.this,
						getString(R.string.set_wallpaper),
						getString(R.string.set_wallpaper_msg), true);
				wallpaperDialog.show();

				// Forced so that setWallpaperNow runs even though the activity is in front.
				pendingSelection = -1;
				MainActivity.requestForceChange();
				new WallpaperChangeTask(MainActivity.this).execute("");

			} else if (item.getItemId() == R.id.menu_remove_all) {

				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(getString(R.string.alert));
				alert.setMessage(getString(R.string.remove_all_select_msg));

				alert.setPositiveButton(getString(R.string.yes),
						new RemoveAllClickListener(this));

				alert.setNegativeButton(getString(R.string.no),
						new DismissClickListener(this));

				AlertDialog dialog = alert.create();
				dialog.show();

			}

		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * With auto-change on, a postponed change is dropped, and the check below decides instead: if
	 * the current wallpaper is no longer a candidate, it is changed right away. With auto-change
	 * off, a postponed change is applied now.
	 */
	@Override
	protected void onPause() {

		isResumed = false;

		WallpaperUtils settings = new WallpaperUtils();
		if (WallpaperUtils.isOnAutoChange(getApplicationContext())) {
			hasPendingChange = false;
		}

		if (hasPendingChange) {
			hasPendingChange = false;
			setWallpaperNow(getApplicationContext(), pendingPath);

		} else {

			if (WallpaperUtils.isOnAutoChange(getApplicationContext())) {

				String imagePath = WallpaperUtils
						.getCurrentWallpaperFilePath(getApplicationContext());

				SelectedImageDatabase selectedImageDatabase = new SelectedImageDatabase(
						getApplicationContext());
				selectedImageDatabase.ensureOpen();

				selectedImageDatabase.deleteByPath("");

				ArrayList items = selectedImageDatabase.loadAll();
				selectedImageDatabase.close();

				ArrayList items2 = new ArrayList();

				int i = 0;
				for (i = 0; i < items.size(); i++) {
					if (((ImageRecord) items.get(i)).enabled == 1) {
						items2.add((ImageRecord) items.get(i));
					}
				}

				boolean cameraSelected = WallpaperUtils
						.isUseRandomSelect(getApplicationContext());

				if (cameraSelected) {
					ArrayList cameraImages = getCameraImagePaths(getApplicationContext());

					for (i = 0; i < cameraImages.size(); i++) {

						ImageRecord ir = new ImageRecord();
						ir.path = (String) cameraImages.get(i);
						ir.enabled = 1;
						items2.add(ir);

					}
				}

				// The candidate list is built the same way as in setWallpaperNow, including the
				// gallery images in favorite folders.
				boolean imagePathInSelect = false;

				for (i = 0; i < items2.size(); i++) {
					if (imagePath.equals(((ImageRecord) items2.get(i)).path)) {
						imagePathInSelect = true;
						break;
					}
				}

				// the current wallpaper is no longer selected: change it now
				if (imagePathInSelect == false) {
					
					// The live wallpaper only needs its timestamp reset; a static wallpaper is
					// replaced by the next candidate.
					if( WallpaperUtils.isUseLiveWallpaper(getApplicationContext()) ) {
						LiveWallpaper.resetTimestamp();
					} else {
						setWallpaperNow(getApplicationContext(), "");
					}
					
				}

			}
		}
		
		super.onPause();
	}


	/**
	 * The wide-mode row is shown only when the global wide mode is auto (-1). In that case both
	 * position rows are hidden until an image is chosen. On/off mode has no layout, so this step
	 * is skipped.
	 */
	@Override
	protected void onResume() {

		isResumed = true;

		autoChangeOn = WallpaperUtils.isUseRandomSelect(getApplicationContext());
		
		if( onOffMode == false ) {
			LinearLayout lyWide = (LinearLayout) findViewById(R.id.lySetWide);
			LinearLayout lyPosition = (LinearLayout) findViewById(R.id.lySetPos);
			LinearLayout lyVerticalPosition = (LinearLayout) findViewById(R.id.lyVerticalSetPos);

			int iWide = WallpaperUtils.getWide(getApplicationContext());
			if (fromSettings) {
				iWide = 0;
			}

			if (iWide == -1) {

				lyWide.setVisibility(View.VISIBLE);
				lyPosition.setVisibility(View.GONE);
				lyVerticalPosition.setVisibility(View.GONE);

			} else {

				lyWide.setVisibility(View.GONE);

			}
		}
		

		super.onResume();
	}

	/**
	 * The isRestart marker tells onCreate that the saved scroll positions are valid.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		GridView gvList = (GridView) findViewById(R.id.gvFolderList);

		outState.putBoolean("isRestart", true);
		outState.putInt("nFolderPos", folderScrollPos);
		outState.putInt("nImagePos", imageScrollPos);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Any scroll state change closes an open property panel through a PropertyOutHandler message
	 * posted 10 ms later.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (propertyPanelOpen) {
			propertyPanelOpen = false;
			new PropertyOutHandler(this).sendEmptyMessageDelayed(0, 10);
		}

		// An idle scroll state posts a PropertyHideHandler message 10 ms later.
		if (scrollState == SCROLL_STATE_IDLE) {
			new PropertyHideHandler(this).sendEmptyMessageDelayed(0, 10);
		}
	}

	/**
	 * Service that changes the wallpaper when it is started. It does no binding, so onBind returns
	 * null.
	 */
	public static class WallpaperChangeService extends Service
	{
		public IBinder onBind(Intent intent) {
			return null;
		}
		
		/**
		 * Runs setWallpaperNow on this thread with an empty path, so the next candidate is chosen,
		 * but only while auto-change is on. A null intent does nothing.
		 */
		public void onStart(Intent intent, int startId) {
			if (intent != null) {
				WallpaperUtils util = new WallpaperUtils();
				if (util.isOnAutoChange(getApplicationContext())) {
					MainActivity.applyWallpaper(getApplicationContext(), "", false);
				}
			}
		
			super.onStart(intent, startId);
		}
	}

}
