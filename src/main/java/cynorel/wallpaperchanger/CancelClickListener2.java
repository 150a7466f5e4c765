package cynorel.wallpaperchanger;

import android.content.DialogInterface;

/**
 * This callback is fired if the user denies the "Set as wallpaper" message.
 */
final class CancelClickListener2 implements DialogInterface.OnClickListener {

    final SetWallpaperClickListener2 owner;

    CancelClickListener2(SetWallpaperClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
