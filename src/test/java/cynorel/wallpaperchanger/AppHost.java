package cynorel.wallpaperchanger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import media.ImageMediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The host's side of a run: images in external storage, the media stand-in, the app's start. */
final class AppHost {
    private AppHost() {
    }

    /** Writes a solid w x h PNG at path under external storage. */
    static File image(String path, int color, int w, int h) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Gives the app's statics the values a new process starts with: Robolectric keeps one class
     * loader for every test.
     */
    static void newProcess() {
        Object[][] fields = {
                { MainActivity.class, "exitPending", false }, { MainActivity.class, "landscapeScale", 2f },
                { MainActivity.class, "smallScreen", false }, { MainActivity.class, "skipChange", false },
                { MainActivity.class, "fromSettings", false },
                { MainActivity.class, "isResumed", false }, { MainActivity.class, "hasPendingChange", false },
                { MainActivity.class, "pendingPath", "" }, { MainActivity.class, "pickedFlags", new boolean[1000000] },
                { MainActivity.class, "alarmIntent", null }, { MainActivity.class, "forceChange", false },
                { AlarmReceiver.class, "bScreenOn", true }, { LiveWallpaper.class, "intervalMillis", 5000L },
                { LiveWallpaper.class, "index", 0 }, { LiveWallpaper.class, "isRunning", false },
                { LiveWallpaper.class, "lastChangeTime", 0L }, { WakeUpService.class, "wallpaperThread", null },
                { WidgetProvider1x1.class, "activeActivity", null }, { Setting.class, "favoriteStore", null },
                { SelectFolderActivity.class, "refreshHandler", null } };
        for (Object[] field : fields) {
            ReflectionHelpers.setStaticField((Class<?>) field[0], (String) field[1], field[2]);
        }
        MainActivity.selectedItems.clear();
    }

    /** Puts the images in the rotation, as ticking them does. */
    static void select(File... images) {
        SelectedImageDatabase database = new SelectedImageDatabase(RuntimeEnvironment.getApplication());
        for (File image : images) {
            ImageRecord record = new ImageRecord();
            record.path = image.getAbsolutePath();
            record.enabled = 1;
            database.insertRow(record);
        }
    }

    static void registerMedia() {
        Robolectric.setupContentProvider(ImageMediaProvider.class, ImageMediaProvider.AUTHORITY);
    }

    /** The launcher intent of the app's manifest. */
    static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cynorel.wallpaperchanger");
    }

    /** Starts MainActivity as the launcher does, through onResume, and lets its loading finish. */
    static ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.imageAdapter != null);
        return controller;
    }

    /** The wallpaper the app installed, as Robolectric's WallpaperManager holds it, or null. */
    static Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Runs what the main looper holds for the next tenth of a second. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }
}
