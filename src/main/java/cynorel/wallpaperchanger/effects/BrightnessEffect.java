package cynorel.wallpaperchanger.effects;

import cynorel.wallpaperchanger.BitmapFilters;

/**
 * Adds value to every channel (the brighten filter). The input bitmap is recycled.
 */
public final class BrightnessEffect {
    public EffectInput apply(EffectInput in) {
        in.bitmap = BitmapFilters.applyEffect(in.bitmap, 3, in.value, 0, 0);
        return in;
    }
}
