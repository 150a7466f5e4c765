/*
 * Plays the video named by the "uri" parameter; a missing uri or a playback exception is reported
 * as a playVideo error.
 */
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class PlayVideoCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        try {
            viewController.playVideo(parameters.getString("uri"));
        } catch (Exception e) {
            viewController.fireError(e.getMessage(), "playVideo");
        }
    }
}
