/*
 * MRAID view states whose lowercase names follow English rules, so EXPANDED prints "expanded" in
 * any locale.
 */
package net.daum.adam.publisher.impl.mraid;

/**
 * MRAID 2.0 Viewable State.
 */
public enum ViewState {
    LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN;

    public final boolean isDefault() {
        return compareTo(DEFAULT) == 0;
    }

    public final boolean isResized() {
        return compareTo(RESIZED) == 0;
    }

    public final boolean isExpanded() {
        return compareTo(EXPANDED) == 0;
    }

    public final boolean isActive() {
        // Active means DEFAULT, EXPANDED or RESIZED; LOADING and HIDDEN are inactive.
        return this != LOADING && this != HIDDEN;
    }

    @Override
    public final String toString() {
        return name().toLowerCase(java.util.Locale.ENGLISH);
    }
}
