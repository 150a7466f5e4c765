/*
 * Exercises the folder browser SelectFolderActivity and the favourite star on the main screen.
 * Storage is seeded with Pictures/Trips/Alps/peak.png plus two pictures in Pictures whose names,
 * dates and sizes are set up to disagree. Helpers read the MyFileListView adapter as a list of
 * FileEntry paths: folders appear as "/Name", files as bare names, and "." and ".." lead the list.
 * tap clicks a row by that path and idles the looper. Favourites are checked through
 * Setting.favoriteStore and through a fresh FavoriteDatabase.
 */
package cynorel.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cynorel.wallpaperchanger.db.FavoriteDatabase;
import cynorel.wallpaperchanger.folder.FileEntry;
import cynorel.wallpaperchanger.folder.MyFileListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    private Application app;
    private File root;
    private File picture;
    private SelectFolderActivity browser;

    @Before
    public void storage() throws Exception {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        // Only peak.png is green, so a green wallpaper later can only have come from the Alps
        // folder.
        picture = AppHost.image("Pictures/Trips/Alps/peak.png", Color.GREEN, 40, 30);
        AppHost.image("Pictures/img10.png", Color.RED, 8, 8);
        AppHost.image("Pictures/img9.png", Color.BLUE, 60, 60);
        // img10 gets the earlier time and, at 8x8, the smaller file, so date and size orders both
        // put it before img9. Plain name order does too, since '1' sorts before '9'; only the sort
        // key puts img9 first.
        new File(root, "Pictures/img10.png").setLastModified(1_000_000_000L);
        new File(root, "Pictures/img9.png").setLastModified(2_000_000_000L);
        AppHost.registerMedia();
    }

    private MyFileListView files() {
        return (MyFileListView) browser.findViewById(R.id.lvFolder);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < files().getAdapter().getCount(); i++) {
            rows.add(((FileEntry) files().getAdapter().getItem(i)).getPath());
        }
        return rows;
    }

    private View row(String name) {
        // Positions come from rows(), so a name not currently listed gives -1.
        int position = rows().indexOf(name);
        return files().getAdapter().getView(position, null, files());
    }

    private void tap(String name) {
        int position = rows().indexOf(name);
        files().performItemClick(row(name), position, position);
        // Idles so the listing reloads before the next lookup by name.
        AppHost.idle();
    }

    private String pathBar() {
        return ((TextView) browser.findViewById(R.id.tvFolder)).getText().toString();
    }

    private void pressBack() {
        // Sends BACK straight to onKeyDown, which is where the browser handles going up or closing
        // the preview.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void openBrowser() {
        browser = Robolectric.buildActivity(SelectFolderActivity.class).setup().get();
    }

    @Test
    public void theBrowserWalksIntoFoldersAndBackGoesUp() {
        openBrowser();
        // The path bar ends with a slash, while getCurrentDirPath returns the same path without
        // one (see the ".." step below).
        assertEquals(root.getPath() + "/", pathBar());
        tap("/Pictures");
        assertEquals(root.getPath() + "/Pictures/", pathBar());
        tap("/Trips");
        tap("/Alps");
        assertTrue(rows().contains("peak.png"));

        // Back climbs one level, from Alps to Trips.
        pressBack();
        assertEquals(root.getPath() + "/Pictures/Trips/", pathBar());
        assertTrue(rows().contains("/Alps"));
        tap("..");
        assertEquals(root.getPath() + "/Pictures", files().getCurrentDirPath());
    }

    @Test
    public void tappingAnImageShowsItsPreviewAndBackHidesIt() {
        openBrowser();
        tap("/Pictures");
        tap("/Trips");
        tap("/Alps");
        tap("peak.png");
        assertEquals(View.VISIBLE, browser.findViewById(R.id.lyPreview).getVisibility());
        assertNotNull(((ImageViewEx) browser.findViewById(R.id.ivPreview)).getDrawable());

        // With the preview open, back only hides it and stays in Alps.
        pressBack();
        assertEquals(View.GONE, browser.findViewById(R.id.lyPreview).getVisibility());
        assertEquals(root.getPath() + "/Pictures/Trips/Alps", files().getCurrentDirPath());
    }

    @Test
    public void starredFoldersAreListedOpenedAndRemovedFromTheFavouritesTab() {
        openBrowser();
        tap("/Pictures");
        // The star sits inside the row. The row is built fresh by row(), and the star tap adds the
        // folder as a favourite.
        row("/Trips").findViewById(R.id.lyFavoriteFolder).performClick();
        AppHost.idle();
        String trips = root.getPath() + "/Pictures/Trips";
        assertTrue(Setting.favoriteStore.findByPath(trips).id >= 0);

        // Switches to the favourites tab; each item shows the full folder path in tvBottom.
        browser.findViewById(R.id.lyLeftMenuFavoriteFolder).performClick();
        ListView favourites = (ListView) browser.findViewById(R.id.lvFavorite);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        assertEquals(1, favourites.getAdapter().getCount());
        View item = favourites.getAdapter().getView(0, null, favourites);
        assertEquals(trips, ((TextView) item.findViewById(R.id.tvBottom)).getText().toString());

        // Tapping the item body shows the file list again, opened at that folder.
        item.findViewById(R.id.lyMain).performClick();
        assertEquals(View.VISIBLE, files().getVisibility());
        assertEquals(trips, files().getCurrentDirPath());

        item.findViewById(R.id.lyRemove).performClick();
        AppHost.idle();
        // The remove control drops both the stored favourite and the list entry.
        assertTrue(Setting.favoriteStore.findByPath(trips).id < 0);
        assertEquals(0, favourites.getAdapter().getCount());
    }

    @Test
    public void aStarTappedTwiceLeavesNoFavourite() {
        openBrowser();
        tap("/Pictures");
        row("/Trips").findViewById(R.id.lyFavoriteFolder).performClick();
        // row() is called again for a fresh view; the second tap toggles the favourite back off.
        row("/Trips").findViewById(R.id.lyFavoriteFolder).performClick();
        AppHost.idle();
        assertTrue(new FavoriteDatabase(app).loadAll().isEmpty());
    }

    @Test
    public void eachSortOrderPutsTheRowsInItsOrder() {
        // Name and sort key list folders first; date and size compare only those values. The
        // sort key counts "9" before "10".
        boolean[] tenFirst = { true, true, true, false };
        for (int order = 0; order < 4; order++) {
            // Writes the sort position before each new browser is built, so every opening reads
            // its own order.
            app.getSharedPreferences("saveoptiondata", 0).edit().putInt("FileSortPos", order).commit();
            openBrowser();
            tap("/Pictures");
            List<String> rows = rows();
            assertEquals(".", rows.get(0));
            assertEquals("..", rows.get(1));
            // Only orders 0 and 3 place the Trips folder straight after "." and "..".
            if (order == 0 || order == 3) {
                assertEquals("/Trips", rows.get(2));
            }
            assertEquals("sort " + order, tenFirst[order], rows.indexOf("img10.png") < rows.indexOf("img9.png"));
        }
    }

    @Test
    public void onTheMainScreenTheStarMakesAFolderAFavourite() {
        WallpaperUtils.setUseRandomSelect(app, true);
        MainActivity main = AppHost.start(AppHost.launchIntent()).get();
        GridView folders = (GridView) main.findViewById(R.id.gvFolderList);
        // picture.getParent() is the Alps folder; random select shows the star on its cell.
        int position = main.folderPaths.indexOf(picture.getParent());
        View cell = folders.getAdapter().getView(position, null, folders);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.ivFavorite).getVisibility());

        cell.findViewById(R.id.ivFavorite).performClick();
        assertEquals(picture.getParent(), main.savedItems.get(0).path);
        // With an empty path and random select on, the wallpaper comes out green, the colour of
        // the only picture in the starred folder.
        MainActivity.applyWallpaper(app, "", false);
        assertEquals(Color.GREEN, AppHost.center(AppHost.wallpaper()));

        // A freshly built cell's star removes the favourite again, from savedItems and from the
        // database.
        folders.getAdapter().getView(position, null, folders).findViewById(R.id.ivFavorite).performClick();
        assertTrue(main.savedItems.isEmpty());
        assertFalse(new FavoriteDatabase(app).findByPath(picture.getParent()).id >= 0);
    }
}
