/*
 * Reads the "url" parameter and passes it to nativeCallComplete; a missing url is reported to the
 * page as an open error.
 */
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class OpenCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        try {
            viewController.nativeCallComplete(parameters.getString("url"));
        } catch (Exception e) {
            viewController.fireError(e.getMessage(), "open");
        }
    }
}
