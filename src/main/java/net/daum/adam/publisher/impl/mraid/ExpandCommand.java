package net.daum.adam.publisher.impl.mraid;

import org.json.JSONException;
import org.json.JSONObject;

final class ExpandCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        viewController.setExpandProperties(parameters);
        try {
            // A JSONException from expand is reported to the page as an expand error.
            viewController.expand();
        } catch (JSONException e) {
            viewController.fireError(e.getMessage(), "expand");
        }
    }
}
