/*
 * Stores the parameters as resize properties first, so resize uses the values sent with this same
 * command.
 */
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class ResizeCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        viewController.setResizeProperties(parameters);
        viewController.resize();
    }
}
