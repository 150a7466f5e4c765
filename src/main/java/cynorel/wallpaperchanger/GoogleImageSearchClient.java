package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Tracks popup.searchState: 1 search home, 2 results, 3 image found, 4 any other page. The
 * download button is visible only in state 3.
 */
final class GoogleImageSearchClient extends WebViewClient {
    final GoogleImageSearchPopup popup;

    private GoogleImageSearchClient(GoogleImageSearchPopup googleimagesearchpopup) {
        super();
        popup = googleimagesearchpopup;
    }

    GoogleImageSearchClient(GoogleImageSearchPopup googleimagesearchpopup, byte byte0) {
        this(googleimagesearchpopup);
    }

    public final void doUpdateVisitedHistory(WebView webview, String s, boolean flag) {
        super.doUpdateVisitedHistory(webview, s, flag);
    }

    public final void onFormResubmission(WebView webview, Message message, Message message1) {
        // Resends the form data every time, without asking.
        message1.sendToTarget();
    }

    public final void onLoadResource(WebView webview, String s) {
        TextView textview = (TextView)popup.findViewById(R.id.tvHelp);
        boolean flag;
        if (s.indexOf("http://www.google.") == 0 && s.indexOf("/webhp?") > 0)
        {
            textview.setText(R.string.download_msg1);
            popup.searchState = 1;
            // 8 is View.GONE and 0 is View.VISIBLE.
            popup.downloadButton.setVisibility(8);
        }
        if (s.indexOf("http://www.google.") == 0 && s.indexOf("/gen_204?atyp=i&ct=ircclose") > 0)
        {
            popup.searchState = 2;
            textview.setText(R.string.download_msg2);
            popup.downloadButton.setVisibility(8);
        }
        // Only in state 2 is a resource taken as the image: a "jpg"/"png" ending in any case (URL
        // longer than 3 chars) or one of the listed host or path patterns.
        if (popup.searchState == 2 && (s.length() > 3 && (s.substring(s.length() - 3).equalsIgnoreCase("jpg") || s.substring(s.length() - 3).equalsIgnoreCase("png")) || s.indexOf(".daum.net/image/") > 0 || s.indexOf(".tistory.com/image/") > 0 || s.indexOf(".tistory.com/upload_control/") > 0 || s.indexOf(".jpg?type=w") > 0 || s.indexOf(".png?type=w") > 0))
            flag = true;
        else
            flag = false;
        if (flag)
        {
            popup.imageUrl = s;
            popup.searchState = 3;
            textview.setText(R.string.download_msg6);
            popup.downloadButton.setVisibility(0);
        }
        super.onLoadResource(webview, s);
    }

    public final void onPageFinished(WebView webview, String s) {
        // After each page, passes the page HTML to a JavaScript object named HTMLOUT. This does
        // something only if such an object is registered on the WebView.
        webview.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        super.onPageFinished(webview, s);
    }

    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
    }

    public final void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpauthhandler, String s, String s1) {
        super.onReceivedHttpAuthRequest(webview, httpauthhandler, s, s1);
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Every link loads in this WebView and is stored as the last URL. Returning true stops the
        // WebView from loading it a second time.
        webview.loadUrl(s);
        popup.wallpaperUtils.setLastUrl(popup.getApplicationContext(), s);
        TextView textview = (TextView)popup.findViewById(R.id.tvHelp);
        if (s.indexOf("http://www.google.") == 0 && s.indexOf("/search?") > 0)
        {
            textview.setText(R.string.download_msg2);
            popup.searchState = 2;
            popup.imageUrl = "";
            popup.downloadButton.setVisibility(8);
        } else
        if (s.indexOf("http://www.google.") == 0 && s.indexOf("/webhp?") > 0)
        {
            textview.setText(R.string.download_msg1);
            popup.searchState = 1;
            popup.imageUrl = "";
            popup.downloadButton.setVisibility(8);
        } else
        {
            // Other pages keep the old imageUrl; only search and home pages clear it.
            popup.searchState = 4;
            textview.setText(R.string.download_msg);
            popup.downloadButton.setVisibility(8);
        }
        return true;
    }
}
