/*
 * Contract for one command handler: act on decoded parameters through the controller.
 */
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

public interface MraidCommand {
    void execute(JSONObject parameters, MraidController viewController);
}
