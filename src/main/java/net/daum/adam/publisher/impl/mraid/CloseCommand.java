/*
 * Handles the "close" command by asking the controller to close the ad.
 */
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class CloseCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        viewController.close();
    }
}
