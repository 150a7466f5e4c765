/*
 * Runs the app under Robolectric through its auto-change screens: the 1x1 widget's on/off tap, the
 * live wallpaper engine drawing into a bitmap, the settings screen, a return from settings and the
 * crop margin editor. Before each test the statics are reset and two solid 40x30 images are
 * written, red before blue in name order. The test media provider is then registered and both
 * images are put in the rotation. Results are read back from WallpaperUtils, from Robolectric's
 * wallpaper and widget records, and from the pixels of drawn bitmaps.
 */
package cynorel.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AutoChangeScreensTest {
    private Application app;
    private File red;
    private File blue;

    @Before
    public void storage() throws Exception {
        // This must run first, or statics would carry over from the previous test.
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        red = AppHost.image("Pictures/Colors/a-red.png", Color.RED, 40, 30);
        blue = AppHost.image("Pictures/Colors/b-blue.png", Color.BLUE, 40, 30);
        AppHost.registerMedia();
        AppHost.select(red, blue);
    }

    @Test
    public void theWidgetTogglesAutoChangeAndShowsTheNewState() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider1x1.class, R.layout.frame);
        ImageView frame = (ImageView) widgets.getViewFor(id).findViewById(R.id.ivFrame);
        // The frame's centre pixel before any tap is the off picture that the later checks compare
        // against.
        int off = AppHost.center(((BitmapDrawable) frame.getDrawable()).getBitmap());

        frame.performClick();
        // Robolectric only records the started activity, so the test builds MainActivity with that
        // intent itself.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("WALLPAPER_UPDATE_ON_OFF", tap.getAction());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The toggle ends with the activity finishing, so the looper is run until it does.
        AppHost.waitFor(activity::isFinishing);

        assertTrue(WallpaperUtils.isOnAutoChange(app));
        // Turning on installs red, the first of the two selected images, as the wallpaper.
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));
        // Read again from the widget manager, because an update gives the widget new views.
        frame = (ImageView) widgets.getViewFor(id).findViewById(R.id.ivFrame);
        int on = AppHost.center(((BitmapDrawable) frame.getDrawable()).getBitmap());
        assertTrue(on != off);

        // Turning off with a default image whose file is gone still closes and shows the state.
        WallpaperUtils.setDefaultImage(app, new File(red.getParentFile(), "gone.png").getAbsolutePath());
        frame.performClick();
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Here finishing is checked without waiting, so the off path finishes within setup.
        assertTrue(activity.isFinishing());
        assertFalse(WallpaperUtils.isOnAutoChange(app));
        frame = (ImageView) widgets.getViewFor(id).findViewById(R.id.ivFrame);
        assertEquals(off, AppHost.center(((BitmapDrawable) frame.getDrawable()).getBitmap()));
    }

    /** The surface a device gives the live wallpaper, drawn into a bitmap. */
    private static final class BitmapSurface extends BaseSurfaceHolder {
        /**
         * Every locked canvas draws into this one bitmap, so the test reads the last frame from
         * it.
         */
        final Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas() {
            return new Canvas(screen);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Surface getSurface() {
            return null;
        }

        @Override
        public void onUpdateSurface() {
        }

        @Override
        public void onRelayoutContainer() {
        }

        @Override
        public boolean onAllowLockCanvas() {
            return true;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    @Test
    public void theLiveWallpaperDrawsTheImageAndChangesOnTimeAndOnTap() {
        WallpaperUtils.setLiveWallpaperAnimation(app, 2);
        WallpaperUtils.setNextImageSelection(app, 1);
        WallpaperUtils.setInterval(app, 17);
        WallpaperEngine engine = (WallpaperEngine) Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        BitmapSurface surface = new BitmapSurface();
        // The engine's holder field is replaced so that drawFrame locks the bitmap surface.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", surface);
        engine.onCreate(surface);

        engine.drawFrame();
        engine.drawFrame();
        assertEquals(Color.RED, AppHost.center(surface.screen));
        assertTrue(LiveWallpaper.intervalMillis > 0);

        // Moving the last change back past one interval makes a change due. The 17 frames, as many
        // as the interval setting given above, then show blue, the next image.
        LiveWallpaper.lastChangeTime = System.currentTimeMillis() - LiveWallpaper.intervalMillis - 1;
        for (int frame = 0; frame < 17; frame++) {
            engine.drawFrame();
        }
        assertEquals(Color.BLUE, AppHost.center(surface.screen));

        long down = SystemClock.uptimeMillis();
        // A 50 ms tap at (100, 100). The three idles run 300 ms of main looper work, and the next
        // 17 frames go back to red after blue, the last of the two images.
        engine.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        engine.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        AppHost.idle();
        AppHost.idle();
        AppHost.idle();
        for (int frame = 0; frame < 17; frame++) {
            engine.drawFrame();
        }
        assertEquals(Color.RED, AppHost.center(surface.screen));

        // After destroy, no ScreenOffReceiver may stay registered.
        engine.onDestroy();
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver() instanceof ScreenOffReceiver);
        }
    }

    private Setting openSettings() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        return setting;
    }

    /**
     * Finds the preference's row in the list adapter by identity and clicks it as a user would; a
     * key that is not in the list fails the test with that key.
     */
    private static void click(Setting setting, String key) {
        ListView list = setting.getListView();
        Preference preference = setting.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void settingsStoreEachOptionAndOpenTheirScreens() {
        Setting setting = openSettings();
        click(setting, "keyRemoveActive");
        assertTrue(WallpaperUtils.isRemoveButtonActivation(app));
        click(setting, "keyRandomSelect");
        assertTrue(WallpaperUtils.isUseRandomSelect(app));
        // The animation option stays disabled until live wallpaper is turned on.
        assertFalse(setting.findPreference("keyChangeAni").isEnabled());
        click(setting, "keyLiveWallpaper");
        assertTrue(WallpaperUtils.isUseLiveWallpaper(app));
        assertTrue(setting.findPreference("keyChangeAni").isEnabled());

        // Each list dialog stores the picked position as it is: 1, 2 and 4 below.
        click(setting, "keySize");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AppHost.idle();
        assertEquals(1, WallpaperUtils.getWide(app));
        click(setting, "keyChangeAni");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        AppHost.idle();
        assertEquals(2, WallpaperUtils.getLiveWallpaperAnimation(app));
        click(setting, "keyNextImageType");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        AppHost.idle();
        assertEquals(4, WallpaperUtils.getNextImageSelection(app));

        click(setting, "keyDefaultImage");
        // The test media provider maps id 2 to the blue file, as the assert after it shows.
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(setting).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        assertEquals(blue.getAbsolutePath(), WallpaperUtils.getDefaultImage(app));
        // A pick the provider has no row for leaves the default image as it was.
        shadowOf(setting).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/99")));
        assertEquals(blue.getAbsolutePath(), WallpaperUtils.getDefaultImage(app));

        // These two options only open screens, so only the started class is checked.
        click(setting, "keyMargin");
        assertEquals(MarginSetActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        click(setting, "keyFolder");
        assertEquals(SelectFolderActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningFromSettingsWithAnotherModeTurnsAutoChangeOffAndSetsTheDefaultImage() {
        WallpaperUtils.setDefaultImage(app, blue.getAbsolutePath());
        WallpaperUtils.setOnAutoChange(app, true);
        MainActivity main = AppHost.start(AppHost.launchIntent()).get();
        main.findViewById(R.id.ibtSettings).performClick();
        // The settings screen is built separately, because Robolectric only records the start;
        // switching to live wallpaper mode there is what MainActivity reacts to.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        click(openSettings(), "keyLiveWallpaper");

        // Even a cancelled result makes MainActivity turn auto-change off, uncheck its switch and
        // install the default image.
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(WallpaperUtils.isOnAutoChange(app));
        assertFalse(((IPhoneStyleButton) main.findViewById(R.id.ipsbOnOff)).checked);
        // The wallpaper appears only after the looper has run, hence the wait.
        AppHost.waitFor(() -> AppHost.wallpaper() != null);
        assertEquals(Color.BLUE, AppHost.center(AppHost.wallpaper()));
    }

    @Test
    public void draggedCropLinesAreSavedAsMargins() {
        MarginSetActivity margins = Robolectric.buildActivity(MarginSetActivity.class).setup().get();
        CropImageSetView crop = (CropImageSetView) margins.findViewById(R.id.cisv);
        // The view is drawn into a bitmap of its own size so its pixels can be read.
        Bitmap shown = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
        crop.draw(new Canvas(shown));
        // The centre line starts in the middle of the frame.
        assertEquals(Color.RED & 0xFFFFFF, shown.getPixel((int) (crop.imgOffsetX + crop.width / 2), 1) & 0xFFFFFF);
        // The drag starts at the left edge of the image, at half height, and moves 20 px to the
        // right.
        float x = crop.imgOffsetX;
        float y = crop.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 20, y, 0));

        margins.findViewById(R.id.lySaveBtn).performClick();
        // The left margin is stored as a fraction of the image width: with a width of 200, a 20 px
        // drag gives 0.1.
        assertEquals(20f / crop.width, WallpaperUtils.getCropMarginLeft(app), 0.001f);
        assertEquals(0f, WallpaperUtils.getCropMarginRight(app), 0.001f);
        assertEquals(margins.getString(R.string.saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
