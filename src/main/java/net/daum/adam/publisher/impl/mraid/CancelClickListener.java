/*
 * Handles the image dialog's negative button by putting the dialog back into its loading state
 * through updateDialog(0). The dialog and button index passed in are ignored.
 */
package net.daum.adam.publisher.impl.mraid;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final ImageDialogHandler owner;

    CancelClickListener (final ImageDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick (DialogInterface dialog, int which) {
        this.owner.updateDialog(0);
    }
}
