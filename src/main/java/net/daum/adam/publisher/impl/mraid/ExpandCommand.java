package net.daum.adam.publisher.impl.mraid;

import org.json.JSONException;
import org.json.JSONObject;

final class ExpandCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        viewController.setExpandProperties(parameters);
        try {
            // A JSONException from expand is swallowed, and no error reaches the page.
            viewController.expand();
        } catch (JSONException e) {
        }
    }
}
