/*
 * Copies every parameter into a Bundle as strings and opens the "uri" value with that Bundle when
 * URLUtil accepts it as a URL. A missing or invalid uri, or a JSON read failure, becomes a
 * storePicture error.
 */
package net.daum.adam.publisher.impl.mraid;

import android.os.Bundle;
import android.webkit.URLUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class StorePictureCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        try {
            Bundle bundle = new Bundle();
            Iterator<?> keys = parameters.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = parameters.getString(key);
                bundle.putString(key, value);
            }

            String url = bundle.getString("uri");
            // A uri without a scheme, such as picture.png, fails isValidUrl and is reported rather
            // than opened.
            if (url != null && URLUtil.isValidUrl(url)) {
                viewController.open(url, bundle);
            } else {
                viewController.fireError("Invalid picture url", "storePicture");
            }
        } catch (JSONException e) {
            viewController.fireError(e.getMessage(), "storePicture");
        }
    }
}
