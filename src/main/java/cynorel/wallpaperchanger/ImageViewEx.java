/*
 * Shows one image in an ImageView through a Matrix that the user can drag, pinch-zoom and fling,
 * and can turn each new image into an embossed or mirrored version first. Drag and pinch moves
 * rebuild imageMatrix from savedMatrix, which is captured when the gesture starts. After every
 * touch event the matrix goes through constrainMatrix before it is applied, so damping, clamping
 * and centring happen on each event. Setting an image clears layoutDone and constrains the matrix
 * again, and onLayout repeats that once after the next layout. A drag released more than 15 px
 * from its start estimates a speed from the last two move samples and starts a timer-driven
 * ScrollTask.
 */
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

public class ImageViewEx extends ImageView implements View.OnTouchListener {
	public Matrix imageMatrix;
	/**
	 * Copy of imageMatrix taken when a finger goes down; each move rebuilds from it using the
	 * gesture's total offset or scale, instead of adding per-event steps.
	 */
	private Matrix savedMatrix;
	/**
	 * Overwritten at the end of each constrainMatrix pass that has a drawable, so it holds the
	 * last accepted matrix; constrainMatrix falls back to it when either scale exceeds 10.
	 */
	private Matrix fittedMatrix;
	private int touchMode = 0; //0: 없음,  1: 이동,  2: 확대/축소
	private PointF startPoint;
	private PointF midPoint;
	/**
	 * Finger distance when the pinch began; the pinch scale is the current distance divided by
	 * this value.
	 */
	private float startDistance;
	private boolean layoutDone;
	private WallpaperUtils settings;
	private String imagePath;
	
	public Handler handler;
	
	private int tapSlop;
	private int offsetX, offsetY;
	private Point lastPoint;
	private int pivotX, pivotY;
	/**
	 * Twice the bitmap size, set in setImageBitmap to match the doubled image coordinates used
	 * when touchMode is 3.
	 */
	private int imageWidth, imageHeight;
	
	private int startColor, endColor;
	private int edgeMargin, rightMargin, maxDelta;
	
	//fling
	float velocityX = 0;
	float velocityY = 0;
	/**
	 * Last three ACTION_MOVE samples of a drag, shifted left on each move so index 2 is the
	 * newest; the fling speed uses indices 1 and 2.
	 */
	private long[] eventTimes = new long[3];
	private int[] touchXs = new int[3];
	private int[] touchYs = new int[3];
	/**
	 * Replaced in startFling and cancelled on each finger down while flingEnabled is set.
	 */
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
        
        // Compound assignment truncates back to int: 30 becomes 48, 50 becomes 80 and 80 becomes
        // 128.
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
	 * Distance between the first two pointers, e.g. (0,0) and (30,40) give 50; the event must
	 * carry at least two pointers.
	 */
	private static float spacing(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(dx * dx + dy * dy);
	}
	
	// Keeps the image inside the view and its scale within limits.
	void constrainMatrix(Matrix matrix, ImageView view) {
		// Indices 0 and 4 are the x and y scale; indices 2 and 5 are the x and y translation.
		// scaledWidth and scaledHeight use the scale as it was on entry.
		float values[] = new float[9];
		matrix.getValues(values);
		float fittedValues[] = new float[9];
		fittedMatrix.getValues(fittedValues);
		int viewWidth = view.getWidth();
		int viewHeight = view.getHeight();
		Drawable drawable = view.getDrawable();
		if (drawable != null) {
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			int scaledWidth = (int) ((float) drawableWidth * values[0]);
			int scaledHeight = (int) ((float) drawableHeight * values[4]);
			// Damping example: in a view 480 wide with a drawable 960 wide at scale 1, the edge
			// limit is 480 - 960 = -480; a translation of -600 becomes -480 - 120 / 1.8 ≈ -546.7,
			// which gives back part of the overshoot.
			if (values[2] < (float) (viewWidth - scaledWidth))
				values[2] = (float) (viewWidth - scaledWidth)
						- (float) (viewWidth - scaledWidth - values[2]) / 1.8f;
			// A positive x translation, which leaves a gap at the left, is halved on each pass, so
			// repeated events ease the image back toward the edge.
			if (values[2] > 0.0F)
				values[2] /= 2F;
			if (values[5] < (float) (viewHeight - scaledHeight))
				values[5] = (float) (viewHeight - scaledHeight)
						- (float) (viewHeight - scaledHeight - values[5]) / 1.8f;
			if (values[5] > 0.0F)
				values[5] /= 2F;
			// Hard limits let at most half the view stay empty. With the numbers above the floor
			// is 480 - (960 + 240) = -720, and hitting any limit also sets a velocity of 70
			// pointing back inside.
			if (values[2] < (float) (viewWidth - (scaledWidth + viewWidth / 2))) {
				values[2] = (float) (viewWidth - (scaledWidth + viewWidth / 2));
				velocityX = 70F;
			}
			if (values[5] < (float) (viewHeight - (scaledHeight + viewHeight / 2))) {
				values[5] = (float) (viewHeight - (scaledHeight + viewHeight / 2));
				velocityY = 70F;
			}
			if (values[2] > (float) (viewWidth / 2)) {
				values[2] = viewWidth / 2;
				velocityX = -70F;
			}
			if (values[5] > (float) (viewHeight / 2)) {
				values[5] = viewHeight / 2;
				velocityY = -70F;
			}
			// Over-zoom on either axis restores the scale and translation of the previously
			// accepted matrix instead of clamping to 10.
			if (values[0] > 10F || values[4] > 10F) {
				values[0] = fittedValues[0];
				values[4] = fittedValues[4];
				values[2] = fittedValues[2];
				values[5] = fittedValues[5];
			}
			// An image no larger than the view may not shrink below its natural size.
			if (drawableWidth <= viewWidth && drawableHeight <= viewHeight) {
				if (values[0] < 1.0F)
					values[0] = 1.0F;
				if (values[4] < 1.0F)
					values[4] = 1.0F;
			} else if (scaledWidth < viewWidth && scaledHeight < viewHeight) {
				boolean taller = false;
				if (drawableWidth < drawableHeight)
					taller = true;
				if (!taller)
					values[0] = values[4] = (float) viewWidth / (float) drawableWidth;
				if (taller)
					values[0] = values[4] = (float) viewHeight / (float) drawableHeight;
				scaledWidth = (int) ((float) drawableWidth * values[0]);
				scaledHeight = (int) ((float) drawableHeight * values[4]);
				if (scaledWidth > viewWidth)
					values[0] = values[4] = (float) viewWidth / (float) drawableWidth;
				if (scaledHeight > viewHeight)
					values[0] = values[4] = (float) viewHeight / (float) drawableHeight;
			}
			scaledWidth = (int) ((float) drawableWidth * values[0]);
			scaledHeight = (int) ((float) drawableHeight * values[4]);
			// Sizes are recomputed with the final scale. An axis smaller than the view is centred;
			// otherwise, during a pinch, the edge on the side of the finger midpoint is pinned so
			// zooming near that edge opens no gap there.
			if (scaledWidth < viewWidth)
				values[2] = viewWidth / 2.0F - scaledWidth / 2.0F;
			else if (touchMode == 2) {
				if (midPoint.x < (float) (viewWidth / 2)) {
					if (values[2] > 0.0F)
						values[2] = 0.0F;
				} else if (midPoint.x > (float) (viewWidth / 2)
						&& values[2] + (float) scaledWidth < (float) viewWidth)
					values[2] = viewWidth - scaledWidth;
			}
			if (scaledHeight < viewHeight)
				values[5] = viewHeight / 2.0F - scaledHeight / 2.0F;
			else if (touchMode == 2) {
				if (midPoint.y < (float) (viewHeight / 2)) {
					if (values[5] > 0.0F)
						values[5] = 0.0F;
				} else if (midPoint.y > (float) (viewHeight / 2)
						&& values[5] + (float) scaledHeight < (float) viewHeight)
					values[5] = viewHeight - scaledHeight;
			}
			// The matrix is written back and saved to fittedMatrix only when a drawable is
			// present; without one it is left untouched.
			matrix.setValues(values);
			fittedMatrix.set(matrix);
		}
	}

	/**
	 * Returns a pixel array of the same size. For each p below (height - 3) × (width - 3), pixel p
	 * becomes pixels[p + width + 3] - pixels[p] + mean, computed on the packed ARGB ints rather
	 * than per channel. Only kernel[0] and kernel[8] are non-zero, and pixels past that range keep
	 * their original values.
	 */
	private static int[] embossPixels(Bitmap bitmap) {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		int[] pixels = new int[height * width];
		int[] kernel = new int[9];
		kernel[0] = -1;
		kernel[8] = 1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				pixels[y * width + x] = bitmap.getPixel(x, y);

		}

		int sum = 0;
		for (int p = 0; p < height * width; p++)
			sum += pixels[p];

		int mean = sum / (height * width);
		for (int p = 0; p < (height - 3) * (width - 3); p++)
			pixels[p] = pixels[p] * kernel[0] + pixels[p + 1] * kernel[1] + pixels[p + 2]
					* kernel[2] + pixels[width + p] * kernel[3] + pixels[width + p + 1] * kernel[4]
					+ pixels[width + p + 2] * kernel[5] + pixels[width + (1 + p)] * kernel[6]
					+ pixels[width + (1 + p) + 1] * kernel[7]
					+ pixels[width + (1 + p) + 2] * kernel[8] + mean;

		return pixels;
	}

	private static float max(float f, float g) {
		if (f > g)
			g = f;
		return g;
	}

	/**
	 * Constrains first, so the constraint rules apply to the matrix the view shows.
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
	 * Resets the translation, shrinks an oversized drawable to fit, and centres each axis left
	 * smaller than the view. Example: in a 480×800 view, a 1000×500 drawable is wider, so scale
	 * 0.48 gives 480×240; the width fills the view, so only y is centred, at 400 - 120 = 280.
	 * Unlike constrainMatrix, it applies no damping and does not update fittedMatrix.
	 */
	public final void fitCenter() {
		float values[] = new float[9];
		imageMatrix.getValues(values);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		values[2] = 0.0F;
		values[5] = 0.0F;
		if (drawableWidth > viewWidth || drawableHeight > viewHeight) {
			boolean taller = false;
			if (drawableWidth < drawableHeight)
				taller = true;
			if (!taller)
				values[0] = values[4] = (float) viewWidth / (float) drawableWidth;
			if (taller)
				values[0] = values[4] = (float) viewHeight / (float) drawableHeight;
			int scaledWidth = (int) ((float) drawableWidth * values[0]);
			int scaledHeight = (int) ((float) drawableHeight * values[4]);
			if (scaledWidth > viewWidth)
				values[0] = values[4] = (float) viewWidth / (float) drawableWidth;
			if (scaledHeight > viewHeight)
				values[0] = values[4] = (float) viewHeight / (float) drawableHeight;
		}
		int scaledWidth = (int) ((float) drawableWidth * values[0]);
		int scaledHeight = (int) ((float) drawableHeight * values[4]);
		// When the drawable already fits, both ratios are measured at the matrix's current scale
		// and the smaller becomes the new scale; from an identity matrix, 200×100 in a 480×800
		// view gets min(2.4, 8) = 2.4.
		if (scaledWidth < viewWidth && scaledHeight < viewHeight) {
			float widthRatio = (float) viewWidth / (float) scaledWidth;
			float heightRatio = (float) viewHeight / (float) scaledHeight;
			float scale;
			if (widthRatio > heightRatio)
				scale = heightRatio;
			else
				scale = widthRatio;
			values[4] = scale;
			values[0] = scale;
			scaledWidth = (int) ((float) drawableWidth * values[0]);
			scaledHeight = (int) ((float) drawableHeight * values[4]);
			if (scaledWidth < viewWidth)
				values[2] = viewWidth / 2.0F - scaledWidth / 2.0F;
			if (scaledHeight < viewHeight)
				values[5] = viewHeight / 2.0F - scaledHeight / 2.0F;
		} else {
			if (scaledWidth < viewWidth)
				values[2] = viewWidth / 2.0F - scaledWidth / 2.0F;
			if (scaledHeight < viewHeight)
				values[5] = viewHeight / 2.0F - scaledHeight / 2.0F;
		}
		imageMatrix.setValues(values);
		setImageMatrix(imageMatrix);
	}

	public final void loadImage(String path) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		try {
			// The bitmap is requested at up to twice the display size in each dimension. Any
			// Exception or OutOfMemoryError raised while loading or setting it is printed and
			// swallowed, so callers get no signal.
			setImageBitmap(WallpaperUtils.loadScaledBitmap(path, display.getWidth() * 2, display.getHeight() * 2));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A cancelled Timer accepts no new tasks, so each fling creates a fresh one; the ScrollTask
	 * runs at once and then every 100 ms until the timer is cancelled.
	 */
	public final void startFling() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new ScrollTask(this), 0L, 100L);
	}

	public final void zoomOut() {
		// Shrinks to a tenth around the last pinch midpoint; constrainMatrix then enforces the
		// minimum-size and centring rules.
		imageMatrix.postScale(0.1F, 0.1F, midPoint.x, midPoint.y);
		constrainMatrix(imageMatrix, this);
		setImageMatrix(imageMatrix);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The view size is only known after layout, so the first layout after each new image
		// constrains the matrix again; the image setters clear this flag.
		if (!layoutDone) {
			applyMatrix();
			layoutDone = true;
		}
	}

	public boolean onTouch(View view, MotionEvent event) {
		// The listener is registered on this view itself; the matrix is constrained against
		// targetView after the switch.
		targetView = (ImageView) view;
		// Masking drops the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
		// any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// Cancels any running fling timer before the new gesture starts.
		case MotionEvent.ACTION_DOWN: 
			if (flingEnabled)
				timer.cancel();
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;

		default:
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			if (flingEnabled)
				timer.cancel();
			startDistance = spacing(event);
			// If the fingers are 10 px apart or less, no pinch starts and the mode stays as it
			// was.
			if (startDistance > 10F) {
				savedMatrix.set(imageMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2.0F,
						(event.getY(0) + event.getY(1)) / 2.0F);
				touchMode = 2;
			}
			break;

		case MotionEvent.ACTION_UP: 
		case MotionEvent.ACTION_POINTER_UP: 
			// Only a drag that ended more than 15 px from its start on either axis counts as a
			// fling.
			if (touchMode == 1
					&& (max(startPoint.x, event.getX())
							- min(startPoint.x, event.getX()) > 15F
					|| max(startPoint.y, event.getY())
							- min(startPoint.y, event.getY()) > 15F)) {
				
				// Speed is pixels per millisecond between the last two move samples, signed by
				// direction, then multiplied by 65: x moving from 200 to 230 in 20 ms gives 1.5 ×
				// 65 = 97.5.
				velocityX = (float)(touchXs[2] >= touchXs[1] ? touchXs[2] : touchXs[1]) - (touchXs[2] <= touchXs[1] ? touchXs[2] : touchXs[1]);
				velocityX /= (eventTimes[2] - eventTimes[1]);
				if (touchXs[2] < touchXs[1]) velocityX *= -1;
				velocityY = (float)(touchYs[2] >= touchYs[1] ? touchYs[2] : touchYs[1]) - (touchYs[2] <= touchYs[1] ? touchYs[2] : touchYs[1]);
				velocityY /= (eventTimes[2] - eventTimes[1]);
				if (touchYs[2] < touchYs[1]) velocityY *= -1;
				
				velocityX *= 65F;
				velocityY *= 65F;
				if ((velocityX > 3F || velocityX < 3F) && (velocityY > 3F || velocityY < 3F) && flingEnabled)
					startFling();
			}
			// Lifting any finger ends the gesture, so a finger still down does not carry on the
			// drag.
			touchMode = 0;
			if (startPoint.x - 15F < (float) event.getX()
					&& startPoint.x + 15F > event.getX()
					&& startPoint.y - 15F < event.getY()
					&& startPoint.y + 15F > event.getY()) {
				float values[] = new float[9];
				imageMatrix.getValues(values);
				event.getX();
				event.getY();
			}
			break;

		case MotionEvent.ACTION_MOVE: 
			if (touchMode == 1) {
				// Each move rebuilds from savedMatrix plus the total offset from startPoint, so
				// per-move steps never compound.
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);
				
				eventTimes[0] = eventTimes[1];
				eventTimes[1] = eventTimes[2];
				eventTimes[2] = event.getEventTime();
				touchXs[0] = touchXs[1];
				touchXs[1] = touchXs[2];
				touchXs[2] = (int)event.getX();
				touchYs[0] = touchYs[1];
				touchYs[1] = touchYs[2];
				touchYs[2] = (int)event.getY();
				
			} else if (touchMode == 2) {
				float distance = spacing(event);
				if (distance > 10F) {
					imageMatrix.set(savedMatrix);
					// Scale is relative to the gesture start: fingers 100 px apart at the start
					// and 150 px now give 1.5, applied around the initial midpoint.
					float scale = distance / startDistance;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			} else if (touchMode == 3) {
				Point point = new Point();
				float values[] = new float[9];
				imageMatrix.getValues(values);
				// Converts the touch to image pixels and doubles them, the same scale as
				// imageWidth and imageHeight. The offsets move by the change since lastPoint and
				// are clamped between edgeMargin and the doubled size minus rightMargin or
				// edgeMargin.
				int x = (int) (((event.getX() - values[2]) * 2.0F) / values[0]);
				int y = (int) (((event.getY() - values[5]) * 2.0F) / values[4]);
				point.x = x;
				point.y = y;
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
		// Runs for every action, including those the switch ignores.
		constrainMatrix(imageMatrix, targetView);
		targetView.setImageMatrix(imageMatrix);
		return true;
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		imageWidth = bitmap.getWidth() * 2;
		imageHeight = bitmap.getHeight() * 2;

		if (processingMode == ProcessingMode.PROCESSING_NONE) {
			super.setImageBitmap(bitmap);
		} else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {
			// The emboss result is rebuilt as an ARGB_4444 bitmap at the original size.
			Bitmap embossed = Bitmap.createBitmap(embossPixels(bitmap),
					bitmap.getWidth(), bitmap.getHeight(),
					android.graphics.Bitmap.Config.ARGB_4444);
			super.setImageBitmap(embossed);
		}
		// Clearing layoutDone makes the next onLayout constrain the matrix again with the real
		// view size.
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
			
			// The bitmap of the drawable being replaced is recycled before the new one is built.
			Drawable current = getDrawable();
			if (current != null && (current instanceof BitmapDrawable)
					&& !((BitmapDrawable) current).getBitmap().isRecycled())
				((BitmapDrawable) current).getBitmap().recycle();
			if ((drawable instanceof BitmapDrawable)) {
				// Draw the image with a fading mirrored copy below it
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Output is twice as tall. The original is drawn on top and a flipped copy below.
				// Scale -1 then shift 2 × height maps row y to 2 × height - y.
				Bitmap reflected = Bitmap.createBitmap(width, 2 * height,
						bitmap.getConfig());
				canvas.setBitmap(reflected);
				matrix.reset();
				canvas.drawBitmap(bitmap, matrix, null);
				matrix.postScale(1.0F, -1F);
				matrix.postTranslate(0.0F, 2 * height);
				canvas.drawBitmap(bitmap, matrix, null);
				// DST_IN keeps the copy only as far as the gradient allows, from row height to
				// 1.5 × height.
				// Rows beyond that take the end colour through CLAMP.
				paint.setShader(new LinearGradient(0.0F, height, 0.0F, height + height / 2, 1895825407,
						16777215, Shader.TileMode.CLAMP));
				paint.setXfermode(xfermode);
				canvas.drawRect(0.0F, height, width, 2 * height, paint);
				super.setImageDrawable(new BitmapDrawable(getContext()
						.getResources(), reflected));
			} else {
				super.setImageDrawable(drawable);
			}
		}
		if (imageMatrix == null) return;
		layoutDone = false;
		applyMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		if (processingMode == ProcessingMode.PROCESSING_NONE) {
			super.setImageResource(resId);
		} else if (processingMode == ProcessingMode.PROCESSING_REFLRECT) {
			// Bitmap resources go through setImageDrawable so they get the mirrored copy; that
			// path also constrains the matrix, so the constraint runs twice.
			Drawable drawable = getContext().getResources().getDrawable(resId);
			if (drawable instanceof BitmapDrawable)
				setImageDrawable(drawable);
			else
				super.setImageResource(resId);
		} else if (processingMode == ProcessingMode.PROCESSING_EMBOSSING) {
			Drawable drawable = getResources().getDrawable(resId);
			// The drawable is first rendered at its intrinsic size into an ARGB_4444 bitmap,
			// because embossPixels reads from a Bitmap.
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					android.graphics.Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			Bitmap embossed = Bitmap.createBitmap(embossPixels(bitmap),
					bitmap.getWidth(), bitmap.getHeight(),
					android.graphics.Bitmap.Config.ARGB_4444);
			super.setImageBitmap(embossed);
		}
		layoutDone = false;
		applyMatrix();
	}
}
