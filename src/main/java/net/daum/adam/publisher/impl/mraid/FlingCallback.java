/*
 * Fling hook; AdGestureListener returns isHandled's result to the detector as the consumed flag.
 */
package net.daum.adam.publisher.impl.mraid;

public interface FlingCallback {

	public abstract boolean isHandled();
}
