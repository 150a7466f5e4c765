package cynorel.wallpaperchanger.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSearchControllerTest {
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        Bitmap image = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.createContext("/page.html", exchange -> {
            byte[] body = "<html></html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private ArrayList<ImageItem> download(String path) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSearchController controller = new ImageSearchController(activity);
        AtomicReference<ArrayList<ImageItem>> result = new AtomicReference<>();
        boolean[] called = {false};
        controller.setCallback(list -> {
            called[0] = true;
            result.set(list);
        });
        assertTrue(controller.startDownload("http://127.0.0.1:" + server.getAddress().getPort() + path, false));
        for (int i = 0; i < 400 && !called[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(called[0]);
        return result.get();
    }

    @Test
    public void downloadedImageIsSavedAsPngInWallpaperDownload() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Wallpaper Download");
        assertTrue(folder.mkdirs() || folder.isDirectory());

        ArrayList<ImageItem> result = download("/image.png");

        assertNotNull(result);
        String saved = result.get(0).linkUrl;
        assertTrue(saved.startsWith(folder.getAbsolutePath() + "/") && saved.endsWith(".png"));
        Bitmap copy = BitmapFactory.decodeFile(saved);
        assertEquals(7, copy.getWidth());
        assertEquals(Color.BLUE, copy.getPixel(3, 2));
    }

    @Test
    public void answerThatIsNoImageFails() throws Exception {
        assertNull(download("/page.html"));
    }
}
