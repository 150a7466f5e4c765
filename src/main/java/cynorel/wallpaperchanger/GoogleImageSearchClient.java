/*
 * WebView client that drives the popup's image-search flow: it watches URLs to keep a searchState
 * number in the popup, updates the help text and shows the download button once an image URL is
 * seen. shouldOverrideUrlLoading loads each navigation itself and records it as the last URL,
 * setting state 1 for the Google start page, 2 for a result page and 4 for anything else.
 * onLoadResource checks every resource request, moving to state 3 and storing imageUrl when an
 * image matches in state 2. After each page finishes, its markup is handed to a page script
 * object.
 */
package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

final class GoogleImageSearchClient extends WebViewClient {
    final GoogleImageSearchPopup popup;

    GoogleImageSearchClient(GoogleImageSearchPopup popup) {
        this.popup = popup;
    }

    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // A reload that would repost form data is resent without asking the user.
        resend.sendToTarget();
    }

    public final void onLoadResource(WebView view, String url) {
        TextView helpText = (TextView)popup.findViewById(R.id.tvHelp);
        boolean isImage;
        if (url.indexOf("http://www.google.") == 0 && url.indexOf("/webhp?") > 0)
        {
            helpText.setText(R.string.download_msg1);
            popup.searchState = 1;
            popup.downloadButton.setVisibility(View.GONE);
        }
        // Closing an image in the results viewer returns to state 2, the only state in which image
        // URLs are accepted.
        if (url.indexOf("http://www.google.") == 0 && url.indexOf("/gen_204?atyp=i&ct=ircclose") > 0)
        {
            popup.searchState = 2;
            helpText.setText(R.string.download_msg2);
            popup.downloadButton.setVisibility(View.GONE);
        }
        // Every pattern needs state 2; inside that, the length guard protects only the two
        // substring calls, and the other patterns must appear after the first character (indexOf >
        // 0).
        if (popup.searchState == 2 && (url.length() > 3 && (url.substring(url.length() - 3).equalsIgnoreCase("jpg") || url.substring(url.length() - 3).equalsIgnoreCase("png")) || url.indexOf(".daum.net/image/") > 0 || url.indexOf(".tistory.com/image/") > 0 || url.indexOf(".tistory.com/upload_control/") > 0 || url.indexOf(".jpg?type=w") > 0 || url.indexOf(".png?type=w") > 0))
            isImage = true;
        else
            isImage = false;
        // A match moves to state 3, so later resources stop matching; the first image seen after
        // entering state 2 is the one kept for download.
        if (isImage)
        {
            popup.imageUrl = url;
            popup.searchState = 3;
            helpText.setText(R.string.download_msg6);
            popup.downloadButton.setVisibility(View.VISIBLE);
        }
        super.onLoadResource(view, url);
    }

    public final void onPageFinished(WebView view, String url) {
        // Loading a javascript: URL runs the script in the finished page, passing the html
        // element's inner markup wrapped in head tags to window.HTMLOUT.showHTML.
        view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        super.onPageFinished(view, url);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The view loads the URL itself and true is returned, so every link opens inside this
        // WebView; the URL is saved as last-visited before the state changes.
        view.loadUrl(url);
        popup.wallpaperUtils.setLastUrl(popup.getApplicationContext(), url);
        TextView helpText = (TextView)popup.findViewById(R.id.tvHelp);
        // A result page starts a new search: state 2, any earlier image URL cleared and the
        // download button hidden.
        if (url.indexOf("http://www.google.") == 0 && url.indexOf("/search?") > 0)
        {
            helpText.setText(R.string.download_msg2);
            popup.searchState = 2;
            popup.imageUrl = "";
            popup.downloadButton.setVisibility(View.GONE);
        } else
        if (url.indexOf("http://www.google.") == 0 && url.indexOf("/webhp?") > 0)
        {
            helpText.setText(R.string.download_msg1);
            popup.searchState = 1;
            popup.imageUrl = "";
            popup.downloadButton.setVisibility(View.GONE);
        } else
        {
            // Any other navigation is state 4, where onLoadResource ignores images until a Google
            // URL moves the state back to 1 or 2.
            popup.searchState = 4;
            helpText.setText(R.string.download_msg);
            popup.downloadButton.setVisibility(View.GONE);
        }
        return true;
    }
}
