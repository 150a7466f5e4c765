/*
 * Delayed step after a rotation. For an AdWebView whose controller's default state is active, it
 * passes the monitor's current rotation to fireOrientationChange; other views are ignored, and so
 * is any exception, such as a missing controller.
 */
package net.daum.adam.publisher.impl.mraid;

import android.view.View;

final class OrientationRelayoutTask implements Runnable {
    final OrientationMonitor owner;
    final View view;

    OrientationRelayoutTask (OrientationMonitor owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run () {
        try {
            if (this.view instanceof AdWebView
                && ((AdWebView)this.view).getController().getDefaultState().isActive()) {
                ((AdWebView) this.view).getController().fireOrientationChange(this.owner.lastRotation);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
