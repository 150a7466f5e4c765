package cynorel.wallpaperchanger;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Keeps a copy of the wallpaper bitmap: the app recycles the one it installs, as a device may, and
 * Robolectric's WallpaperManager would otherwise hold only that recycled bitmap.
 */
@Implements(WallpaperManager.class)
public class KeptWallpaper extends ShadowWallpaperManager {
    @Implementation
    @Override
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        return super.setBitmap(bitmap.copy(bitmap.getConfig(), false), visibleCropHint, allowBackup, which);
    }
}
