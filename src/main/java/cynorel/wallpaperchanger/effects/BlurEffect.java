package cynorel.wallpaperchanger.effects;

import cynorel.wallpaperchanger.BitmapFilters;

/**
 * A 3x3 blur whose centre weighs value (the soften filter). The input bitmap is recycled.
 */
public final class BlurEffect {
    public EffectInput apply(EffectInput in) {
        in.bitmap = BitmapFilters.applyEffect(in.bitmap, 6, in.value, 0, 0);
        return in;
    }
}
