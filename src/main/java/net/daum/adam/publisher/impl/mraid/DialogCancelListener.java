/*
 * Runs when the image dialog is cancelled. If the controller is still reachable through the
 * handler's weak reference, is in an active state and has a completion callback, that callback is
 * invoked; otherwise nothing happens.
 */
package net.daum.adam.publisher.impl.mraid;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ImageDialogHandler owner;

    DialogCancelListener (final ImageDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel (final DialogInterface dialog) {
        MraidController viewController = (MraidController) this.owner.controllerRef.get();
        if (viewController != null) {
            if (viewController.getState().isActive()
                && viewController.getView().getCompletionCallback() != null) {
                viewController.getView().getCompletionCallback().onComplete();
            }
        }
    }
}
