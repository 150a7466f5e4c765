/*
 * Turns a source bitmap into a filtered copy chosen by an effect code from 1 to 13. applyEffect
 * dispatches on the code. Some cases draw through an Android color filter onto a new ARGB_8888
 * canvas, and some build a 3x3 kernel for ConvolutionFilter. Two walk every pixel in the private
 * helpers, and codes 9 to 13 wrap the bitmap in an EffectInput for an effect class. Codes 1 to 8
 * recycle the source, so the caller must not use it afterwards. value2 and value3 are read only by
 * code 2.
 */
package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import cynorel.wallpaperchanger.effects.BlurEffect;
import cynorel.wallpaperchanger.effects.BrightnessEffect;
import cynorel.wallpaperchanger.effects.ContrastEffect;
import cynorel.wallpaperchanger.effects.EffectInput;
import cynorel.wallpaperchanger.effects.GrayscaleEffect;
import cynorel.wallpaperchanger.effects.SepiaEffect;

public final class BitmapFilters {

    /**
     * Builds a negative: each color channel becomes 255 minus its value and alpha is kept, so
     * 0x80FF2000 becomes 0x8000DFFF. The output uses the source config, and the source is recycled
     * before returning.
     */
    private static Bitmap invert(Bitmap source) {
        Bitmap sepiaBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        int A, R, G, B;
        int pixelColor;
        int height = source.getHeight();
        int width = source.getWidth();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixelColor = source.getPixel(x, y);
                A = Color.alpha(pixelColor);
                R = 255 - Color.red(pixelColor);
                G = 255 - Color.green(pixelColor);
                B = 255 - Color.blue(pixelColor);
                sepiaBitmap.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }
        source.recycle();
        return sepiaBitmap;
    }

    /**
     * Reduces each pixel to luminance gray, then adds twice each argument to one channel: depth to
     * red, red to green and blue to blue, capping each at 255. Example: R 200, G 100, B 50 gives
     * gray 60 + 59 + 5.5, truncated to 124; with depth 20, red 10 and blue 0 the pixel becomes
     * (164, 144, 124).
     */
    private static Bitmap applyTone(Bitmap source, double depth, double red, double blue) {
        int A, R, G, B;
        int pixel;
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bmOut = Bitmap.createBitmap(width, height, source.getConfig());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                pixel = source.getPixel(x, y);
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                int gray = (int) (0.30 * R + 0.59 * G + 0.11 * B);
                int grayR = (int) (gray + (depth * 2));
                if (grayR > 255) {
                    grayR = 255;
                }
                int grayG = (int) (gray + (red * 2));
                if (grayG > 255) {
                    grayG = 255;
                }
                int grayB = (int) (gray + (blue * 2));
                if (grayB > 255) {
                    grayB = 255;
                }
                bmOut.setPixel(x, y, Color.argb(A, grayR, grayG, grayB));
            }
        }
        source.recycle();
        return bmOut;
    }

    public static Bitmap applyEffect(Bitmap sourceBitmap, int effect, int value1, int value2, int value3) {
        Bitmap resultBitmap = sourceBitmap;
        // Code 1: a color matrix with saturation 0 maps every pixel to gray as it is drawn onto
        // the new bitmap.
        if (effect == 1) {
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
            Canvas c = new Canvas(resultBitmap);
            Paint paint = new Paint();
            paint.setColorFilter(f);
            c.drawBitmap(sourceBitmap, 0, 0, paint);
            sourceBitmap.recycle();
        } else if (effect == 2) {
            resultBitmap = applyTone(sourceBitmap, value1, value2, value3);
        } else if (effect == 3) {
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            // Code 3: the white multiplier keeps each channel, and the add color puts value1 into
            // red, green and blue, so value1 40 turns a channel of 100 into 140. value1 must lie
            // in 0 to 255 so that each term stays in its own byte.
            paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF,
                    0xFF000000 + value1 * 0x10000 + value1 * 0x100 + value1));
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
            sourceBitmap.recycle();
        } else if (effect == 4) {
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            // Code 4: subtracting value1 from each byte of white scales every channel by (255 -
            // value1) / 255 and adds nothing, so value1 51 turns 200 into 160.
            paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF - (value1 * 0x10000 + value1 * 0x100 + value1),
                    0xFF000000));
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
            sourceBitmap.recycle();
        } else if (effect == 5) {
            // Code 5: -2 on the four edge neighbours and value1 in the centre; the third argument,
            // value1 - 8, equals the kernel's sum.
            float[] array = new float[]{0, -2f, 0, -2f, value1, -2f, 0, -2f, 0};
            // Matrix serves only as a holder for the nine kernel values in row order.
            Matrix m = new Matrix();
            m.setValues(array);
            resultBitmap = ConvolutionFilter.convolve(sourceBitmap, m, (value1 - 8.0f), 1);
            sourceBitmap.recycle();
        } else if (effect == 6) {
            // Code 6: ones around value1 in the centre; value1 + 8 is again the kernel's sum, so
            // value1 1 gives nine weights of 1 and a sum of 9.
            float[] array = new float[]{1, 1, 1, 1, value1, 1, 1, 1, 1};
            Matrix m = new Matrix();
            m.setValues(array);
            resultBitmap = ConvolutionFilter.convolve(sourceBitmap, m, (value1 + 8.0f), 1);
            sourceBitmap.recycle();
        } else if (effect == 7) {
            // Code 7: -2 at the top-left and 2 in the centre sum to 0, so the third argument comes
            // from value1 instead: 50 gives 1.0 and 0 gives 0.5.
            float[] array = new float[]{-2, 0, 0, 0, 2, 0, 0, 0, 0};
            Matrix m = new Matrix();
            m.setValues(array);
            resultBitmap = ConvolutionFilter.convolve(sourceBitmap, m, (value1 / 100.0f + 0.5f), 95);
            sourceBitmap.recycle();
        } else if (effect == 8) {
            resultBitmap = invert(sourceBitmap);
        } else if (effect == 9) {
            // Codes 9, 11 and 13 pass value1 through EffectInput.value, codes 10 and 12 pass no
            // value, and none of these five branches recycles the source here.
            BlurEffect be = new BlurEffect();
            EffectInput ei = new EffectInput(sourceBitmap);
            ei.value = value1;
            resultBitmap = be.apply(ei).getBitmap();
        } else if (effect == 10) {
            GrayscaleEffect gse = new GrayscaleEffect();
            EffectInput ei = new EffectInput(sourceBitmap);
            resultBitmap = gse.apply(ei).getBitmap();
        } else if (effect == 11) {
            BrightnessEffect be = new BrightnessEffect();
            EffectInput ei = new EffectInput(sourceBitmap);
            ei.value = value1;
            resultBitmap = be.apply(ei).getBitmap();
        } else if (effect == 12) {
            SepiaEffect se = new SepiaEffect();
            EffectInput ei = new EffectInput(sourceBitmap);
            resultBitmap = se.apply(ei).getBitmap();
        } else if (effect == 13) {
            ContrastEffect cte = new ContrastEffect();
            EffectInput ei = new EffectInput(sourceBitmap);
            ei.value = value1;
            resultBitmap = cte.apply(ei).getBitmap();
        }
        // Any other code, including 0, returns the source object itself, not a copy.
        return resultBitmap;
    }

}
