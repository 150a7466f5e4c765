/*
 * Positive-button action set once an image arrives. It keeps the downloaded bitmap and, on click,
 * returns the dialog to its loading state.
 */
package net.daum.adam.publisher.impl.mraid;

import android.graphics.Bitmap;
import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final ImageDialogHandler owner;
    final Bitmap bitmap;

    SaveClickListener (final ImageDialogHandler owner, final Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View button) {
        this.owner.updateDialog(0);
    }
}
