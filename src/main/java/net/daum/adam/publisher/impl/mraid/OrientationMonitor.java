/*
 * Shared orientation listener that tells registered views about screen rotations. Sensor events
 * are checked against the display rotation, which is converted to degrees. Only a change from the
 * last seen value makes each view relayout and schedules an OrientationRelayoutTask 300 ms later
 * to report the rotation. Listening is switched on when the first view is added and off when the
 * last one is removed.
 */
package net.daum.adam.publisher.impl.mraid;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OrientationMonitor extends OrientationEventListener {
    static final String tag = OrientationMonitor.class.getSimpleName();

    private final Display display;
    private final List views;

    private static OrientationMonitor instance = null;

    /*package*/ int lastRotation = -1;

    private OrientationMonitor (final Context context) {
        super(context);
        // The listener is enabled as soon as the instance is built, before any view has been
        // added.
        this.enable();

        this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.views = new ArrayList();
    }

    /**
     * The first caller's context supplies the display and sensor; later calls get the same
     * instance.
     */
    public static OrientationMonitor getInstance (Context context) {
        if (instance == null) {
            instance = new OrientationMonitor(context);
        }

        return instance;
    }

    public final synchronized void addView (final View view) {
        if (this.views.isEmpty()) {
            this.enable();
        }

        if (! this.views.contains(view)) {
            this.views.add(view);
        }
    }

    public final synchronized void removeView (final View view) {
        this.views.remove(view);

        if (this.views.isEmpty()) {
            this.disable();
        }
    }

    @Override
    public final void onOrientationChanged (final int orientation) {
        if (this.views == null) {
            super.disable();

            if (!this.views.isEmpty()) {
                Iterator it = this.views.iterator();
                while (it.hasNext()) {
                    View view = (View)it.next();
                    removeView(view);
                }
            }
        } else {
            synchronized (this) {
                // Surface rotation constants are converted to degrees, with ROTATION_270 reported
                // as -90 rather than 270.
                int newRotation = this.display.getRotation();

                switch (newRotation) {
                case Surface.ROTATION_0:
                    newRotation = 0;
                    break;
                case Surface.ROTATION_90:
                    newRotation = 90;
                    break;
                case Surface.ROTATION_180:
                    newRotation = 180;
                    break;
                case Surface.ROTATION_270:
                    newRotation = -90;
                    break;
                }

                // Sensor events arrive often, but views are touched only when the display rotation
                // itself changes, for example from 0 to 90.
                if (newRotation != this.lastRotation) {
                    this.lastRotation = newRotation;

                    Iterator it = this.views.iterator();
                    while (it.hasNext()) {
                        View view = (View)it.next();
                        if (view != null) {
                            synchronized (view) {
                                view.requestLayout();
                                view.postInvalidate();
                                // The delayed task reads lastRotation when it runs, so a second
                                // rotation within 300 ms is the one that gets reported.
                                view.postDelayed(new OrientationRelayoutTask(this, view), 300);
                            }
                        }
                    }
                }
            }
        }
    }
}
