// Stand-in for the ad SDK's MRAID web view (the SDK is not bundled): a WebView that installs the SDK's
// own client, chrome client, gesture listener and controller, and passes commands and pages to them.
// No hook listener is ever set by the app, so every hook getter answers null.
package net.daum.adam.publisher.impl.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.WebView;

import java.net.URI;

import net.daum.adam.publisher.impl.http.HttpRequestTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView extends WebView {
    static final String TAG = "AdWebView";
    static String mraidScript;

    protected MraidController controller;
    private final ListenerHolder listeners = new ListenerHolder();
    private final GestureDetector gestureDetector;

    public AdWebView(Context context) {
        this(context, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context, boolean isOriginWeb) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new ExpandableWebViewClient(this));
        setWebChromeClient(new AdWebChromeClient(this));
        gestureDetector = new GestureDetector(context, new AdGestureListener(this));
        initController(isOriginWeb);
    }

    protected void initController(boolean isOriginWeb) {
        controller = new MraidController(this, isOriginWeb ? PlacementType.INTERSTITIAL : PlacementType.INLINE);
    }

    protected MraidController getController() {
        return controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public synchronized void executeJavaScript(String javaScript) {
        loadUrl("javascript:" + javaScript);
    }

    protected void executeCommand(URI url) {
        JSONObject parameters = new JSONObject();
        try {
            for (NameValuePair pair : URLEncodedUtils.parse(url, "UTF-8")) {
                parameters.put(pair.getName(), pair.getValue());
            }
        } catch (JSONException ignore) {
        }
        if (url.getHost() != null) {
            CommandDispatcher.dispatch(url.getHost(), parameters, getController());
        }
    }

    @Override
    public void destroy() {
        if (getController() != null) {
            getController().onDestroy();
        }
        super.destroy();
    }

    void markReady() {
        getController().init();
    }

    boolean launchExternal(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        return true;
    }

    void loadHtml(String uri, String content) {
        String script = mraidScript == null ? "" : "<script>" + mraidScript + "</script>";
        loadDataWithBaseURL(uri, script + content, "text/html", "UTF-8", null);
    }

    void loadPage(String url) {
        new HttpRequestTask(new WeakHandler(this)).get(url);
    }

    void loadContent(String content) {
        loadHtml(null, content);
    }

    int getDisplayRotation() {
        switch (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_90:
            return 90;
        case Surface.ROTATION_180:
            return 180;
        case Surface.ROTATION_270:
            return -90;
        default:
            return 0;
        }
    }

    ErrorListener getErrorListener() {
        return listeners.errorListener;
    }

    CompletionCallback getCompletionCallback() {
        return listeners.completionCallback;
    }

    CloseListener getCloseListener() {
        return listeners.closeListener;
    }

    ExpandListener getExpandListener() {
        return listeners.expandListener;
    }

    ReadyListener getReadyListener() {
        return listeners.readyListener;
    }

    StateListener getStateListener() {
        return listeners.stateListener;
    }

    FlingCallback getDownCallback() {
        return null;
    }

    FlingCallback getFlingCallback() {
        return null;
    }

    ScrollCallback getScrollCallback() {
        return null;
    }

    LongPressCallback getLongPressCallback() {
        return null;
    }

    ShowPressCallback getShowPressCallback() {
        return listeners.showPressCallback;
    }

    TouchListener getSingleTapListener() {
        return null;
    }
}
