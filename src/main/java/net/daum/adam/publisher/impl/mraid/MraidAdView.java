/*
 * Ad WebView that decodes command URIs into JSON parameters for dispatch and creates a phone
 * controller whose placement follows isOriginWeb. It also bridges speech recognition to the page.
 * runSpeechRecognizer starts or cancels a session through SpeechRecognizerBridge, and results come
 * back through SpeechListenerImpl and FinalResultPoster, which call fireVoiceEvent on the view's
 * thread. The listening flag is shared with those two classes and set to null by destroy.
 */
package net.daum.adam.publisher.impl.mraid;

import android.content.Context;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.adam.publisher.impl.AdLogger;
import net.daum.adam.publisher.impl.DeviceUtils;
import net.daum.adam.publisher.impl.http.HttpRequestTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MraidAdView extends AdWebView {
    public MraidAdView(final Context context) {
        this(context, false);
    }

    public MraidAdView(final Context context, boolean isOriginWeb) {
        super(context, isOriginWeb);
    }

    @Override
    public final synchronized void executeJavaScript(final String javaScript) {
        try {
            super.executeJavaScript(javaScript);
        } catch (Exception e) {
            AdLogger.log(TAG, e.toString());
        }
    }

    @Override
    protected final void executeCommand(URI url) {
        // For a URI with host expand and query w=320&h=480, command is "expand" and the JSON is
        // {"w":"320","h":"480"}; values stay strings, and a repeated name keeps its last value.
        String command = url.getHost();
        List<NameValuePair> parameters = URLEncodedUtils.parse(url, "UTF-8");
        JSONObject jsonParameters = new JSONObject();
        try {
            for (NameValuePair pair : parameters) {
                jsonParameters.put(pair.getName(), pair.getValue());
            }
        } catch (JSONException e) {
            // ignore
        }

        if (command != null) {
            MraidCommandDispatcher.dispatchCommand(command, jsonParameters, (MraidPhoneController) controller);
        }
    }

    @Override
    protected final void initController(boolean isOriginWeb) {
        try {
            // isOriginWeb selects INTERSTITIAL, otherwise INLINE; a failed construction is
            // swallowed and leaves controller unchanged.
            controller = new MraidPhoneController(this, (isOriginWeb) ? PlacementType.INTERSTITIAL : PlacementType.INLINE);
        } catch (Exception ignore) {
        }
    }

    public final void fireVoiceEvent(String[] resultList) {
        ArrayList<String> list = new ArrayList<String>();
        for (String result : resultList) {
            list.add(result);
        }

        JSONArray jArray = new JSONArray(list);
        // JSONArray quotes and escapes each result, so results a and b become
        // window.mraidbridge.fireVoiceEvent(["a","b"]);.
        executeJavaScript("window.mraidbridge.fireVoiceEvent(" + jArray + ");");
    }

    public final void setSpeechEnabled(boolean speechEnabled) {
        this.speechEnabled = speechEnabled;
    }

    @Override
    public void destroy() {
        super.destroy();

        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
        // After destroy the listening flag is null, which FinalResultPoster checks before clearing
        // it.
        speechRecognizer = null;
        listening = null;
    }

    @Override
    protected final MraidController getController() {
        return (MraidPhoneController)controller;
    }

    final static String TAG = MraidAdView.class.getSimpleName();

    static {
        // Runs once when the class is loaded, not once per view: fetches a script through
        // MraidJsHandler and an image through CloseButtonHandler.
        new HttpRequestTask(new MraidJsHandler(), null).get("https://cdn.example/adtc/js/mraid_v2.0.js");
        new HttpRequestTask(new CloseButtonHandler(), null).fetchImage("https://cdn.example/image.bizshop/ui/adquest/m/rm_x_and_v1.png");
    }

    private boolean speechEnabled = false;
    private SpeechRecognizerBridge speechRecognizer = null;
    AtomicBoolean listening = new AtomicBoolean(false);
    private SpeechListener speechListener = new SpeechListenerImpl(this);

    public final boolean runSpeechRecognizer() {
        boolean ret = false;

        // The bridge is created lazily on first use and tagged with the device UUID.
        if (speechRecognizer == null) {
            speechRecognizer = new SpeechRecognizerBridge(getContext());
            speechRecognizer.setUuid(DeviceUtils.getUuid(getContext()));
        }

        // Toggles the session. A call while listening cancels and returns false, leaving the flag
        // for onInactive to clear. Otherwise the flag is set before starting, reset if
        // startListening throws, and the method returns true only for a started session.
        if (listening.get()) {
            speechRecognizer.cancel();
        } else {
            listening.set(true);
            try {
                speechRecognizer.startListening(speechListener);
            } catch (Exception e) {
                listening.set(false);
                AdLogger.log(TAG, "[runSpeechRecognizer] " + e.toString());
            }

            ret = listening.get();
        }

        return ret;
    }
}
