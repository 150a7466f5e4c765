/*
 * Forwards the whole parameter object to the controller's calendar event creation; any exception's
 * message is reported to the page as a createCalendarEvent error.
 */
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class CreateCalendarEventCommand implements MraidCommand {
    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
        try {
            viewController.createCalendarEvent(parameters);
        } catch (Exception e) {
            viewController.fireError(e.getMessage(), "createCalendarEvent");
        }
    }
}
