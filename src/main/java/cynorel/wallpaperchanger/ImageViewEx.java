package cynorel.wallpaperchanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Timer;

/**
 * Image view that pans with one finger and pinch-zooms with two. It constrains the image matrix
 * after every touch event and after every image change.
 */
public class ImageViewEx extends ImageView implements View.OnTouchListener {
	public Matrix imageMatrix;
	private Matrix savedMatrix;
	private Matrix fittedMatrix;
	private int touchMode = 0; //0: 없음,  1: 이동,  2: 확대/축소
	private PointF startPoint;
	private PointF midPoint;
	private float startDistance;
	private boolean layoutDone;
	private WallpaperUtils settings;
	private String imagePath;
	
	public Handler handler;
	
	private int tapSlop;
	private int offsetX, offsetY;
	private Point lastPoint;
	private int pivotX, pivotY;
	private int imageWidth, imageHeight;
	
	private int startColor, endColor;
	private int edgeMargin, rightMargin, maxDelta;
	
	//fling
	float velocityX = 0;
	float velocityY = 0;
	/**
	 * These hold the last three ACTION_MOVE samples, newest at index 2. Fling velocity reads only
	 * indices 1 and 2.
	 */
	private long[] eventTimes = new long[3];
	private int[] touchXs = new int[3];
	private int[] touchYs = new int[3];
	Timer timer = new Timer();
	private boolean flingEnabled = true;
	
	ImageView targetView = null;
	
	private Context context = null;
	private ProcessingMode processingMode = ProcessingMode.PROCESSING_NONE;
	
	public ImageViewEx(Context context) {
        this(context, null);
	}
	
	public ImageViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
	}

	public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.fittedMatrix = new Matrix();
        this.touchMode = 0;
        this.layoutDone = false;
		this.startPoint = new PointF();
		this.midPoint = new PointF();
		this.startDistance = 1f;
        this.settings = new WallpaperUtils();
        this.imagePath = "";
	        
		this.tapSlop = 15;
        this.offsetX = 10;
        this.offsetY = 40;
        this.lastPoint = new Point();
        this.pivotX = 0; this.pivotY = 0;
        this.imageWidth = 0; this.imageHeight = 0;
        this.startColor = 0xff000000; this.endColor = 0xff000000;
        this.edgeMargin = 30; this.rightMargin = 50;
        this.maxDelta = 80;
        
        this.context = context;

        setOnTouchListener(this);
        setScaleType(android.widget.ImageView.ScaleType.MATRIX);
        handler = new ImageMatrixHandler(this);
        
        // Scaled after assignment, with int truncation: 30, 50 and 80 become 48, 80 and 128.
        this.edgeMargin *= 1.6f;
        this.rightMargin *= 1.6f;
        this.maxDelta *= 1.6f;
    }
	
	private static float min(float f, float g) {
		if (f > g)
			f = g;
		return f;
	}

	/**
	 * Distance between pointers 0 and 1. Call it only while at least two pointers are down.
	 */
	private static float spacing(MotionEvent motionevent) {
		float f = motionevent.getX(0) - motionevent.getX(1);
		float f1 = motionevent.getY(0) - motionevent.getY(1);
		return FloatMath.sqrt(f * f + f1 * f1);
	}
	
	// Keeps the image inside the view and its scale within limits.
	void constrainMatrix(Matrix matrix, ImageView imageview) {
		// Indices 0 and 4 are the x and y scale; indices 2 and 5 are the x and y translation.
		// Sizes i1 and j1 use the scale as it was on entry.
		float afloat[] = new float[9];
		matrix.getValues(afloat);
		float afloat1[] = new float[9];
		fittedMatrix.getValues(afloat1);
		int i = imageview.getWidth();
		int j = imageview.getHeight();
		Drawable drawable = imageview.getDrawable();
		if (drawable != null) {
			int k = drawable.getIntrinsicWidth();
			int l = drawable.getIntrinsicHeight();
			int i1 = (int) ((float) k * afloat[0]);
			int j1 = (int) ((float) l * afloat[4]);
			// Dragging past the right or bottom limit divides the overshoot by 1.8. Example: view
			// 1000, image 1200, x at -300 gives limit -200, so x becomes -200 - 100/1.8 ≈ -255.6.
			if (afloat[2] < (float) (i - i1))
				afloat[2] = (float) (i - i1)
						- (float) (i - i1 - afloat[2]) / 1.8f;
			// A gap at the left or top edge is halved on every call, so repeated events pull it
			// back toward 0.
			if (afloat[2] > 0.0F)
				afloat[2] /= 2F;
			if (afloat[5] < (float) (j - j1))
				afloat[5] = (float) (j - j1)
						- (float) (j - j1 - afloat[5]) / 1.8f;
			if (afloat[5] > 0.0F)
				afloat[5] /= 2F;
			// Hard limits keep at most half the view empty on either side. Hitting a limit sets
			// the velocity to ±70 so a running fling turns back.
			if (afloat[2] < (float) (i - (i1 + i / 2))) {
				afloat[2] = (float) (i - (i1 + i / 2));
				velocityX = 70F;
			}
			if (afloat[5] < (float) (j - (j1 + j / 2))) {
				afloat[5] = (float) (j - (j1 + j / 2));
				velocityY = 70F;
			}
			if (afloat[2] > (float) (i / 2)) {
				afloat[2] = i / 2;
				velocityX = -70F;
			}
			if (afloat[5] > (float) (j / 2)) {
				afloat[5] = j / 2;
				velocityY = -70F;
			}
			// A scale above 10 on either axis restores the last accepted matrix instead of
			// clamping.
			if (afloat[0] > 10F || afloat[4] > 10F) {
				afloat[0] = afloat1[0];
				afloat[4] = afloat1[4];
				afloat[2] = afloat1[2];
				afloat[5] = afloat1[5];
			}
			// An image no larger than the view is never shown below its natural size.
			if (k <= i && l <= j) {
				if (afloat[0] < 1.0F)
					afloat[0] = 1.0F;
				if (afloat[4] < 1.0F)
					afloat[4] = 1.0F;
			} else if (i1 < i && j1 < j) {
				// The image is larger than the view but zoomed smaller on both axes. Fit it along
				// its longer side, then shrink again if the other side overflows. Example: view
				// 1000x800, image 2000x1000 gives scale 0.5, so 1000x500.
				boolean flag = false;
				if (k < l)
					flag = true;
				if (!flag)
					afloat[0] = afloat[4] = (float) i / (float) k;
				if (flag)
					afloat[0] = afloat[4] = (float) j / (float) l;
				i1 = (int) ((float) k * afloat[0]);
				j1 = (int) ((float) l * afloat[4]);
				if (i1 > i)
					afloat[0] = afloat[4] = (float) i / (float) k;
				if (j1 > j)
					afloat[0] = afloat[4] = (float) j / (float) l;
			}
			i1 = (int) ((float) k * afloat[0]);
			j1 = (int) ((float) l * afloat[4]);
			// An axis smaller than the view is centred. During a pinch, the image edge on the side
			// of the pinch midpoint is held to the view edge.
			if (i1 < i)
				afloat[2] = i / 2.0F - i1 / 2.0F;
			else if (touchMode == 2) {
				if (midPoint.x < (float) (i / 2)) {
					if (afloat[2] > 0.0F)
						afloat[2] = 0.0F;
				} else if (midPoint.x > (float) (i / 2)
						&& afloat[2] + (float) i1 < (float) i)
					afloat[2] = i - i1;
			}
			if (j1 < j)
				afloat[5] = j / 2.0F - j1 / 2.0F;
			else if (touchMode == 2) {
				if (midPoint.y < (float) (j / 2)) {
					if (afloat[5] > 0.0F)
						afloat[5] = 0.0F;
				} else if (midPoint.y > (float) (j / 2)
						&& afloat[5] + (float) j1 < (float) j)
					afloat[5] = j - j1;
			}
			// fittedMatrix becomes the fallback for the scale limit on the next call.
			matrix.setValues(afloat);
			fittedMatrix.set(matrix);
		}
	}

	/**
	 * Returns width*height row-major ARGB ints for Bitmap.createBitmap. The kernel sets only its
	 * first entry (-1) and last entry (+1), and the mean pixel value is added to each result.
	 * Entries from (h-3)*(w-3) on keep the source pixel. The bitmap needs at least one pixel,
	 * because the mean divides by w*h.
	 */
	private static int[] embossPixels(Bitmap bitmap) {
		int i = bitmap.getHeight();
		int j = bitmap.getWidth();
		int[] ai = new int[i * j];
		int[] ai1 = new int[9];
		ai1[0] = -1;
		ai1[8] = 1;
		for (int k = 0; k < i; k++) {
			for (int l = 0; l < j; l++)
				ai[k * j + l] = bitmap.getPixel(l, k);

		}

		int i1 = 0;
		for (int j1 = 0; j1 < i * j; j1++)
			i1 += ai[j1];

		int k1 = i1 / (i * j);
		for (int l1 = 0; l1 < (i - 3) * (j - 3); l1++)
			ai[l1] = ai[l1] * ai1[0] + ai[l1 + 1] * ai1[1] + ai[l1 + 2]
					* ai1[2] + ai[j + l1] * ai1[3] + ai[j + l1 + 1] * ai1[4]
					+ ai[j + l1 + 2] * ai1[5] + ai[j + (1 + l1)] * ai1[6]
					+ ai[j + (1 + l1) + 1] * ai1[7]
					+ ai[j + (1 + l1) + 2] * ai1[8] + k1;

		return ai;
	}

	private static float max(float f, float g) {
		if (f > g)
			g = f;
		return g;
	}

	/**
	 * Constrain first so the view never receives an out-of-range matrix.
	 */
	private void applyMatrix() {
		constrainMatrix(imageMatrix, this);
		setImageMatrix(imageMatrix);
	}

	/**
	 * Fits and centres the image again, after a new bitmap was set.
	 */
	public final void refresh() {
		fitCenter();
	}

	/**
	 * Resets translation and shrinks an oversized image to fit its longer side. Does nothing
	 * without a drawable.
	 */
	public final void fitCenter() {
		float afloat[] = new float[9];
		imageMatrix.getValues(afloat);
		int i = getWidth();
		int j = getHeight();
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		int k = drawable.getIntrinsicWidth();
		int l = drawable.getIntrinsicHeight();
		afloat[2] = 0.0F;
		afloat[5] = 0.0F;
		if (k > i || l > j) {
			boolean flag = false;
			if (k < l)
				flag = true;
			if (!flag)
				afloat[0] = afloat[4] = (float) i / (float) k;
			if (flag)
				afloat[0] = afloat[4] = (float) j / (float) l;
			int i1 = (int) ((float) k * afloat[0]);
			int j1 = (int) ((float) l * afloat[4]);
			if (i1 > i)
				afloat[0] = afloat[4] = (float) i / (float) k;
			if (j1 > j)
				afloat[0] = afloat[4] = (float) j / (float) l;
		}
		int i1 = (int) ((float) k * afloat[0]);
		int j1 = (int) ((float) l * afloat[4]);
		// Smaller than the view on both axes, so scale up until one axis fills it. Example: view
		// 1000x800, image 500x200 at scale 1 gives ratios 2 and 4, so scale 2: 1000x400, y offset
		// 200.
		if (i1 < i && j1 < j) {
			float f2 = (float) i / (float) i1;
			float f3 = (float) j / (float) j1;
			float f4;
			if (f2 > f3)
				f4 = f3;
			else
				f4 = f2;
			afloat[4] = f4;
			afloat[0] = f4;
			i1 = (int) ((float) k * afloat[0]);
			j1 = (int) ((float) l * afloat[4]);
			if (i1 < i)
				afloat[2] = i / 2.0F - i1 / 2.0F;
			if (j1 < j)
				afloat[5] = j / 2.0F - j1 / 2.0F;
		} else {
			if (i1 < i)
				afloat[2] = i / 2.0F - i1 / 2.0F;
			if (j1 < j)
				afloat[5] = j / 2.0F - j1 / 2.0F;
		}
		imageMatrix.setValues(afloat);
		setImageMatrix(imageMatrix);
	}

	/**
	 * Decodes at up to twice the display size. On any failure, including OutOfMemoryError, the
	 * trace is printed and the current image stays.
	 */
	public final void loadImage(String s) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		new WallpaperUtils();
		
		try {
			setImageBitmap(WallpaperUtils.loadScaledBitmap(s, display.getWidth() * 2, display.getHeight() * 2));
		} catch (OutOfMemoryError outofmemoryerror) {
			outofmemoryerror.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Creates a new Timer each time because a cancelled java.util.Timer cannot schedule again.
	 * ScrollTask runs every 100 ms until touch-down cancels it.
	 */
	public final void startFling() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new ScrollTask(this), 0L, 100L);
	}

	/**
	 * Scales around the last pinch midpoint. The constraint rules may then raise the scale again.
	 */
	public final void zoomOut() {
		imageMatrix.postScale(0.1F, 0.1F, midPoint.x, midPoint.y);
		constrainMatrix(imageMatrix, this);
		setImageMatrix(imageMatrix);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Constraints apply once, on the first layout after an image change, when the view size is
	 * known. The image setters re-arm this.
	 */
	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		super.onLayout(flag, i, j, k, l);
		if (!layoutDone) {
			applyMatrix();
			layoutDone = true;
		}
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		targetView = (ImageView) view;
		// Masking with 255 drops the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// match for any finger.
		switch (motionevent.getAction() & 255) {
		case MotionEvent.ACTION_DOWN: 
			// Stops a running fling so the drag starts from the current matrix.
			if (flingEnabled)
				timer.cancel();
			savedMatrix.set(imageMatrix);
			startPoint.set(motionevent.getX(), motionevent.getY());
			touchMode = 1;
			break;

		default:
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			if (flingEnabled)
				timer.cancel();
			startDistance = spacing(motionevent);
			// A pinch starts only when the fingers are over 10 px apart. This keeps the later
			// division by startDistance away from tiny values.
			if (startDistance > 10F) {
				savedMatrix.set(imageMatrix);
				midPoint.set((motionevent.getX(0) + motionevent.getX(1)) / 2.0F,
						(motionevent.getY(0) + motionevent.getY(1)) / 2.0F);
				touchMode = 2;
			}
			break;

		case MotionEvent.ACTION_UP: 
		case MotionEvent.ACTION_POINTER_UP: 
			// Flings only after a drag of more than 15 px on either axis.
			if (touchMode == 1
					&& (max(startPoint.x, motionevent.getX())
							- min(startPoint.x, motionevent.getX()) > 15F
					|| max(startPoint.y, motionevent.getY())
							- min(startPoint.y, motionevent.getY()) > 15F)) {
				
				velocityX = (float)(touchXs[2] >= touchXs[1] ? touchXs[2] : touchXs[1]) - (touchXs[2] <= touchXs[1] ? touchXs[2] : touchXs[1]);
				velocityX /= (eventTimes[2] - eventTimes[1]);
				if (touchXs[2] < touchXs[1]) velocityX *= -1;
				velocityY = (float)(touchYs[2] >= touchYs[1] ? touchYs[2] : touchYs[1]) - (touchYs[2] <= touchYs[1] ? touchYs[2] : touchYs[1]);
				velocityY /= (eventTimes[2] - eventTimes[1]);
				if (touchYs[2] < touchYs[1]) velocityY *= -1;
				
				// Velocity is px/ms between the last two move samples, times 65. Example: 30 px in
				// 15 ms gives 2 × 65 = 130.
				velocityX *= 65F;
				velocityY *= 65F;
				if ((velocityX > 3F || velocityX < 3F) && (velocityY > 3F || velocityY < 3F) && flingEnabled)
					startFling();
			}
			touchMode = 0;
			if (startPoint.x - 15F < (float) motionevent.getX()
					&& startPoint.x + 15F > motionevent.getX()
					&& startPoint.y - 15F < motionevent.getY()
					&& startPoint.y + 15F > motionevent.getY()) {
				float afloat[] = new float[9];
				imageMatrix.getValues(afloat);
				motionevent.getX();
				motionevent.getY();
			}
			break;

		case MotionEvent.ACTION_MOVE: 
			if (touchMode == 1) {
				// Each move reapplies the total offset since touch-down to the saved matrix, so
				// offsets never accumulate.
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(motionevent.getX() - startPoint.x,
						motionevent.getY() - startPoint.y);
				
				eventTimes[0] = eventTimes[1];
				eventTimes[1] = eventTimes[2];
				eventTimes[2] = motionevent.getEventTime();
				touchXs[0] = touchXs[1];
				touchXs[1] = touchXs[2];
				touchXs[2] = (int)motionevent.getX();
				touchYs[0] = touchYs[1];
				touchYs[1] = touchYs[2];
				touchYs[2] = (int)motionevent.getY();
				
			} else if (touchMode == 2) {
				float f = spacing(motionevent);
				if (f > 10F) {
					imageMatrix.set(savedMatrix);
					float f2 = f / startDistance;
					imageMatrix.postScale(f2, f2, midPoint.x, midPoint.y);
				}
			} else if (touchMode == 3) {
				Point point = new Point();
				float afloat1[] = new float[9];
				imageMatrix.getValues(afloat1);
				int k = (int) (((motionevent.getX() - afloat1[2]) * 2.0F) / afloat1[0]);
				int l = (int) (((motionevent.getY() - afloat1[5]) * 2.0F) / afloat1[4]);
				point.x = k;
				point.y = l;
				offsetX += point.x - lastPoint.x;
				offsetY += point.y - lastPoint.y;
				lastPoint = point;
				if (offsetX < edgeMargin)
					offsetX = edgeMargin;
				if (offsetY < edgeMargin)
					offsetY = edgeMargin;
				if (offsetX > imageWidth - rightMargin)
					offsetX = imageWidth - rightMargin;
				if (offsetY > imageHeight - edgeMargin)
					offsetY = imageHeight - edgeMargin;
				invalidate();
			}
			break;
		}
		// Every event, including unhandled ones, ends with the matrix constrained and applied to
		// the touched view.
		constrainMatrix(imageMatrix, targetView);
		targetView.setImageMatrix(imageMatrix);
		return true;
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Stored doubled, matching the ×2 in the mode 3 touch coordinates.
		imageWidth = bitmap.getWidth() * 2;
		imageHeight = bitmap.getHeight() * 2;

		if (processingMode == ProcessingMode.PROCESSING_NONE) {
			super.setImageBitmap(bitmap);
		} else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {
			Bitmap bitmap1 = Bitmap.createBitmap(embossPixels(bitmap),
					bitmap.getWidth(), bitmap.getHeight(),
					android.graphics.Bitmap.Config.ARGB_4444);
			super.setImageBitmap(bitmap1);
		}
		// Re-arms the onLayout constraint and also constrains now, in case layout has already
		// happened.
		layoutDone = false;
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// ImageView's constructor sets a layout's image before this class's fields are set.
		if (processingMode == null || processingMode == ProcessingMode.PROCESSING_NONE) {
			super.setImageDrawable(drawable);
		} else if (processingMode == ProcessingMode.PROCESSING_REFLRECT) {
			Matrix matrix = new Matrix();
			Paint paint = new Paint();
			PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
			Canvas canvas = new Canvas();
			
			Drawable drawable1 = getDrawable();
			if (drawable1 != null && (drawable1 instanceof BitmapDrawable)
					&& !((BitmapDrawable) drawable1).getBitmap().isRecycled())
				((BitmapDrawable) drawable1).getBitmap().recycle();
			if ((drawable instanceof BitmapDrawable)) {
				// Draw the image with a fading mirrored copy below it
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				int i = bitmap.getWidth();
				int j = bitmap.getHeight();
				// Output is twice as tall. The original is drawn on top and a flipped copy below.
				// Scale -1 then shift 2j maps row y to 2j - y.
				Bitmap bitmap1 = Bitmap.createBitmap(i, 2 * j,
						bitmap.getConfig());
				canvas.setBitmap(bitmap1);
				matrix.reset();
				canvas.drawBitmap(bitmap, matrix, null);
				matrix.postScale(1.0F, -1F);
				matrix.postTranslate(0.0F, 2 * j);
				canvas.drawBitmap(bitmap, matrix, null);
				// DST_IN keeps the copy only as far as the gradient allows, from row j to 1.5j.
				// Rows beyond that take the end colour through CLAMP.
				paint.setShader(new LinearGradient(0.0F, j, 0.0F, j + j / 2, 1895825407,
						16777215, Shader.TileMode.CLAMP));
				paint.setXfermode(xfermode);
				canvas.drawRect(0.0F, j, i, 2 * j, paint);
				super.setImageDrawable(new BitmapDrawable(getContext()
						.getResources(), bitmap1));
			} else {
				super.setImageDrawable(drawable);
			}
		}
		if (imageMatrix == null) return;
		layoutDone = false;
		applyMatrix();
	}

	@Override
	public void setImageResource(int i) {
		if (processingMode == ProcessingMode.PROCESSING_NONE) {
			super.setImageResource(i);
		} else if (processingMode == ProcessingMode.PROCESSING_REFLRECT) {
			Drawable drawable = getContext().getResources().getDrawable(i);
			if (drawable instanceof BitmapDrawable)
				setImageDrawable(drawable);
			else
				super.setImageResource(i);
		} else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {
			Drawable drawable1 = getResources().getDrawable(i);
			Bitmap bitmap = Bitmap.createBitmap(drawable1.getIntrinsicWidth(),
					drawable1.getIntrinsicHeight(),
					android.graphics.Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(),
					drawable1.getIntrinsicHeight());
			drawable1.draw(canvas);
			Bitmap bitmap1 = Bitmap.createBitmap(embossPixels(bitmap),
					bitmap.getWidth(), bitmap.getHeight(),
					android.graphics.Bitmap.Config.ARGB_4444);
			super.setImageBitmap(bitmap1);
		}
		layoutDone = false;
		applyMatrix();
	}
}
