/*
 * Drives the image-download flow end to end under Robolectric, against a local HTTP server on a
 * free loopback port. The server answers paths ending ".png" with a 30x20 green PNG and any other
 * path with an HTML body, and it returns 404 whenever the path contains "missing". Tests open
 * MainActivity, go to its download folder and tap the last cell to start GoogleImageSearchPopup.
 * They then feed URLs straight into the popup's WebViewClient and long-press listener instead of
 * loading pages. Results are handed back to MainActivity through the captured popup intent, and
 * DownloadImageDb and the main database are checked afterwards.
 */
package cynorel.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private Application app;
    private HttpServer server;
    private MainActivity main;
    private GoogleImageSearchPopup popup;
    /**
     * Kept after openPopup so a test can rebuild the popup from the same intent or deliver the
     * popup's result back to main.
     */
    private Intent popupIntent;

    @Before
    public void serve() throws Exception {
        // Resets shared process state first; every test then starts from one red picture
        // registered as media.
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        AppHost.image("Pictures/photo.png", Color.RED, 40, 30);
        AppHost.registerMedia();
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, and url() reads the real port back, so the
        // tests never rely on a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean isImage = exchange.getRequestURI().getPath().endsWith(".png");
            byte[] body = isImage ? png.toByteArray() : "<html>not an image</html>".getBytes();
            // The status depends only on "missing" and the body only on the ".png" ending. So
            // "/missing.png" sends PNG bytes with 404, while "/page.png.html" sends HTML with 200,
            // giving one bad-status case and one non-image case.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // A zero delay shuts the server down at once before the next test creates its own.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private GridView images() {
        return (GridView) main.findViewById(R.id.gvImageList);
    }

    private View imageCell(int position) {
        images().getAdapter().getCount();
        return images().getAdapter().getView(position, null, images());
    }

    private void longPress() {
        // Calls the registered long-click listener directly; whatever hit test result was set on
        // the shadow beforehand decides what the popup sees.
        shadowOf(webView()).getOnLongClickListener().onLongClick(webView());
    }

    private void openDownloadFolder() {
        // Clicks the download folder's cell in the folder grid, then waits until currentFolder
        // matches, because the switch completes asynchronously.
        int position = main.folderPaths.indexOf(main.downloadFolder);
        ((GridView) main.findViewById(R.id.gvFolderList)).performItemClick(null, position, position);
        AppHost.waitFor(() -> main.downloadFolder.equals(main.currentFolder));
    }

    /** Opens the search popup from the download folder's add cell. */
    private void openPopup() {
        main = AppHost.start(AppHost.launchIntent()).get();
        openDownloadFolder();
        // The last adapter cell is the add cell. The download folder starts empty, so the adapter
        // holds only that cell and add is 0.
        int add = images().getAdapter().getCount() - 1;
        images().getAdapter().getView(add, null, images()).findViewById(R.id.ivImage2).performClick();
        // The popup is started for a result, and Robolectric does not launch it. The started
        // intent is captured, checked, and then used to build the popup by hand.
        popupIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GoogleImageSearchPopup.class.getName(), popupIntent.getComponent().getClassName());
        popup = Robolectric.buildActivity(GoogleImageSearchPopup.class, popupIntent).setup().get();
    }

    private WebView webView() {
        return (WebView) popup.findViewById(R.id.wvSearch);
    }

    private WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    private String help() {
        return ((TextView) popup.findViewById(R.id.tvHelp)).getText().toString();
    }

    private void findImage(String path) {
        // The image-search page comes first, so the following .png load counts as a found image
        // and gives state 3. The same load after an ordinary page gives state 4, as the table in
        // eachPageShapeSetsItsStateAndHelp shows.
        client().shouldOverrideUrlLoading(webView(), "http://www.google.com/search?q=sky&tbm=isch");
        client().onLoadResource(webView(), url(path));
    }

    private AlertDialog awaitQuestion() {
        // A download may show a ProgressDialog. The wait therefore skips it and waits for the
        // newest showing dialog of another kind, which is the question.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theAddCellOpensTheSearchWhoseClientTracksThePage() {
        openPopup();
        assertEquals(GoogleImageSearchPopup.HOME_URL, shadowOf(webView()).getLastLoadedUrl());
        assertEquals(popup.getString(R.string.download_msg1), help());
        assertEquals(View.GONE, popup.downloadButton.getVisibility());

        findImage("/sky.png");
        // State 3 goes with help text download_msg6 and with the download button becoming visible.
        assertEquals(3, popup.searchState);
        assertEquals(url("/sky.png"), popup.imageUrl);
        assertEquals(popup.getString(R.string.download_msg6), help());
        assertEquals(View.VISIBLE, popup.downloadButton.getVisibility());
    }

    @Test
    public void eachPageShapeSetsItsStateAndHelp() {
        openPopup();
        // Each row gives the delivery route ("override" means shouldOverrideUrlLoading, anything
        // else means onLoadResource), the URL, the expected searchState and the name of the help
        // string. The rows run in order, so each starts from the state the previous row left.
        String[][] pages = {
                { "override", "http://www.google.com/search?q=sky", "2", "download_msg2" },
                { "resource", url("/page.html"), "2", "download_msg2" },
                { "resource", "http://www.google.com/gen_204?atyp=i&ct=ircclose", "2", "download_msg2" },
                { "override", "http://example.org/article", "4", "download_msg" },
                { "resource", url("/sky.png"), "4", "download_msg" },
                { "override", "http://www.google.co.kr/webhp?hl=ko", "1", "download_msg1" } };
        for (String[] page : pages) {
            if (page[0].equals("override")) {
                // An overridden URL is consumed (true) and also stored as the last URL in
                // WallpaperUtils.
                assertTrue(client().shouldOverrideUrlLoading(webView(), page[1]));
                assertEquals(page[1], WallpaperUtils.getLastUrl(app));
            } else {
                client().onLoadResource(webView(), page[1]);
            }
            assertEquals(page[1], Integer.parseInt(page[2]), popup.searchState);
            // Looks the help string up by its resource name, so the table can hold names rather
            // than ids.
            assertEquals(page[1], popup.getString(popup.getResources().getIdentifier(page[3], "string", app.getPackageName())), help());
        }

        popup.finish();
        // A popup rebuilt from the same intent reopens at the last stored URL, the Google home
        // page from the final row, not at HOME_URL.
        popup = Robolectric.buildActivity(GoogleImageSearchPopup.class, popupIntent).setup().get();
        assertEquals("http://www.google.co.kr/webhp?hl=ko", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void foundImagesAreDownloadedAndComeBackToTheDownloadFolder() {
        openPopup();
        findImage("/sky.png");
        // Clears earlier dialogs so awaitQuestion cannot return a stale one.
        ShadowAlertDialog.reset();
        popup.downloadButton.performClick();
        // A positive answer keeps the popup open and adds one saved image. The negative answer
        // after the second download ends the popup with RESULT_OK.
        awaitQuestion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertFalse(popup.isFinishing());
        assertEquals(1, popup.savedImages.size());

        // A long press over an image hit downloads the hit's URL, here a second PNG.
        shadowOf(webView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url("/sea.png")));
        ShadowAlertDialog.reset();
        longPress();
        awaitQuestion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertTrue(popup.isFinishing());
        Intent result = shadowOf(popup).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        // The result carries a count in "size" and paths as "imagepath0", "imagepath1" and so on.
        // (15, 10) is the centre of the 30x20 green image the server sends.
        assertEquals(2, result.getIntExtra("size", 0));
        File first = new File(result.getStringExtra("imagepath0"));
        assertEquals(new File(main.downloadFolder), first.getParentFile());
        assertTrue(first.getName().endsWith(".png"));
        assertEquals(Color.GREEN, android.graphics.BitmapFactory.decodeFile(first.getPath()).getPixel(15, 10));

        // Feeding the result to main gives two new image cells plus the add cell, 3 in all, and
        // two rows in DownloadImageDb.
        shadowOf(main).receiveResult(popupIntent, Activity.RESULT_OK, result);
        assertEquals(3, images().getAdapter().getCount());
        assertEquals(2, new DownloadImageDb(app).countImages());
    }

    @Test
    public void aFailedDownloadOrAnAnswerThatIsNoImageOnlyTellsSo() {
        openPopup();
        // One path gets a 404, and the other gets HTML with status 200; each must only raise the
        // not_available_down toast.
        String[] failing = { "/missing.png", "/page.png.html" };
        for (String path : failing) {
            popup.downloadImage(url(path));
            AppHost.waitFor(() -> popup.getString(R.string.not_available_down).equals(ShadowToast.getTextOfLatestToast()));
            // Cleared between rounds so the second wait cannot match the first round's toast.
            ShadowToast.reset();
        }
        assertTrue(popup.savedImages.isEmpty());

        shadowOf(webView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "data:image/jpeg;base64,AAAA"));
        longPress();
        // A data URI under the long press is refused at once with download_msg5, with no wait and
        // no server request.
        assertEquals(popup.getString(R.string.download_msg5), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeoutThatComesAfterTheAnswerIsDropped() {
        // Creates the download folder directly; this test builds the popup without an intent and
        // never opens the main screen.
        new File(android.os.Environment.getExternalStorageDirectory(), "Wallpaper Download").mkdirs();
        popup = Robolectric.buildActivity(GoogleImageSearchPopup.class).setup().get();
        java.util.List<Object> answers = new java.util.ArrayList<Object>();
        cynorel.wallpaperchanger.download.ImageSearchController controller = new cynorel.wallpaperchanger.download.ImageSearchController(popup);
        controller.setCallback(answers::add);
        controller.startDownload(url("/sky.png"), false);
        AppHost.waitFor(() -> answers.size() == 1);

        // Reads the controller's private handler and posts a message flagged "canceldlg" after the
        // answer has arrived. The callback must not fire a second time, and the downloaded file
        // must stay.
        android.os.Handler handler = org.robolectric.util.ReflectionHelpers.getField(controller, "handler");
        android.os.Message timeout = handler.obtainMessage();
        timeout.getData().putBoolean("canceldlg", true);
        handler.sendMessage(timeout);
        AppHost.idle();
        assertEquals(1, answers.size());
        assertTrue(new File(controller.downloadedPath).exists());
    }

    @Test
    public void removingADownloadedImageDropsItsFileAndRows() throws Exception {
        // Seeds one downloaded file and its row, and turns on the remove button so the main screen
        // offers removal.
        File download = AppHost.image("Wallpaper Download/saved.png", Color.BLUE, 40, 30);
        DownloadImageDb downloads = new DownloadImageDb(app);
        DownloadImageItem item = new DownloadImageItem();
        item.path = download.getAbsolutePath();
        downloads.addImage(item);
        WallpaperUtils.setRemoveButtonActivation(app, true);
        main = AppHost.start(AppHost.launchIntent()).get();
        openDownloadFolder();
        // Ticking the cell's checkbox marks the path as checked in main.database.
        imageCell(0).findViewById(R.id.chkImage).performClick();
        assertTrue(main.database.hasChecked(download.getAbsolutePath()));

        imageCell(0).findViewById(R.id.ivImage2).performClick();
        AppHost.idle();
        // Removal asks for confirmation; the positive button deletes.
        main.findViewById(R.id.btRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        assertFalse(download.exists());
        assertEquals(0, new DownloadImageDb(app).countImages());
        // A negative id means no row holds the path any longer. The grid keeps only the add cell.
        assertTrue(main.database.findByPath(download.getAbsolutePath()).id < 0);
        assertEquals(1, images().getAdapter().getCount());
    }
}
