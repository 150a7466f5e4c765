/*
 * Unlike the other property setters, stores the orientation properties and applies them at once
 * through applyOrientation(true).
 */
package net.daum.adam.publisher.impl.mraid;

import net.daum.adam.publisher.impl.AdLogger;

import org.json.JSONObject;

final class SetOrientationPropertiesCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        AdLogger.log(CommandDispatcher.TAG, "[setOrientationProperties]");

        viewController.setOrientationProperties(parameters);
        viewController.applyOrientation(true);
    }
}
