/*
 * Handles the positive button of the dialog built by SetWallpaperClickListener2. It applies the
 * image path it was given as wallpaper through MainActivity, then shows a short toast.
 */
package cynorel.wallpaperchanger;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * This callback is fired if the user confirms the "Set as wallpaper" message.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * The path comes from the owner when the dialog is built and is passed on unchanged.
     */
    private final String imagePath;
    final SetWallpaperClickListener2 owner;

    ConfirmClickListener(SetWallpaperClickListener2 owner, String imagePath) {
        this.owner = owner;
        this.imagePath = imagePath;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.applyWallpaper(owner.activity.getApplicationContext(), imagePath, false);
        Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getString(R.string.wallpaepr_changed),
                Toast.LENGTH_SHORT).show();
    }
}
