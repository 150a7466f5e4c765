/*
 * Logs the call and stores the parameters as expand properties without calling expand.
 */
package net.daum.adam.publisher.impl.mraid;

import net.daum.adam.publisher.impl.AdLogger;

import org.json.JSONObject;

final class SetExpandPropertiesCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        AdLogger.log(CommandDispatcher.TAG, "[setExpandProperties]");

        viewController.setExpandProperties(parameters);
    }
}
