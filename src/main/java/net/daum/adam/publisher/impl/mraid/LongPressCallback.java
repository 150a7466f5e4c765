/*
 * Long-press hook; AdGestureListener calls invoke on each long press when set.
 */
package net.daum.adam.publisher.impl.mraid;

public interface LongPressCallback {

	public abstract void invoke();
}
