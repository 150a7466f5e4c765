package cynorel.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File red;
    private File blue;

    @Before
    public void images() throws Exception {
        red = AppHost.image("Pictures/Red/red.png", Color.RED, 40, 30);
        blue = AppHost.image("DCIM/Blue/blue.png", Color.BLUE, 30, 40);
        AppHost.registerMedia();
    }

    @Test
    public void startShowsFoldersAndTheCurrentFoldersImages() {
        MainActivity activity = AppHost.start(AppHost.launchIntent()).get();

        GridView folders = (GridView) activity.findViewById(R.id.gvFolderList);
        assertTrue(activity.folderPaths.contains(red.getParent()));
        assertTrue(activity.folderPaths.contains(blue.getParent()));
        assertEquals(activity.folderPaths.size(), folders.getAdapter().getCount());
        assertEquals(activity.getString(R.string.selected_image_folder),
                activity.folderPaths.get(activity.folderPaths.size() - 1));

        GridView images = (GridView) activity.findViewById(R.id.gvImageList);
        assertEquals(activity.folderPaths.get(0), activity.currentFolder);
        assertEquals(1, images.getAdapter().getCount());
        View cell = images.getAdapter().getView(0, null, images);
        ImageView thumbnail = (ImageView) cell.findViewById(R.id.ivImage2);
        AppHost.waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        int expected = activity.currentFolder.equals(red.getParent()) ? Color.RED : Color.BLUE;
        assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        assertEquals(expected, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
