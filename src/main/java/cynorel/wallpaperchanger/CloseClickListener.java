/*
 * Closes the effect screen by finishing the activity when the bound view is clicked.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final EffectViewActivity activity;

    CloseClickListener(EffectViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
