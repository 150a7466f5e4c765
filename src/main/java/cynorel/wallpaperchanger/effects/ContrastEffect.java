/*
 * Applies a contrast change through a color matrix, drawing the image into a new ARGB_8888 bitmap
 * of the same size. It then recycles the input and puts the result in its place.
 */
package cynorel.wallpaperchanger.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stretches every channel away from mid gray by 1 + value/100, so 10 gives 1.1 times the contrast.
 * The input bitmap is recycled.
 */
public final class ContrastEffect {
    public EffectInput apply(EffectInput in) {
        float scale = 1.0f + in.value / 100.0f;
        // The shift keeps 128 fixed: with value 10, scale is 1.1 and shift is -12.8, so 128 stays
        // 128 and 200 becomes 207.2. The color matrix clamps results outside 0..255, and the alpha
        // row leaves alpha unchanged.
        float shift = 128.0f * (1.0f - scale);
        ColorMatrix matrix = new ColorMatrix(new float[] {
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0 });
        Bitmap result = Bitmap.createBitmap(in.bitmap.getWidth(), in.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(in.bitmap, 0, 0, paint);
        in.bitmap.recycle();
        in.bitmap = result;
        return in;
    }
}
