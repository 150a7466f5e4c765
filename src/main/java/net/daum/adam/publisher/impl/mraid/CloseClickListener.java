/*
 * Click handler that closes the ad through the controller reached from the held controller's view,
 * whichever view is clicked.
 */
package net.daum.adam.publisher.impl.mraid;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    CloseClickListener(final MraidController viewController) {
        this.viewController = viewController;
    }

    @Override
    public final void onClick(final View view) {
        this.viewController.getView().getController().close();
    }
    
    final MraidController viewController;
}
