/*
 * Scroll hook; AdGestureListener returns isHandled's result as the scroll's consumed flag.
 */
package net.daum.adam.publisher.impl.mraid;

public interface ScrollCallback {

	public abstract boolean isHandled();
}
