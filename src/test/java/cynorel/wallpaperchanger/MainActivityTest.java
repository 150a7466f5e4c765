/*
 * Drives MainActivity under Robolectric through its visible controls: each test seeds two
 * one-colour images in separate folders, starts the launcher activity, then clicks grid cells,
 * panel labels, spinners, menu items and dialog buttons and checks the activity's fields, its
 * database and the wallpaper. The private helpers wrap the repeated steps: start stores the
 * activity in the field the instance helpers read, so it has to run before them, and openFolder,
 * openPanel and answer wait for the work their clicks set off. Colours identify images, so a red
 * sample from the wallpaper means the red file was set.
 */
package cynorel.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File red;
    private File blue;
    /**
     * Set by start, or directly by tests that need the controller; every view helper except answer
     * reads it.
     */
    private MainActivity activity;

    /**
     * Runs before each test; registerMedia comes last, once both files and their dates are in
     * place.
     */
    @Before
    public void storage() throws Exception {
        AppHost.newProcess();
        red = AppHost.image("Pictures/Red/red.png", Color.RED, 40, 30);
        blue = AppHost.image("DCIM/Blue/blue.png", Color.BLUE, 30, 40);
        // Distinct modification times give the two images a fixed age order, blue being newer; the
        // first test expects red's folder at index 0.
        red.setLastModified(1_000_000_000L);
        blue.setLastModified(2_000_000_000L);
        AppHost.registerMedia();
    }

    private MainActivity start() {
        // Keeps the started activity in the field so the view helpers can reach it.
        activity = AppHost.start(AppHost.launchIntent()).get();
        return activity;
    }

    private GridView folders() {
        return (GridView) activity.findViewById(R.id.gvFolderList);
    }

    private GridView images() {
        return (GridView) activity.findViewById(R.id.gvImageList);
    }

    private View imageCell(int position) {
        // Asks the adapter for a new cell with no view to reuse, so the click listeners the
        // adapter attaches to that cell are the ones exercised.
        return images().getAdapter().getView(position, null, images());
    }

    private void openFolder(String folder) {
        // The grid's positions follow folderPaths, so the folder's index there serves as both
        // position and id.
        int position = activity.folderPaths.indexOf(folder);
        folders().performItemClick(null, position, position);
        // The folder switch completes asynchronously; waiting for currentFolder keeps later
        // image-grid reads from seeing the previous folder.
        AppHost.waitFor(() -> folder.equals(activity.currentFolder));
    }

    private void openPanel(int position) {
        // Clicking the thumbnail (ivImage2) opens the property panel for that image; idling lets
        // the panel finish filling before assertions run.
        imageCell(position).findViewById(R.id.ivImage2).performClick();
        AppHost.idle();
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Presses a button, for example DialogInterface.BUTTON_POSITIVE, on the most recently shown
     * AlertDialog and idles so the caller can assert on its effect at once.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        AppHost.idle();
    }

    private void pressBack() {
        // Sends a full down/up pair, as a real key press would, so the activity's own key handling
        // decides what back does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsFoldersAndTheCurrentFoldersImages() {
        start();

        // folderPaths order: red's folder, blue's folder, the download folder, then the
        // selected-images entry, which is a label string rather than a path.
        assertEquals(red.getParent(), activity.folderPaths.get(0));
        assertEquals(blue.getParent(), activity.folderPaths.get(1));
        assertEquals(activity.downloadFolder, activity.folderPaths.get(2));
        assertEquals(activity.getString(R.string.selected_image_folder), activity.folderPaths.get(3));
        assertEquals(4, folders().getAdapter().getCount());
        // With no saved state the first folder becomes current.
        assertEquals(red.getParent(), activity.currentFolder);
        assertEquals(1, images().getAdapter().getCount());
        ImageView thumbnail = (ImageView) imageCell(0).findViewById(R.id.ivImage2);
        // Thumbnails load asynchronously, so the test waits until the cell holds a BitmapDrawable
        // before sampling its pixel (0, 0).
        AppHost.waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.RED, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void tappingAFolderMakesItCurrent() {
        start();
        openFolder(blue.getParent());

        assertEquals(1, images().getAdapter().getCount());
        // The image adapter's items are WallpaperState objects; after the switch the only one is
        // blue.
        assertEquals(blue.getAbsolutePath(), ((WallpaperState) images().getAdapter().getItem(0)).getPath());
    }

    @Test
    public void tickingAnImageAddsItToTheRotationAndUntickingRemovesIt() {
        start();
        // Ticking the checkbox writes the image as checked to the database, marks the in-memory
        // item and turns the panel's button label to uncheck.
        imageCell(0).findViewById(R.id.chkImage).performClick();
        assertTrue(activity.database.hasChecked(red.getAbsolutePath()));
        assertTrue(activity.imageItems.get(0).isSelected());
        assertEquals(activity.getString(R.string.uncheck), label(R.id.btCheck));

        imageCell(0).findViewById(R.id.chkImage).performClick();
        // With no custom setting left, unticking deletes the row: findByPath then returns a record
        // whose id is -1.
        assertEquals(-1, activity.database.findByPath(red.getAbsolutePath()).id);
        assertEquals(activity.getString(R.string.check), label(R.id.btCheck));
    }

    @Test
    public void longPressOnAFolderSelectsAllItsImagesThenUnselectsThem() {
        start();
        for (int round = 0; round < 2; round++) {
            // The listener is called directly; position and id 1 pick blue's folder in the order
            // the first test checks.
            folders().getOnItemLongClickListener().onItemLongClick(folders(), null, 1, 1);
            answer(DialogInterface.BUTTON_POSITIVE);
            // The same long press toggles: round 0 selects the folder's images, round 1 unselects
            // them.
            boolean selected = round == 0;
            // The folder's images are written in the background, so the test polls the database
            // instead of asserting at once.
            AppHost.waitFor(() -> activity.database.hasChecked(blue.getAbsolutePath()) == selected);
            // imageItems spans every folder, and index 1 is blue.
            assertEquals(selected, activity.imageItems.get(1).isSelected());
        }
        // Red, in another folder, is untouched by both rounds.
        assertFalse(activity.database.hasChecked(red.getAbsolutePath()));
    }

    @Test
    public void tappingAnImageOpensItsPanelAndSavesItsSettings() {
        start();
        openPanel(0);
        // The panel opens for red, records its path as selectedPath and gives the preview a
        // background.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyProperty).getVisibility());
        assertEquals(red.getAbsolutePath(), activity.selectedPath);
        assertNotNull(activity.findViewById(R.id.ivPropertyImage).getBackground());

        // Each wide label stores its value as soon as it is clicked: tvWide stores 1, tvNormal 0.
        activity.findViewById(R.id.tvWide).performClick();
        assertEquals(1, activity.database.findByPath(red.getAbsolutePath()).wide);
        activity.findViewById(R.id.tvNormal).performClick();
        assertEquals(0, activity.database.findByPath(red.getAbsolutePath()).wide);

        ((Spinner) activity.findViewById(R.id.spIndividualFitting)).setSelection(2);
        // Spinner selections are delivered through the looper, so idling is needed before reading
        // the record; spinner position 2 is stored as fitting 1.
        AppHost.idle();
        assertEquals(1, activity.database.findByPath(red.getAbsolutePath()).fitting);
        // This fitting reveals the position row (lySetPos), whose tvRight stores drawPosition 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lySetPos).getVisibility());
        activity.findViewById(R.id.tvRight).performClick();
        assertEquals(1, activity.database.findByPath(red.getAbsolutePath()).drawPosition);
    }
    @Test
    public void panelButtonsCheckPreviewSetAndEdit() {
        start();
        openPanel(0);
        // Pins selectedIndex to red's position 0 before the check button is pressed.
        activity.selectedIndex = 0;
        activity.findViewById(R.id.btCheck).performClick();
        assertTrue(activity.database.hasChecked(red.getAbsolutePath()));
        assertEquals(activity.getString(R.string.uncheck), label(R.id.btCheck));

        // Preview and Effect each start their own activity with the image's path in the
        // "imagepath" extra.
        activity.findViewById(R.id.btPreview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(red.getAbsolutePath(), preview.getStringExtra("imagepath"));

        activity.findViewById(R.id.btEffect).performClick();
        Intent effect = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectViewActivity.class.getName(), effect.getComponent().getClassName());
        assertEquals(red.getAbsolutePath(), effect.getStringExtra("imagepath"));

        activity.findViewById(R.id.btSetWallpaper).performClick();
        // The wallpaper is set off the main thread, so the test polls until the WallpaperManager
        // holds a bitmap.
        AppHost.waitFor(() -> AppHost.wallpaper() != null);
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));
    }

    @Test
    public void removeInDeleteModeDeletesTheFileAfterConfirming() {
        // Delete mode is a stored preference, set before start so the panel is built with it.
        WallpaperUtils.setRemoveButtonActivation(RuntimeEnvironment.getApplication(), true);
        start();
        openPanel(0);
        // In delete mode the check button is hidden and Remove deletes the file instead.
        assertEquals(View.GONE, activity.findViewById(R.id.btCheck).getVisibility());
        activity.findViewById(R.id.btRemove).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        assertFalse(red.exists());
        // After confirming, imageItems holds blue alone, red's folder grid is empty and the panel
        // has closed.
        assertEquals(1, activity.imageItems.size());
        assertEquals(0, images().getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.lyProperty).getVisibility());
    }

    @Test
    public void selectedEntryListsSelectedImagesAndFavouritesAndItsXUnselects() {
        // Random select is on, so a favourite folder also shows up in the selected-images list.
        WallpaperUtils.setUseRandomSelect(RuntimeEnvironment.getApplication(), true);
        cynorel.wallpaperchanger.db.FavoriteItem favourite = new cynorel.wallpaperchanger.db.FavoriteItem();
        favourite.path = blue.getParent();
        // The favourite is stored before start so the activity reads it while loading.
        new cynorel.wallpaperchanger.db.FavoriteDatabase(RuntimeEnvironment.getApplication()).insert(favourite);
        start();
        imageCell(0).findViewById(R.id.chkImage).performClick();
        // folderLabel names the selected-images entry; it lists the ticked red image and the blue
        // favourite folder.
        openFolder(activity.folderLabel);
        assertEquals(2, images().getAdapter().getCount());
        // The image's cell, shown again as the favourite, does not open the image's panel.
        View cell = imageCell(0);
        // Passing red's cell as the view to reuse makes the adapter rebind it to position 1, the
        // favourite; its thumbnail must then act for the favourite.
        images().getAdapter().getView(1, cell, images()).findViewById(R.id.ivImage2).performClick();
        AppHost.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.lyProperty).getVisibility());

        // The X (ivRemove) on a selected image unticks it and drops it from this list, leaving the
        // favourite.
        imageCell(0).findViewById(R.id.ivRemove).performClick();
        assertFalse(activity.database.hasChecked(red.getAbsolutePath()));
        assertEquals(1, images().getAdapter().getCount());
    }

    @Test
    public void intervalSpinnerStoresItAndSchedulesTheNextChange() {
        start();
        imageCell(0).findViewById(R.id.chkImage).performClick();
        // Auto change is switched on before the spinner fires, so the new interval also schedules
        // the next alarm.
        WallpaperUtils.setOnAutoChange(activity, true);
        ((Spinner) activity.findViewById(R.id.spInterval)).setSelection(13);
        // Index 13 is the one-hour step (STEPS in WallpaperChangeTest pairs 13 with 3600 s), so
        // the next change lies within the coming hour.
        AppHost.idle();

        assertEquals(13, WallpaperUtils.getInterval(activity));
        long next = WallpaperUtils.getWallpaperChangeTime(activity);
        // The scheduled alarm's trigger time equals the stored change time.
        assertEquals(next, shadowOf(activity.getSystemService(android.app.AlarmManager.class))
                .peekNextScheduledAlarm().triggerAtTime);
        long now = new java.util.Date().getTime();
        assertTrue(next > now && next <= now + 3600_000L);
        // The toast's prefix is matched literally, as the app spells it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Auto Change stared. Next change time is "));
    }

    @Test
    public void fittingSpinnerStoresItAndRedrawsTheOpenPreview() {
        start();
        openPanel(0);
        // Keeps the current preview drawable to show that changing the global fitting rebuilds it.
        android.graphics.drawable.Drawable before = activity.findViewById(R.id.ivPropertyImage).getBackground();
        ((Spinner) activity.findViewById(R.id.spFitting)).setSelection(3);
        AppHost.idle();

        assertEquals(3, WallpaperUtils.getFitting(activity));
        // A reference comparison: a new Drawable object means the preview was redrawn.
        assertTrue(before != activity.findViewById(R.id.ivPropertyImage).getBackground());
    }

    @Test
    public void autoChangeSwitchOnSetsAnImageAndStartsTheServiceOffStopsIt() {
        start();
        // A ticked image is needed so switching on has something to set.
        imageCell(0).findViewById(R.id.chkImage).performClick();
        IPhoneStyleButton onOff = (IPhoneStyleButton) activity.findViewById(R.id.ipsbOnOff);
        // Switching on stores the flag, starts WakeUpService, sets a wallpaper from the rotation
        // and ends with a widget-update broadcast.
        onOff.performClick();
        assertTrue(WallpaperUtils.isOnAutoChange(activity));
        assertEquals(WakeUpService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        AppHost.waitFor(() -> AppHost.wallpaper() != null);
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));
        Intent widget = shadowOf(activity).getBroadcastIntents().get(shadowOf(activity).getBroadcastIntents().size() - 1);
        assertEquals(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE, widget.getAction());

        // A default image is stored before switching off; switching off then shows it, which the
        // test sees as blue.
        WallpaperUtils.setDefaultImage(activity, blue.getAbsolutePath());
        onOff.performClick();
        assertFalse(WallpaperUtils.isOnAutoChange(activity));
        assertEquals(WakeUpService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        AppHost.waitFor(() -> AppHost.center(AppHost.wallpaper()) == Color.BLUE);
    }

    @Test
    public void menuNextImageSetsTheNextSelectedImageWithAutoChangeOffOrOn() {
        start();
        // Ticks red, then blue in its own folder, so the rotation holds both.
        imageCell(0).findViewById(R.id.chkImage).performClick();
        openFolder(blue.getParent());
        imageCell(0).findViewById(R.id.chkImage).performClick();
        // With auto change off, Next image sets the first selected image, red.
        shadowOf(activity).clickMenuItem(R.id.menu_next_image);
        AppHost.waitFor(() -> AppHost.wallpaper() != null);
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));

        // With auto change on, the same item walks the rotation: blue, then it wraps to red.
        WallpaperUtils.setOnAutoChange(activity, true);
        for (int expected : new int[] { Color.BLUE, Color.RED }) {
            shadowOf(activity).clickMenuItem(R.id.menu_next_image);
            AppHost.waitFor(() -> AppHost.center(AppHost.wallpaper()) == expected);
        }
    }

    @Test
    public void menuRemoveAllUnselectsEveryImageAfterConfirming() {
        start();
        imageCell(0).findViewById(R.id.chkImage).performClick();
        openFolder(blue.getParent());
        imageCell(0).findViewById(R.id.chkImage).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_remove_all);
        answer(DialogInterface.BUTTON_POSITIVE);

        // Unselecting runs in the background, so both the in-memory items and the database are
        // polled.
        AppHost.waitFor(() -> !activity.imageItems.get(0).isSelected() && !activity.imageItems.get(1).isSelected());
        AppHost.waitFor(() -> !activity.database.hasChecked(red.getAbsolutePath())
                && !activity.database.hasChecked(blue.getAbsolutePath()));
    }

    @Test
    public void menuSettingsOpensTheSettingsScreen() {
        start();
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesThePanelElseAsksForASecondPress() {
        start();
        openPanel(0);
        // The first press closes the open panel without finishing; with no panel open, one press
        // only shows a toast and a second finishes.
        pressBack();
        assertEquals(View.GONE, activity.findViewById(R.id.lyProperty).getVisibility());
        assertFalse(activity.isFinishing());

        pressBack();
        assertEquals(activity.getString(R.string.ask_exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartShowsTheUsageNoticeOnce() {
        start();
        // The first start shows a dialog holding tvNotice.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertTrue(((TextView) notice.findViewById(R.id.tvNotice)).getText().toString().contains("Wallpaper changer Usage"));
        notice.dismiss();

        // Reset forgets earlier dialogs so only one raised by the second start can be seen.
        ShadowDialog.reset();
        AppHost.start(AppHost.launchIntent());
        // The second start shows either no dialog or one without the notice view.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.tvNotice) == null);
    }

    @Test
    public void scrollingClosesThePanelAndPositionsSurviveRecreation() {
        ActivityController<MainActivity> controller = AppHost.start(AppHost.launchIntent());
        activity = controller.get();
        openFolder(blue.getParent());
        openPanel(0);
        // The scroll callback is called directly; reaching the idle state closes the panel.
        activity.onScrollStateChanged(images(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.lyProperty).getVisibility());

        // recreate destroys and rebuilds the activity; the new instance must come back with folder
        // scroll position 1 (blue) and blue as current folder.
        controller.recreate();
        activity = controller.get();
        // The image adapter is rebuilt asynchronously, so the test waits for it before reading
        // restored fields.
        AppHost.waitFor(() -> activity.imageAdapter != null);
        assertEquals(1, activity.folderScrollPos);
        assertEquals(blue.getParent(), activity.currentFolder);
    }

    @Test
    public void aChangeHeldBackInFrontIsAppliedOnLeaving() {
        ActivityController<MainActivity> controller = AppHost.start(AppHost.launchIntent());
        activity = controller.get();
        imageCell(0).findViewById(R.id.chkImage).performClick();
        WallpaperUtils.setOnAutoChange(activity, true);
        // An empty path asks for the next image in the rotation; with auto change on while the
        // activity is in front, nothing is set yet.
        MainActivity.applyWallpaper(activity, "", false);
        assertNull(AppHost.wallpaper());
        // Auto change is off again before pausing, yet the pause still applies the held change,
        // giving red.
        WallpaperUtils.setOnAutoChange(activity, false);

        controller.pause();
        assertEquals(Color.RED, AppHost.center(AppHost.wallpaper()));
    }
    private boolean emphasized(int id) {
        // A label counts as marked only when its text is Spanned and carries at least one
        // UnderlineSpan; plain text counts as unmarked.
        CharSequence text = ((TextView) activity.findViewById(id)).getText();
        return text instanceof android.text.Spanned
                && ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.UnderlineSpan.class).length > 0;
    }

    @Test
    public void panelLabelsMarkTheImagesWideAndPositionValues() {
        start();
        openPanel(0);
        int[] wideLabels = { R.id.tvAuto, R.id.tvNormal, R.id.tvWide };
        // Clicks index (i + 1) % 3 in turn, so each label is chosen once: i = 0 clicks tvNormal,
        // after which only tvNormal may be underlined.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(wideLabels[(i + 1) % 3]).performClick();
            for (int j = 0; j < 3; j++) {
                assertEquals(j == (i + 1) % 3, emphasized(wideLabels[j]));
            }
        }
        int[] positionLabels = { R.id.tvCenter, R.id.tvLeft, R.id.tvRight };
        // The same check for the horizontal position labels.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(positionLabels[(i + 1) % 3]).performClick();
            for (int j = 0; j < 3; j++) {
                assertEquals(j == (i + 1) % 3, emphasized(positionLabels[j]));
            }
        }
        int[] verticalLabels = { R.id.tvMiddle, R.id.tvTop, R.id.tvBottom };
        // And for the vertical position labels.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(verticalLabels[(i + 1) % 3]).performClick();
            for (int j = 0; j < 3; j++) {
                assertEquals(j == (i + 1) % 3, emphasized(verticalLabels[j]));
            }
        }
    }

    @Test
    public void untickingKeepsTheRowOnlyWhileItHoldsACustomSetting() {
        start();
        openPanel(0);
        // A custom wide value makes the row worth keeping after unticking.
        activity.findViewById(R.id.tvWide).performClick();
        imageCell(0).findViewById(R.id.chkImage).performClick();
        imageCell(0).findViewById(R.id.chkImage).performClick();
        ImageRecord kept = activity.database.findByPath(red.getAbsolutePath());
        // The row survives the tick and untick with enabled 0 and wide 1.
        assertTrue(kept.id >= 0);
        assertEquals(0, kept.enabled);
        assertEquals(1, kept.wide);

        // Setting wide back to auto leaves no custom setting, so the row is deleted.
        activity.findViewById(R.id.tvAuto).performClick();
        assertEquals(-1, activity.database.findByPath(red.getAbsolutePath()).id);
    }

    @Test
    public void theStoredIntervalSurvivesLaterStarts() {
        start();
        WallpaperUtils.setInterval(activity, 6);
        // Interval 6 must survive later starts, checked over two of them.
        for (int i = 0; i < 2; i++) {
            AppHost.start(AppHost.launchIntent());
            assertEquals(6, WallpaperUtils.getInterval(activity));
        }
    }

    @Test
    public void aWidgetToggleStillOpenWhenTheMainScreenStartsIsClosedCleanly() {
        // Red is put into the selection before either activity starts.
        AppHost.select(red);
        // The WALLPAPER_UPDATE_ON_OFF action starts MainActivity as the widget's toggle.
        Intent widget = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("WALLPAPER_UPDATE_ON_OFF");
        ActivityController<MainActivity> toggle = org.robolectric.Robolectric.buildActivity(MainActivity.class, widget).setup();
        start();
        // Starting the main screen while that toggle is still up finishes the toggle.
        assertTrue(toggle.get().isFinishing());
        // Running the toggle through the rest of its lifecycle must not throw.
        toggle.pause().stop().destroy();
    }

    @Test
    public void aCancelledLivePickerInWidgetModeTurnsAutoChangeOffAndCloses() {
        // With live wallpaper on, the toggle opens the system live-wallpaper picker for a result.
        WallpaperUtils.setUseLiveWallpaper(RuntimeEnvironment.getApplication(), true);
        Intent widget = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("WALLPAPER_UPDATE_ON_OFF");
        activity = org.robolectric.Robolectric.buildActivity(MainActivity.class, widget).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());

        // Cancelling the picker turns auto change off and finishes the activity.
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(WallpaperUtils.isOnAutoChange(activity));
        assertTrue(activity.isFinishing());
    }
}
