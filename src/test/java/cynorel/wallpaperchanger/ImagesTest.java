/*
 * Covers three areas: PreviewActivity's drag, zoom and fling view, EffectViewActivity's cycle of
 * applying, tuning, saving, restoring and removing an effect, and BitmapFilters.applyEffect on
 * flat-colour bitmaps. Setup seeds one 1000x800 picture filled with COLOR (100, 150, 200). Touches
 * are synthetic multi-pointer MotionEvents from event(), and the view's state is read from the
 * ImageViewEx image matrix. Colour checks go through near().
 */
package cynorel.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cynorel.wallpaperchanger.db.DownloadDatabase;
import cynorel.wallpaperchanger.db.DownloadInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    private static final int COLOR = Color.rgb(100, 150, 200);
    private Application app;
    private File image;

    @Before
    public void storage() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        image = AppHost.image("Pictures/photo.png", COLOR, 1000, 800);
        AppHost.registerMedia();
    }

    private static float[] values(ImageViewEx view) {
        float[] values = new float[9];
        // Reads the view's own imageMatrix field into the nine standard Matrix slots.
        view.imageMatrix.getValues(values);
        return values;
    }

    /**
     * Shared by all tests; each event adds 20 ms, so events stay in order and moves have a known
     * spacing for velocity.
     */
    private static long eventTime = SystemClock.uptimeMillis();

    /**
     * xy holds x,y pairs, one per pointer with ids 0, 1, and so on. event(DOWN, 100, 100, 0, 0)
     * therefore carries two pointers.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        eventTime += 20;
        // Down time equals event time. Meta, button, device, edge, source and flags are 0, and
        // both precisions are 1.
        return MotionEvent.obtain(eventTime, eventTime, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void assertInBounds(ImageViewEx view) {
        float[] v = values(view);
        // Shown width is the drawable's width times the horizontal scale.
        float shown = view.getDrawable().getIntrinsicWidth() * v[Matrix.MSCALE_X];
        assertTrue(v[Matrix.MSCALE_X] <= 10f);
        assertTrue(v[Matrix.MTRANS_X] <= view.getWidth() / 2f);
        // The left edge may sit at most half a view inside on the left, and the right edge may not
        // pass half a view on the right. For a 480 wide view showing 1500 pixels, the translation
        // must lie in [-1260, 240].
        assertTrue(v[Matrix.MTRANS_X] >= view.getWidth() - shown - view.getWidth() / 2f);
    }

    @Test
    public void thePreviewDragsZoomsAndFlingsWithinBounds() {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("imagepath", image.getAbsolutePath())).setup().get();
        ImageViewEx view = (ImageViewEx) preview.findViewById(R.id.ivPreview);
        assertEquals(View.GONE, preview.findViewById(R.id.lySetAsWallpaper).getVisibility());
        float fitted = values(view)[Matrix.MSCALE_X];

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100, 0, 0));
        // (1 << 8) puts pointer index 1 into the action's pointer-index bits. The pointers start
        // 50 apart and end 150 apart, a threefold spread, so the scale should triple.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 150, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 250, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << 8), 100, 100, 250, 100));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        float zoomed = values(view)[Matrix.MSCALE_X];
        assertEquals(fitted * 3, zoomed, 0.01f);
        assertInBounds(view);

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // A drag far past the image edge must still be clamped.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 5000, 5000));
        assertInBounds(view);

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300, 300));
        // Moves left through 280, 260, 240 and 220, 20 ms apart. After release the translation
        // keeps shrinking, which shows the fling continues, and it must still stay in bounds.
        for (int x = 280; x >= 220; x -= 20) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, 300));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 220, 300));
        float released = values(view)[Matrix.MTRANS_X];
        AppHost.waitFor(() -> values(view)[Matrix.MTRANS_X] < released);
        assertInBounds(view);
    }

    /** Colours equal within 4 on each channel: RGB_565 decoding and rounding move them a little. */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 4
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 4
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 4;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), near(expected, actual));
    }

    private ActivityController<EffectViewActivity> openEditor() {
        ActivityController<EffectViewActivity> controller = Robolectric.buildActivity(EffectViewActivity.class,
                new Intent(app, EffectViewActivity.class).putExtra("imagepath", image.getAbsolutePath())).setup();
        EffectViewActivity editor = controller.get();
        // The editor fills its 14 effect cells asynchronously; tests wait until all are there.
        AppHost.waitFor(() -> ((LinearLayout) editor.findViewById(R.id.lyEffectContainer)).getChildCount() == 14);
        return controller;
    }

    private static void apply(EffectViewActivity editor, int effect) {
        editor.effectCells[effect].performClick();
        // The progress layout is hidden again once the effect has finished.
        AppHost.waitFor(() -> editor.findViewById(R.id.lyProgress).getVisibility() == View.GONE);
    }

    @Test
    public void anEffectIsAppliedTunedSavedUsedRestoredAndRemoved() throws Exception {
        EffectViewActivity editor = openEditor().get();
        AppHost.waitFor(() -> editor.imageView.getDrawable() != null);
        apply(editor, 3);
        // Effect 3 raises each channel of the picture: 100+48, 150+48, 200+48.
        assertNear(Color.rgb(148, 198, 248), AppHost.center(editor.currentBitmap));
        SeekBar strength = (SeekBar) editor.findViewById(R.id.sbParam1);
        assertEquals(View.VISIBLE, strength.getVisibility());
        strength.setProgress(20);
        ((SeekBar.OnSeekBarChangeListener) org.robolectric.util.ReflectionHelpers.getField(strength, "mOnSeekBarChangeListener"))
                .onStopTrackingTouch(strength);
        AppHost.waitFor(() -> near(Color.rgb(120, 170, 220), AppHost.center(editor.currentBitmap)));

        editor.findViewById(R.id.btEffectSave).performClick();
        assertTrue(editor.isFinishing());
        DownloadDatabase effects = new DownloadDatabase(app);
        DownloadInfo saved = effects.findBySource(image.getAbsolutePath());
        assertEquals(3, saved.effectType);
        assertEquals(20, saved.param1);
        // The effect copy lives in "Wallpaper Download/temp" under the storage root, two levels
        // above the picture.
        File copy = new File(image.getParentFile().getParentFile(), "Wallpaper Download/temp/" + saved.fileName);
        assertTrue(copy.exists());

        // Applying the source path as wallpaper uses the saved effect, so the wallpaper's centre
        // shows the +20 colour.
        MainActivity.applyWallpaper(app, image.getAbsolutePath(), false);
        assertNear(Color.rgb(120, 170, 220),
                AppHost.center(AppHost.wallpaper()));

        EffectViewActivity again = openEditor().get();
        // Reopening the editor restores effect 3 and strength 20 from the saved row.
        AppHost.waitFor(() -> again.effectType == 3 && again.param1 == 20);
        // Effect 0 then save removes the row and deletes the copy.
        apply(again, 0);
        again.findViewById(R.id.btEffectSave).performClick();
        assertTrue(effects.findBySource(image.getAbsolutePath()).id < 0);
        assertFalse(copy.exists());
    }

    @Test
    public void closeLeavesWithoutSaving() {
        EffectViewActivity editor = openEditor().get();
        apply(editor, 8);
        // Close finishes without storing anything, even after effect 8 was applied.
        editor.findViewById(R.id.btEffectClose).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(new DownloadDatabase(app).findBySource(image.getAbsolutePath()).id < 0);
    }

    private static int applied(int effect, int value1, int value2, int value3) {
        // A flat 9x9 bitmap, so effects that mix neighbours still give COLOR back at the centre.
        Bitmap source = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        source.eraseColor(COLOR);
        return AppHost.center(BitmapFilters.applyEffect(source, effect, value1, value2, value3));
    }

    @Test
    public void eachEffectChangesAKnownPixelAsItShould() {
        // Effect 1 turns the picture gray; its red channel sets the expected gray for all three
        // channels.
        int gray = Color.red(applied(1, 0, 0, 0));
        assertNear(Color.rgb(gray, gray, gray), applied(1, 0, 0, 0));
        // Effect 12 must match effect 2 with values 60 and 30.
        assertNear(applied(2, 60, 30, 0), applied(12, 0, 0, 0));
        assertNear(Color.rgb(255, 200, 140), applied(2, 60, 30, 0));
        // Effect 3 with 48 adds 48 to each channel.
        assertNear(Color.rgb(148, 198, 248), applied(3, 48, 0, 0));
        assertTrue(Color.red(applied(4, 48, 0, 0)) < 100 && Color.blue(applied(4, 48, 0, 0)) < 200);
        // Effects 5, 6 and 9 leave a flat colour unchanged.
        assertNear(COLOR, applied(5, 12, 0, 0));
        assertNear(COLOR, applied(6, 8, 0, 0));
        // Effect 8 gives 255 minus each channel: 155, 105, 55.
        assertNear(Color.rgb(155, 105, 55), applied(8, 0, 0, 0));
        assertNear(COLOR, applied(9, 1, 0, 0));
        int gray10 = Color.red(applied(10, 0, 0, 0));
        assertNear(Color.rgb(gray10, gray10, gray10), applied(10, 0, 0, 0));
        // Effect 11 with 12 adds 12 to each channel: 112, 162, 212.
        assertNear(Color.rgb(112, 162, 212), applied(11, 12, 0, 0));
        int contrast = applied(13, 10, 0, 0);
        // Effect 13 with 10 spreads the channels apart, pulling red down and pushing blue up.
        assertTrue(Color.red(contrast) < 100 && Color.blue(contrast) > 200);
    }
}
