/*
 * Callback that receives a touch event and returns a boolean result.
 */
package net.daum.adam.publisher.impl.mraid;

import android.view.MotionEvent;

public interface TouchListener {

    public abstract boolean onTouch (MotionEvent e);
}
