/*
 * Shows a bitmap scaled into the view with four draggable margin lines and, unless bSingleSetting
 * is set, a draggable centre line. onDraw lays out the image, loads the saved margins once and
 * records each handle's rectangle. onTouchEvent hit-tests those rectangles, moves the chosen line
 * by the touch delta within its limits and redraws. saveCropSettings stores the margins as
 * fractions of the displayed image. So it needs an onDraw with a bitmap before touches or saving.
 */
package cynorel.wallpaperchanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageSetView extends View {

    /**
     * This is a copy owned by the view. It is replaced only through setBitmap, which recycles the
     * previous one.
     */
    private Bitmap bitmap = null;
    /**
     * These are recomputed on every draw: the displayed image size in pixels and its top-left
     * offset within the view.
     */
    float imgOffsetX = 0;
    float imgOffsetY = 0;
    float width = 0;
    float height = 0;

    private Paint paint = null;
    private Paint paint2 = null;
    private Bitmap leftright = null;
    private Bitmap updown = null;

    /**
     * Each margin is a pixel inset from its own edge of the displayed image, so x1 and y1 are
     * measured from the right and bottom edges.
     */
    private float x0 = -1;               // left
    private float x1 = -1;              // right
    private float y0 = -1;               // top
    private float y1 = -1;          // bottom
    /**
     * centerRatio is the centre line's fraction of the span between the left and right lines.
     * centerPos is its absolute x in the view, and -1 means the margins have not been loaded yet.
     */
    private float centerRatio = 0.5f;
    private float centerPos = -1;

    /**
     * Each handle is a square this many pixels wide, centred on its line.
     */
    float handleRadius = 0;
    private RectF leftHandle = null;
    private RectF topHandle = null;
    private RectF rightHandle = null;
    private RectF bottomHandle = null;
    private RectF centerHandle = null;

    private int activeHandle = -1;           // activeHandle: -1 none, 0 left, 1 top, 2, right, 3 bottom, 4 center

    /**
     * These hold the last touch position, so each move applies only the delta since the previous
     * event.
     */
    private float mLastTouchX = 0;
    private float mLastTouchY = 0;

    private Context context = null;

    private boolean bSingleSetting = false;

    /**
     * Example: width 900 and x0 90 store 0.1. The values depend on width and height set by onDraw.
     */
    public final void saveCropSettings() {
        if ((new WallpaperUtils()).getWide(context) == 0) {
            (new WallpaperUtils()).setCropMargins(context, x0 / width, y0 / height, x1 / width, y1 / height);
        } else {
            (new WallpaperUtils()).saveCropMarginsWide(context, x0 / width, y0 / height, x1 / width, y1 / height);
        }
    }

    /**
     * The old bitmap is recycled only if it is not already recycled.
     */
    public final void setBitmap(Bitmap source) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(source);
    }

    /**
     * The arrow icons for the handles are decoded once and reused on every draw.
     */
    public CropImageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftright = BitmapFactory.decodeResource(this.getResources(), R.drawable.leftright);
        updown = BitmapFactory.decodeResource(this.getResources(), R.drawable.updown);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paints are created lazily on the first draw and then reused.
        if (paint == null)
        {
            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);

            paint2 = new Paint();
            paint2.setStyle(Style.FILL);
            paint2.setColor(Color.BLACK);
        }

        if (bitmap != null) {
            float ratio;

            // Example: a 1200x800 bitmap gives ratio 1.5. In a view 1000 high the image is 900
            // high and 1350 wide, with offsetY 50.
            ratio = (float)(bitmap.getWidth()) / (float)(bitmap.getHeight());

            if ((new WallpaperUtils()).getWide(context) == 0) {
                height = (0.9f * getHeight());
                width = height * ratio;
                imgOffsetY = (getHeight() - height) / 2;
                imgOffsetX = (getWidth() - width) / 2;

                handleRadius = (0.06f * getHeight());
            } else {
                // Wide mode always uses a square 90% of the view width, whatever the bitmap's
                // ratio.
                width = (0.9f * getWidth());
                height = width;
                imgOffsetY = (getHeight() - height) / 2;
                imgOffsetX = (getWidth() - width) / 2;

                handleRadius = (0.06f * getHeight());
            }

            // Saved margins are loaded only on the first draw, because centerPos stays set
            // afterwards. Later size changes keep the old pixel insets.
            if (centerPos == -1) {
                if ((new WallpaperUtils()).getWide(context) == 0) {
                    x0 = (new WallpaperUtils()).getCropMarginLeft(context) * width;
                    y0 = (new WallpaperUtils()).getCropMarginTop(context) * height;
                    x1 = (new WallpaperUtils()).getCropMarginRight(context) * width;
                    y1 = (new WallpaperUtils()).getCropMarginBottom(context) * height;
                } else {
                    x0 = (new WallpaperUtils()).getCropMarginLeftWide(context) * width;
                    y0 = (new WallpaperUtils()).getCropMarginTopWide(context) * height;
                    x1 = (new WallpaperUtils()).getCropMarginRightWide(context) * width;
                    y1 = (new WallpaperUtils()).getCropMarginBottomWide(context) * height;
                }
                // With the default ratio of 0.5, the centre line starts midway between the left
                // and right lines.
                centerPos = imgOffsetX + x0 + ((width - x0 - x1) * centerRatio);
            }

            // A black frame covers the full layout box, and the bitmap is then stretched into the
            // rectangle inside the margins.
            canvas.drawRect(new Rect((int)imgOffsetX, (int)imgOffsetY, (int)(imgOffsetX + width), (int)(imgOffsetY + height)), paint2);
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect((int)(imgOffsetX + x0), (int)(imgOffsetY + y0),
                            (int) (imgOffsetX + width - x1), (int) (imgOffsetY + height - y1)), null);

            // Each line spans the whole view. The bottom and right lines sit at offset plus size
            // minus their inset.
            canvas.drawLine(0, imgOffsetY + y0, getWidth(), imgOffsetY + y0, paint);
            canvas.drawLine(0, imgOffsetY - y1 + height, getWidth(), imgOffsetY - y1 + height, paint);
            canvas.drawLine(imgOffsetX + x0, 0, imgOffsetX + x0, getHeight(), paint);
            canvas.drawLine(imgOffsetX - x1 + width, 0, imgOffsetX - x1 + width, getHeight(), paint);

            if (bSingleSetting == false)
                canvas.drawLine(centerPos, 0, centerPos, getHeight(), paint);

            // Each handle rectangle is assigned while drawing. onTouchEvent hit-tests these
            // rectangles, so they always match the last draw.
            canvas.drawBitmap(leftright, new Rect(0, 0, leftright.getWidth(), leftright.getHeight()),
                    leftHandle = new RectF(imgOffsetX + x0 - (float) (handleRadius /2.0), (float) (getHeight() / 2.0 - handleRadius / 2.0),
                            imgOffsetX + x0 + (float) (handleRadius / 2.0), (float) (getHeight() / 2.0 + handleRadius / 2.0)), null);
            canvas.drawBitmap(leftright, new Rect(0, 0, leftright.getWidth(), leftright.getHeight()),
                    rightHandle = new RectF(imgOffsetX - x1 + width - (float) (handleRadius /2.0), (float) (getHeight() / 2.0 - handleRadius / 2.0),
                            imgOffsetX - x1 + width + (float) (handleRadius / 2.0), (float) (getHeight() / 2.0 + handleRadius / 2.0)), null);
            canvas.drawBitmap(updown, new Rect(0, 0, updown.getWidth(), updown.getHeight()),
                    topHandle = new RectF((float) (getWidth() / 2.0 - handleRadius / 2.0), imgOffsetY + y0 - (float) (handleRadius /2.0),
                            (float) (getWidth() / 2.0 + handleRadius / 2.0), imgOffsetY + y0 + (float) (handleRadius / 2.0)), null);
            canvas.drawBitmap(updown, new Rect(0, 0, updown.getWidth(), updown.getHeight()),
                    bottomHandle = new RectF((float) (getWidth() / 2.0 - handleRadius / 2.0), imgOffsetY - y1 + height - (float) (handleRadius /2.0),
                            (float) (getWidth() / 2.0 + handleRadius / 2.0), imgOffsetY - y1 + height + (float) (handleRadius / 2.0)), null);
            if (bSingleSetting == false)
                canvas.drawBitmap(leftright, new Rect(0, 0, leftright.getWidth(), leftright.getHeight()),
                        centerHandle = new RectF(centerPos - (float) (handleRadius / 2.0), (float) (getHeight() / 2.0 - handleRadius / 2.0),
                                centerPos + (float) (handleRadius / 2.0), (float) (getHeight() / 2.0 + handleRadius / 2.0)), null);
        }
        super.onDraw(canvas);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getAction keeps the pointer-index bits, so secondary-pointer events match no case and go
        // to the default handling.
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (activeHandle >= 0) activeHandle = -1;

                // Each rectangle is widened by 4 px on every side. They are tested in the order
                // left, top, right, bottom, centre, and the first match wins where they overlap.
                if ((leftHandle.left - 4 <= x && leftHandle.right + 4 >= x &&
                        leftHandle.top - 4 <= y && leftHandle.bottom + 4 >= y)) activeHandle = 0;
                else if ((topHandle.left - 4 <= x && topHandle.right + 4 >= x &&
                        topHandle.top - 4 <= y && topHandle.bottom + 4 >= y)) activeHandle = 1;
                else if ((rightHandle.left - 4 <= x && rightHandle.right + 4 >= x &&
                        rightHandle.top - 4 <= y && rightHandle.bottom + 4 >= y)) activeHandle = 2;
                else if ((bottomHandle.left - 4 <= x && bottomHandle.right + 4 >= x &&
                        bottomHandle.top - 4 <= y && bottomHandle.bottom + 4 >= y)) activeHandle = 3;
                else if ((centerHandle.left - 4 <= x && centerHandle.right + 4 >= x &&
                        centerHandle.top - 4 <= y && centerHandle.bottom + 4 >= y) && bSingleSetting == false) activeHandle = 4;
                // A touch on no handle is passed to View's default handling.
                if (activeHandle >= 0) {
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                else
                    return super.onTouchEvent(event);

                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activeHandle == 0) {
                    // dx is the previous x minus the current x. Example: 300 to 310 gives dx -10,
                    // so x0 grows by 10, while x1 shrinks by 10 in the right-handle case.
                    float dx = mLastTouchX - x;
                    mLastTouchX = x;
                    x0 = x0 - dx;
                    if (x0 < 0) x0 = 0;
                    // Example: width 900 limits x0 to the range 0 to 300.
                    if (x0 >= width / 3) x0 = width / 3;
                    // Only the ratio is updated, so the centre line keeps its screen position
                    // while its fraction of the new span changes.
                    centerRatio = (centerPos - (imgOffsetX + x0)) / (width - x0 - x1);
                    invalidate();
                } else if (activeHandle == 1) {
                    float dy = mLastTouchY - y;
                    mLastTouchY = y;
                    y0 = y0 - dy;
                    if (y0 < 0) y0 = 0;
                    if (y0 >= width / 3) y0 = width / 3;
                    invalidate();
                } else if (activeHandle == 2) {
                    float dx = mLastTouchX - x;
                    mLastTouchX = x;
                    x1 = x1 + dx;
                    if (x1 < 0) x1 = 0;
                    if (x1 >= width / 3) x1 = width / 3;
                    centerRatio = (centerPos - (imgOffsetX + x0)) / (width - x0 - x1);
                    invalidate();
                } else if (activeHandle == 3) {
                    float dy = mLastTouchY - y;
                    mLastTouchY = y;
                    y1 = y1 + dy;
                    if (y1 < 0) y1 = 0;
                    if (y1 >= width / 3) y1 = width / 3;
                    invalidate();
                } else if (activeHandle == 4) {
                    float dx = mLastTouchX - x;
                    mLastTouchX = x;
                    centerPos = centerPos - dx;
                    // Example: offsetX 50, width 900 and both insets 90 give a span of 720, so
                    // centerPos stays between 428 and 572.
                    if (centerPos < imgOffsetX + x0 + (width - x0 - x1) * 0.4f)
                        centerPos = imgOffsetX + x0 + (width - x0 - x1) * 0.4f;
                    if (centerPos > imgOffsetX + x0 + (width - x0 - x1) * 0.6f)
                        centerPos = imgOffsetX + x0 + (width - x0 - x1) * 0.6f;
                    centerRatio = (centerPos - (imgOffsetX + x0)) / (width - x0 - x1);
                    invalidate();
                }
                break;
            }
            // Lifting the finger releases the handle, so the next move does nothing until a new
            // down picks a handle.
            case MotionEvent.ACTION_UP: {
                activeHandle = -1;
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
