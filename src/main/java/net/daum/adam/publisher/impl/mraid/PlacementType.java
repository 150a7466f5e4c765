/*
 * Ad placement kind; toString gives the lowercase name, so INTERSTITIAL prints as "interstitial".
 */
package net.daum.adam.publisher.impl.mraid;

/**
 * MRAID 2.0 Ad Placement Type.
 */
public enum PlacementType {
    INLINE, INTERSTITIAL;
    
    public final boolean isInterstitial() {
        return compareTo(INTERSTITIAL) == 0;
    }

    @Override
    public final String toString() {
        return name().toLowerCase();
    }
}
