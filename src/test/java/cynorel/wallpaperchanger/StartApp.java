/*
 * Runs as one Robolectric test so the app gets a full emulated environment. The copied tree keeps
 * its layout under a same-named directory in external storage, and the printout marks the current
 * folder with * and ticked images with [x].
 */
package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (see the README): the folder named by -Dimages is copied into the
 * emulated external storage, the media stand-in is registered, MainActivity is started from the
 * manifest's launcher entry, and what it shows is printed and drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // -Dimages picks the folder; it defaults to "images" under the working directory.
        Path images = new File(System.getProperty("images", "images")).getAbsoluteFile().toPath();
        // For example images/Red/a.png lands at <storage>/images/Red/a.png.
        Path storage = Environment.getExternalStorageDirectory().toPath().resolve(images.getFileName().toString());
        // Files.walk yields each directory before its contents, so a file's target directory
        // exists before the copy; try closes the stream.
        try (Stream<Path> files = Files.walk(images)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = storage.resolve(images.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Media is registered only after the copy, so the copied files are in place.
        AppHost.registerMedia();
        MainActivity activity = AppHost.start(AppHost.launchIntent()).get();

        System.out.println("Folders:");
        for (Object folder : activity.folderPaths) {
            System.out.println((folder.equals(activity.currentFolder) ? "  * " : "    ") + folder);
        }
        System.out.println("Images of " + activity.currentFolder + ":");
        for (WallpaperState item : activity.imageItems) {
            // imageItems spans all folders, so only the current folder's images are printed.
            if (item.getFolder().equals(activity.currentFolder)) {
                System.out.println((item.isSelected() ? "  [x] " : "  [ ] ") + item.getPath());
            }
        }

        View window = activity.getWindow().getDecorView();
        // The decor view is drawn at its own size into an ARGB bitmap.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
