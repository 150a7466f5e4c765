/*
 * Stores resize properties only; the resize command is what calls resize.
 */
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class SetResizePropertiesCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        viewController.setResizeProperties(parameters);
    }
}
