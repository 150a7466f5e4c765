package cynorel.wallpaperchanger.effects;

import cynorel.wallpaperchanger.BitmapFilters;

/**
 * Gray tones (the black and white filter). The input bitmap is recycled.
 */
public final class GrayscaleEffect {
    public EffectInput apply(EffectInput in) {
        in.bitmap = BitmapFilters.applyEffect(in.bitmap, 1, 0, 0, 0);
        return in;
    }
}
