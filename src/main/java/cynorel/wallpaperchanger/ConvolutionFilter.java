/*
 * Applies a 3x3 kernel, read from the nine values of an android Matrix, to the red, green and blue
 * channels of a bitmap and returns a new bitmap of the same size and config; alpha is taken
 * unchanged from each original pixel.
 */
package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

public final class ConvolutionFilter {
	private static int clampColor(int value) {
		return value > 255 ? 255 : (value < 0 ? 0 : value);
	}

	public static Bitmap convolve(Bitmap source, Matrix matrix, float divisor, int offset) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] orgColor = new int[width * height];
		float[] matrixVal = new float[9];
		// getValues fills the array row by row, so the value at row l, column k weights the pixel
		// at x offset k and y offset l in the window.
		matrix.getValues(matrixVal);
		source.getPixels(orgColor, 0, width, 0, 0, width, height);
		// Starting from a copy keeps the one-pixel border as it was, because only pixels with a
		// full 3x3 neighbourhood are written.
		int[] destColor = orgColor.clone();
		int newTempRed = 0, newTempGreen = 0, newTempBlue = 0;

		final int blockSize = 3;
		int tempSourcePoint = 0;
		int tempDestPoint = 0;
		// i and j are the top-left corner of each window and the result goes to its centre (i+1,
		// j+1); a 5x4 bitmap gives i in 0..2 and j in 0..1, and a bitmap under 3 pixels wide or
		// high is returned with its pixels unchanged.
		for (int i = 0; i < (width - blockSize + 1); ++i) {
			for (int j = 0; j < (height - blockSize + 1); ++j) {
				tempDestPoint = (1 + i) + (1 + j) * width;
				for (int k = 0; k < blockSize; ++k) {
					for (int l = 0; l < blockSize; ++l) {
						tempSourcePoint = orgColor[(i + k) + (j + l) * width];
						// Each weighted sum is truncated to an integer at every step
						newTempRed = (int) (newTempRed + Color.red(tempSourcePoint) * matrixVal[k + l * blockSize]);
						newTempGreen = (int) (newTempGreen + Color.green(tempSourcePoint) * matrixVal[k + l * blockSize]);
						newTempBlue = (int) (newTempBlue + Color.blue(tempSourcePoint) * matrixVal[k + l * blockSize]);
					}
				}
				// Each sum is divided, offset, cut to an int and clamped to 0..255; a red sum of
				// 900 with divisor 9 and offset 0 gives 100, and a sum of -40 gives 0.
				newTempRed = clampColor((int) (newTempRed / divisor + offset));
				newTempGreen = clampColor((int) (newTempGreen / divisor + offset));
				newTempBlue = clampColor((int) (newTempBlue / divisor + offset));
				destColor[tempDestPoint] = Color.argb(Color.alpha(orgColor[tempDestPoint]), newTempRed, newTempGreen, newTempBlue);
				// The sums are declared outside the loops, so they must be zeroed before the next
				// window.
				newTempRed = newTempGreen = newTempBlue = 0;
			}
		}

		return Bitmap.createBitmap(destColor, width, height, source.getConfig());
	}
}
