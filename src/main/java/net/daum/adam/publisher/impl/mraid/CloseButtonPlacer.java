/*
 * Runnable that moves the close button to the top-right corner of the ad view's window position,
 * finding the button in the root view by the id it was given.
 */
package net.daum.adam.publisher.impl.mraid;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

final class CloseButtonPlacer implements Runnable {
    CloseButtonPlacer(MraidController viewController) {
        this.viewController = viewController;
    }

    @Override
    public final void run() {
        View rootView = viewController.getView().getRootView();
        if (rootView != null) {
            ImageButton closeImageView = (ImageButton) rootView.findViewById(android.R.drawable.ic_menu_close_clear_cancel);
            if (closeImageView != null) {
                int[] location = new int[2];
                viewController.getView().getLocationInWindow(location);

                int size = viewController.toPixels(50);
                RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(size, size);

                // Right-aligns the button with the ad's layout width: an ad at x=40 with width 320
                // and a toPixels(50) of 100 gets leftMargin 40+320-100=260.
                buttonLayout.leftMargin = location[0] + viewController.getView().getLayoutParams().width - size;
                buttonLayout.topMargin = location[1];

                closeImageView.setLayoutParams(buttonLayout);
                closeImageView.requestLayout();
            }
        }
    }
    
    final MraidController viewController;
}
