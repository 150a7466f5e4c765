package cynorel.wallpaperchanger.effects;

import android.graphics.Bitmap;

/**
 * The bitmap an effect works on, and the effect's strength. An effect puts its result back here.
 */
public final class EffectInput {
    public int value;
    Bitmap bitmap;

    public EffectInput(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
