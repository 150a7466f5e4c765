package cynorel.wallpaperchanger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import cynorel.wallpaperchanger.download.ImageSearchController;

import java.util.ArrayList;

/**
 * The image search page in a web view. A found image is downloaded into "Wallpaper Download" by
 * the download button or a long press; the saved paths go back to MainActivity as "size" and
 * "imagepath0".."imagepathN-1".
 */
public class GoogleImageSearchPopup extends Activity {
	static final String HOME_URL = "http://www.google.com/webhp?tbm=isch";

	WallpaperUtils wallpaperUtils = new WallpaperUtils();
	/** 1 search home, 2 results, 3 an image found, 4 any other page. */
	int searchState = 1;
	String imageUrl = "";
	DownloadImageItem currentImage = new DownloadImageItem();
	ArrayList<String> savedImages = new ArrayList<String>();
	View downloadButton;
	View helpLayout;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_popup);

		downloadButton = findViewById(R.id.btDownload);
		downloadButton.setVisibility(View.GONE);
		downloadButton.setOnClickListener(new SearchClickListener(this));
		helpLayout = findViewById(R.id.lyHelp);

		WebView webView = (WebView) findViewById(R.id.wvSearch);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new GoogleImageSearchClient(this));
		webView.setOnLongClickListener(new ImageLongClickListener(this));

		String lastUrl = WallpaperUtils.getLastUrl(getApplicationContext());
		webView.loadUrl(lastUrl.length() > 0 ? lastUrl : HOME_URL);
	}

	/**
	 * Downloads the image at url; SearchResultListener takes the result.
	 */
	final void downloadImage(String url) {
		ImageSearchController controller = new ImageSearchController(this);
		controller.setCallback(new SearchResultListener(this));
		controller.startDownload(url, false);
	}
}
