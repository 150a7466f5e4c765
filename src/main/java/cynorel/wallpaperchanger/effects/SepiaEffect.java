package cynorel.wallpaperchanger.effects;

import cynorel.wallpaperchanger.BitmapFilters;

/**
 * Brown tones on gray (the tone filter with its sepia offsets). The input bitmap is recycled.
 */
public final class SepiaEffect {
    public EffectInput apply(EffectInput in) {
        in.bitmap = BitmapFilters.applyEffect(in.bitmap, 2, 60, 30, 0);
        return in;
    }
}
