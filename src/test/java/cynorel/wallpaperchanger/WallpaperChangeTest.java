/*
 * Tests the wallpaper-changing machinery, mostly without the main screen: MainActivity's static
 * applyWallpaper, computeNextTime and decodeScaled, the AlarmReceiver broadcasts,
 * WallpaperChangeService and the WakeUpService heartbeat. Each test starts from three same-sized
 * one-colour images in one folder, named a-, b- and c- and expected to rotate in that order; a
 * colour sample shows which one became the wallpaper. Robolectric runs no started service or alarm
 * on its own, so tests read the ShadowAlarmManager and the started-service queue, then fire the
 * alarm or build the service by hand. beat, beatOnce and screenOffThenOn stage those sequences.
 */
package cynorel.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.PowerManager;
import android.view.View;
import android.widget.GridView;

import cynorel.wallpaperchanger.db.DownloadDatabase;
import cynorel.wallpaperchanger.db.DownloadInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperChangeTest {
    private Application app;
    private File red;
    private File blue;
    private File green;

    @Before
    public void storage() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        // The in-order test expects the rotation red, blue, green.
        red = AppHost.image("Pictures/Colors/a-red.png", Color.RED, 40, 30);
        blue = AppHost.image("Pictures/Colors/b-blue.png", Color.BLUE, 40, 30);
        green = AppHost.image("Pictures/Colors/c-green.png", Color.GREEN, 40, 30);
        AppHost.registerMedia();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private String nextStartedService() {
        // Pops the next started service, or returns null once the queue is empty, which ends
        // startedServices' loop.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    /** A heartbeat as WakeUpService sends it, more than 10 s after the previous one. */
    private void beat() {
        // Setting the last beat 20 s back clears that gap whatever the clock reads when the
        // broadcast arrives.
        WallpaperUtils.setLastWakeAlarmTime(app, System.currentTimeMillis() - 20_000);
        // The explicit component makes sure AlarmReceiver receives it.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).setAction("cynorel.wallpaperchanger.wakealarm"));
        AppHost.idle();
    }

    /** The services started since the last call. */
    private java.util.List<String> startedServices() {
        java.util.List<String> started = new java.util.ArrayList<String>();
        // Drains the queue, so a later call sees only starts made after this one; tests also call
        // it just to discard earlier starts.
        for (String name = nextStartedService(); name != null; name = nextStartedService()) {
            started.add(name);
        }
        return started;
    }

    @Test
    public void anImageBecomesTheWallpaperAtScreenSizeFromItsEffectCopyWhenItHasOne() throws Exception {
        MainActivity.applyWallpaper(app, red.getAbsolutePath(), false);
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));
        android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The wallpaper takes the screen's size, not the image's 40 x 30.
        assertEquals(screen.widthPixels, AppHost.wallpaper().getWidth());
        assertEquals(screen.heightPixels, AppHost.wallpaper().getHeight());

        // An effect copy recorded with source red and effectType 1 replaces red whenever red is
        // applied, so the wallpaper turns yellow.
        File copy = AppHost.image("Wallpaper Download/temp/copy.png", Color.YELLOW, 40, 30);
        DownloadDatabase effects = new DownloadDatabase(app);
        DownloadInfo info = new DownloadInfo();
        info.source = red.getAbsolutePath();
        info.fileName = copy.getName();
        info.effectType = 1;
        effects.insert(info);
        effects.close();
        MainActivity.applyWallpaper(app, red.getAbsolutePath(), false);
        assertEquals(Color.YELLOW, AppHost.center(AppHost.wallpaper()));
    }

    @Test
    public void theAlarmChangesToTheNextImageAndSetsTheNextAlarm() {
        AppHost.select(red, blue);
        WallpaperUtils.setOnAutoChange(app, true);
        // Interval 13 is the one-hour step in STEPS.
        WallpaperUtils.setInterval(app, 13);
        // Red as current makes blue the next image.
        WallpaperUtils.setCurrentWallpaperFilePath(app, red.getAbsolutePath());

        // The ALARM action schedules the next alarm and starts WallpaperChangeService instead of
        // changing the wallpaper itself.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).setAction("cynorel.wallpaperchanger.ALARM"));
        AppHost.idle();
        long next = WallpaperUtils.getWallpaperChangeTime(app);
        assertEquals(next, alarms().peekNextScheduledAlarm().triggerAtTime);
        assertTrue(next > new java.util.Date().getTime());
        assertEquals(MainActivity.WallpaperChangeService.class.getName(), nextStartedService());

        // The recorded service is built and started by hand; that is what sets blue.
        Robolectric.buildService(MainActivity.WallpaperChangeService.class, new Intent()).create().startCommand(0, 1);
        assertEquals(Color.BLUE, AppHost.center(AppHost.wallpaper()));
    }

    /** Opens the image's property panel, presses its Set wallpaper button and returns the new wallpaper. */
    private static Bitmap setFromPanel(MainActivity activity, File image) {
        GridView grid = (GridView) activity.findViewById(R.id.gvImageList);
        int position = 0;
        // The position comes from imageItems, which matches the grid in this single-folder setup.
        while (!image.getAbsolutePath().equals(activity.imageItems.get(position).getPath())) {
            position++;
        }
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.ivImage2).performClick();
        AppHost.idle();
        Bitmap before = AppHost.wallpaper();
        activity.findViewById(R.id.btSetWallpaper).performClick();
        // Waits for a new Bitmap object, not new pixels; KeptWallpaper stores a copy on every set,
        // so even the same image set twice returns.
        AppHost.waitFor(() -> AppHost.wallpaper() != before);
        return AppHost.wallpaper();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void afterThePanelIsShownAWideWallpaperSpansOneAndAHalfScreensAndTheGridFitsTheScreen() throws Exception {
        File landscape = AppHost.image("Pictures/Colors/d-landscape.png", Color.MAGENTA, 400, 100);
        File portrait = AppHost.image("Pictures/Colors/e-portrait.png", Color.CYAN, 100, 400);
        MainActivity activity = AppHost.start(AppHost.launchIntent()).get();
        // The qualifier gives a 320 x 470 pixel screen at mdpi; the grid's second cell must end
        // inside its width.
        View right = ((GridView) activity.findViewById(R.id.gvImageList)).getChildAt(1);
        int[] at = new int[2];
        right.getLocationOnScreen(at);
        assertTrue(at[0] + right.getWidth() <= 320);

        // A first set with wide 0 shows the panel once before the wide cases.
        WallpaperUtils.setWide(app, 0);
        setFromPanel(activity, portrait);
        WallpaperUtils.setWide(app, 1);
        Bitmap wide = setFromPanel(activity, landscape);
        // With wide 1 the 400 x 100 landscape spans at least one and a half screens (320 x 1.5 =
        // 480) and is filled edge to edge at mid height.
        assertTrue(wide.getWidth() >= 480);
        assertEquals(Color.MAGENTA, wide.getPixel(0, wide.getHeight() / 2));
        assertEquals(Color.MAGENTA, wide.getPixel(wide.getWidth() - 1, wide.getHeight() / 2));
        // Wide 2 widens the landscape image too but keeps the portrait one at the screen's 320.
        WallpaperUtils.setWide(app, 2);
        assertTrue(setFromPanel(activity, landscape).getWidth() >= 480);
        assertEquals(320, setFromPanel(activity, portrait).getWidth());
    }

    @Test
    public void inOrderTheRotationWrapsAndRandomShowsEachImageOnceARound() {
        AppHost.select(red, blue, green);
        // From red, the in-order rotation gives blue, green, then wraps to red.
        WallpaperUtils.setCurrentWallpaperFilePath(app, red.getAbsolutePath());
        int[] expected = { Color.BLUE, Color.GREEN, Color.RED };
        for (int color : expected) {
            MainActivity.applyWallpaper(app, "", false);
            assertEquals(color, AppHost.center(AppHost.wallpaper()));
        }

        WallpaperUtils.setUseRandomSelect(app, true);
        Set<Integer> round = new HashSet<Integer>();
        // Three random picks in a row must cover all three images.
        for (int i = 0; i < 3; i++) {
            MainActivity.applyWallpaper(app, "", false);
            round.add(AppHost.center(AppHost.wallpaper()));
        }
        assertEquals(3, round.size());
        // A new round never starts with the image that ended the last one.
        for (int i = 0; i < 9; i++) {
            int last = AppHost.center(AppHost.wallpaper());
            MainActivity.applyWallpaper(app, "", false);
            assertTrue(last != AppHost.center(AppHost.wallpaper()));
        }
    }

    @Test
    public void randomSelectDrawsFromFavouriteFoldersAndStopsWhenOneIsRemoved() throws Exception {
        // This folder is only a favourite; none of its images is selected.
        File other = AppHost.image("Pictures/Other/other.png", Color.MAGENTA, 40, 30);
        WallpaperUtils.setUseRandomSelect(app, true);
        cynorel.wallpaperchanger.db.FavoriteDatabase favorites = new cynorel.wallpaperchanger.db.FavoriteDatabase(app);
        cynorel.wallpaperchanger.db.FavoriteItem item = new cynorel.wallpaperchanger.db.FavoriteItem();
        item.path = other.getParent();
        favorites.insert(item);
        // With random select and one favourite folder, its only image is chosen.
        MainActivity.applyWallpaper(app, "", false);
        assertEquals(Color.MAGENTA, AppHost.center(AppHost.wallpaper()));

        favorites.deleteById(item.id);
        AppHost.select(red);
        // With the favourite deleted and only red selected, two applies both give red, so no image
        // from the removed favourite comes back.
        MainActivity.applyWallpaper(app, "", false);
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));
        MainActivity.applyWallpaper(app, "", false);
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));
    }

    @Test
    public void whenTheScreenTurnsOffTheChangeWaitsForIt() {
        AppHost.select(red);
        WallpaperUtils.setOnAutoChange(app, true);
        WallpaperUtils.setInterval(app, 20);
        WallpaperUtils.setChangeWhenScreenOff(app, true);
        // With the screen on, the change is deferred and nothing is set.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);

        MainActivity.applyWallpaper(app, "", false);
        assertNull(AppHost.wallpaper());
        ShadowAlarmManager.ScheduledAlarm check = alarms().peekNextScheduledAlarm();
        // It schedules a CHECK_SCREEN_OFF alarm instead.
        assertEquals("cynorel.wallpaperchanger.CHECK_SCREEN_OFF", shadowOf(check.operation).getSavedIntent().getAction());

        // Screen off, then that alarm fired by hand: the change is flagged as made while off and
        // WallpaperChangeService is started.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        alarms().fireAlarm(check);
        AppHost.idle();
        assertTrue(WallpaperUtils.isChangedScreenOff(app));
        assertEquals(MainActivity.WallpaperChangeService.class.getName(), nextStartedService());
        Robolectric.buildService(MainActivity.WallpaperChangeService.class, new Intent()).create().startCommand(0, 1);
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));
    }

    /** Two interval-20 alarms: the screen is off at the first and on again at the second. */
    private void screenOffThenOn() {
        for (boolean on : new boolean[] { false, true }) {
            shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(on);
            app.sendBroadcast(new Intent(app, AlarmReceiver.class).setAction("cynorel.wallpaperchanger.ALARM"));
            AppHost.idle();
        }
    }

    @Test
    public void theScreenComingBackOnChangesOnlyWhileChangingIsNotPaused() {
        WallpaperUtils.setOnAutoChange(app, true);
        WallpaperUtils.setInterval(app, 20);
        // With live wallpaper in use the off-then-on alarms start no WallpaperChangeService; with
        // it off they start one.
        WallpaperUtils.setUseLiveWallpaper(app, true);
        screenOffThenOn();
        assertFalse(startedServices().contains(MainActivity.WallpaperChangeService.class.getName()));

        WallpaperUtils.setUseLiveWallpaper(app, false);
        screenOffThenOn();
        assertTrue(startedServices().contains(MainActivity.WallpaperChangeService.class.getName()));
    }

    /** Starts WakeUpService, whose heartbeat loop is stopped by its first beat. */
    private ServiceController<WakeUpService> beatOnce() {
        ServiceController<WakeUpService> controller = Robolectric.buildService(WakeUpService.class).create();
        WakeUpService service = controller.get();
        // Robolectric's SystemClock.sleep returns at once, so the loop would not wait between beats.
        ReflectionHelpers.setField(service, "mBase", new ContextWrapper(service.getBaseContext()) {
            @Override
            public void sendBroadcast(Intent intent) {
                service.running = false;
                super.sendBroadcast(intent);
            }
        });
        return controller.startCommand(0, 1);
    }

    private void assertOneBeat() {
        // Exactly one broadcast has been sent in the test so far, and it is the heartbeat.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals("cynorel.wallpaperchanger.wakealarm", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void theKeepAliveServiceBeatsMakesUpAMissedChangeOnceAndIsRestartedWhenSilent() throws Exception {
        AppHost.select(red, blue);
        WallpaperUtils.setOnAutoChange(app, true);
        WallpaperUtils.setInterval(app, 13);
        WallpaperUtils.setCurrentWallpaperFilePath(app, red.getAbsolutePath());
        // The next change is an hour away, so the first beat must change nothing.
        WallpaperUtils.setWallpaperChangeTime(app, System.currentTimeMillis() + 3600_000L);
        ServiceController<WakeUpService> controller = beatOnce();
        // The beat comes from WakeUpService.wallpaperThread; join waits up to 5 s for that thread
        // to end.
        WakeUpService.wallpaperThread.join(5000);
        assertOneBeat();
        // Idling delivers the beat to AlarmReceiver, which records its time and schedules an
        // alarm.
        AppHost.idle();
        assertTrue(WallpaperUtils.getLastWakeAlarmTime(app) > 0);
        assertNotNull(alarms().peekNextScheduledAlarm());
        assertFalse(startedServices().contains(MainActivity.WallpaperChangeService.class.getName()));

        // The hour is over and its alarm was not delivered: the next beat makes the change, once.
        WallpaperUtils.setWallpaperChangeTime(app, System.currentTimeMillis() - 1000);
        beat();
        assertTrue(startedServices().contains(MainActivity.WallpaperChangeService.class.getName()));
        Robolectric.buildService(MainActivity.WallpaperChangeService.class, new Intent()).create().startCommand(0, 1);
        assertEquals(Color.BLUE, AppHost.center(AppHost.wallpaper()));
        // The change also moves the change time into the future, so the second beat finds nothing
        // due.
        assertTrue(WallpaperUtils.getWallpaperChangeTime(app) > System.currentTimeMillis());
        beat();
        assertFalse(startedServices().contains(MainActivity.WallpaperChangeService.class.getName()));

        // Destroying the service leaves a restartservice alarm; the loop keeps the last such alarm
        // it finds.
        controller.destroy();
        ShadowAlarmManager.ScheduledAlarm restart = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if ("cynorel.wallpaperchanger.restartservice".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                restart = alarm;
            }
        }
        // Drains earlier starts so only the restart's start is seen.
        startedServices();
        alarms().fireAlarm(restart);
        AppHost.idle();
        assertEquals(WakeUpService.class.getName(), nextStartedService());

        // A broadcast with no action restarts WakeUpService when the last beat is a minute old,
        // and starts nothing when it is fresh.
        WallpaperUtils.setLastWakeAlarmTime(app, System.currentTimeMillis() - 60_000);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        AppHost.idle();
        assertEquals(WakeUpService.class.getName(), nextStartedService());
        WallpaperUtils.setLastWakeAlarmTime(app, System.currentTimeMillis());
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        AppHost.idle();
        assertNull(nextStartedService());
    }

    @Test
    public void aKeepAliveServiceStartedAgainBeatsWhileTheOldThreadStillSleeps() throws Exception {
        WallpaperUtils.setOnAutoChange(app, true);
        java.util.concurrent.CountDownLatch inLoop = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch sleeping = new java.util.concurrent.CountDownLatch(1);
        ServiceController<WakeUpService> first = Robolectric.buildService(WakeUpService.class).create();
        // The old thread is held in its loop, as its 30 s sleep would hold it.
        ReflectionHelpers.setField(first.get(), "mBase", new ContextWrapper(first.get().getBaseContext()) {
            @Override
            public void sendBroadcast(Intent intent) {
                // Tells the test the old thread is in its loop, then holds it there until
                // released.
                inLoop.countDown();
                try {
                    sleeping.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        first.startCommand(0, 1);
        // Waits until the old thread is inside the loop before destroying the first service.
        inLoop.await();
        Thread old = WakeUpService.wallpaperThread;
        first.destroy();

        // The new service must beat although the old thread is still blocked.
        beatOnce();
        WakeUpService.wallpaperThread.join(5000);
        // Released afterwards, the old thread sends nothing, since this override never calls
        // super, so the one beat counted is the new one.
        sleeping.countDown();
        old.join(5000);
        assertOneBeat();
    }

    @Test
    public void unlockingMakesAChangeThatFellDueWhileLocked() {
        AppHost.select(red);
        WallpaperUtils.setOnAutoChange(app, true);
        // The change fell due 10 s ago.
        WallpaperUtils.setWallpaperChangeTime(app, System.currentTimeMillis() - 10_000);

        // ACTION_USER_PRESENT makes the overdue change at once and moves the change time forward.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppHost.waitFor(() -> AppHost.wallpaper() != null);
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));
        assertTrue(WallpaperUtils.getWallpaperChangeTime(app) > new java.util.Date().getTime());
    }

    @Test
    public void bootSetsUpTheScheduleAndTheService() {
        WallpaperUtils.setOnAutoChange(app, true);
        // Boot schedules the ALARM alarm and starts WakeUpService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle();

        assertEquals("cynorel.wallpaperchanger.ALARM",
                shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
        assertEquals(WakeUpService.class.getName(), nextStartedService());
    }
    /**
     * Pairs each interval index with its step in seconds for indices 0 to 16; 17 to 19 are
     * day-based and tested separately.
     */
    private static final int[][] STEPS = {
            { 0, 3 }, { 1, 4 }, { 2, 5 }, { 3, 10 }, { 4, 20 }, { 5, 30 }, { 6, 60 }, { 7, 120 }, { 8, 180 },
            { 9, 300 }, { 10, 600 }, { 11, 1200 }, { 12, 1800 }, { 13, 3600 }, { 14, 3 * 3600 },
            { 15, 6 * 3600 }, { 16, 12 * 3600 } };

    @Test
    public void theNextChangeFallsOnTheIntervalsNextBoundary() {
        for (int[] step : STEPS) {
            WallpaperUtils.setInterval(app, step[0]);
            // computeNextTime reads the clock through java.util.Date.
            long before = new java.util.Date().getTime();
            java.util.Calendar next = MainActivity.computeNextTime(app, false);
            long after = new java.util.Date().getTime();
            long seconds = next.getTimeInMillis() / 1000;
            // The next time is after now and at most one step later, e.g. within 600 s for index
            // 10.
            assertTrue(next.getTimeInMillis() > before && next.getTimeInMillis() <= after + step[1] * 1000L);
            // Adding the zone offset turns UTC seconds into local seconds, so the boundary is
            // checked in local time: step 600 needs a local second count divisible by 600, a whole
            // ten minutes.
            long local = seconds + next.getTimeZone().getOffset(next.getTimeInMillis()) / 1000;
            assertEquals("interval " + step[0], 0, local % step[1]);
        }
        // Index 17 lands on the next midnight, 18 on a Monday and 19 on the first of the month,
        // each at 00:00.
        int[][] days = { { 17, java.util.Calendar.HOUR_OF_DAY }, { 18, java.util.Calendar.DAY_OF_WEEK },
                { 19, java.util.Calendar.DAY_OF_MONTH } };
        for (int[] day : days) {
            WallpaperUtils.setInterval(app, day[0]);
            java.util.Calendar next = MainActivity.computeNextTime(app, false);
            assertTrue(next.getTimeInMillis() > new java.util.Date().getTime());
            // Hour plus minute is 0 only when both are 0.
            assertEquals(0, next.get(java.util.Calendar.HOUR_OF_DAY) + next.get(java.util.Calendar.MINUTE));
            int expected = day[0] == 18 ? java.util.Calendar.MONDAY : day[0] == 19 ? 1 : 0;
            assertEquals(expected, next.get(day[1]));
        }
    }

    /** Renders a 40 x 20 image, red on the left half and blue on the right, into 100 x 100. */
    private Bitmap render(int fitting, int drawPosition) throws Exception {
        File halves = new File(red.getParentFile(), "halves.png");
        // Written once per test and reused by later render calls.
        if (!halves.exists()) {
            Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.RED);
            new android.graphics.Canvas(image).drawRect(20, 0, 40, 20, new android.graphics.Paint() {
                {
                    setColor(Color.BLUE);
                }
            });
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(halves)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ImageRecord record = new ImageRecord();
        record.path = halves.getAbsolutePath();
        record.fitting = fitting;
        record.drawPosition = drawPosition;
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the bounds are decoded; decodeScaled takes them as an argument.
        android.graphics.BitmapFactory.decodeFile(record.path, bounds);
        return MainActivity.decodeScaled(app, record, 100, 100, bounds);
    }

    @Test
    public void eachFittingDrawsItsRectangle() throws Exception {
        // Fitting 0 scales 40 x 20 to 100 x 50 and centres it vertically, so (50, 10) stays black
        // while red fills the left and blue the right.
        Bitmap width = render(0, -1);
        assertEquals(Color.BLACK, width.getPixel(50, 10));
        assertEquals(Color.RED, width.getPixel(10, 50));
        assertEquals(Color.BLUE, width.getPixel(90, 50));
        // Fitting 2 also leaves the top band black.
        assertEquals(Color.BLACK, render(2, -1).getPixel(50, 10));

        // Fitting 1 fills the height and crops the width: drawPosition 0 shows the red left half
        // across the whole width, 1 the blue right half.
        Bitmap left = render(1, 0);
        assertEquals(Color.RED, left.getPixel(90, 50));
        Bitmap right = render(1, 1);
        assertEquals(Color.BLUE, right.getPixel(10, 50));
        // Centred, the 200-pixel-wide image shows its middle: red up to x 50, blue after it.
        Bitmap center = render(1, -1);
        assertEquals(Color.RED, center.getPixel(20, 50));
        assertEquals(Color.BLUE, center.getPixel(80, 50));
        assertEquals(Color.RED, render(4, -1).getPixel(20, 50));

        // Fitting 3 stretches to the full 100 x 100, red in the top-left corner and blue in the
        // bottom-right.
        Bitmap stretch = render(3, -1);
        assertEquals(Color.RED, stretch.getPixel(10, 2));
        assertEquals(Color.BLUE, stretch.getPixel(90, 97));
    }

    @Test
    public void cropMarginsLeaveTheirBandsEmpty() throws Exception {
        // With margins 0.2 and 0.1 the left 20 pixels and the top 10 pixels stay black, while (30,
        // 50) is red.
        WallpaperUtils.setCropMargins(app, 0.2f, 0.1f, 0f, 0f);
        Bitmap stretch = render(3, -1);
        assertEquals(Color.BLACK, stretch.getPixel(10, 50));
        assertEquals(Color.BLACK, stretch.getPixel(50, 5));
        assertEquals(Color.RED, stretch.getPixel(30, 50));

        // With wide 1 the left band is no longer kept empty, so (10, 50) is red.
        WallpaperUtils.setWide(app, 1);
        assertEquals(Color.RED, render(3, -1).getPixel(10, 50));
    }
}
