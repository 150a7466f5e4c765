/*
 * Reads the "useCustomClose" parameter as a boolean. getBoolean also accepts the strings "true"
 * and "false", which is how URL parameters arrive, and anything else is reported as a
 * useCustomClose error.
 */
package net.daum.adam.publisher.impl.mraid;

import net.daum.adam.publisher.impl.AdLogger;

import org.json.JSONObject;

final class UseCustomCloseCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        AdLogger.log(CommandDispatcher.TAG, "[usecustomclose]");

        try {
            viewController.useCustomClose(parameters.getBoolean("useCustomClose"));
        } catch (Exception e) {
            viewController.fireError(e.getMessage(), "useCustomClose");
        }
    }
}
