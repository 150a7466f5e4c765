/*
 * Answers a tap with a yes/no alert. Yes hands the stored image path to ConfirmClickListener; no
 * goes to CancelClickListener2, whose onClick is empty.
 */
package cynorel.wallpaperchanger;

import android.app.AlertDialog;
import android.view.View;

/**
 * This callback is fired when the user taps the "Set as wallpaper" button.
 */
final class SetWallpaperClickListener2 implements View.OnClickListener {

    final PreviewActivity activity;
    private final String imagePath;

    SetWallpaperClickListener2(PreviewActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public final void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.set_as_wallpaper_msg));
        builder.setTitle(activity.getString(R.string.alert));
        // Not cancelable, so a back press or an outside tap cannot dismiss it; the user must pick
        // a button.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.yes), new ConfirmClickListener(this, imagePath));
        builder.setNegativeButton(activity.getString(R.string.no), new CancelClickListener2(this));
        builder.create().show();
    }

}
