/*
 * Routes a command name from the ad page to its MraidCommand handler. Unknown names are reported
 * as an "Unsupported Command" error, and then completion is signalled to the controller.
 */
package net.daum.adam.publisher.impl.mraid;

import java.util.HashMap;
import java.util.Map;

import net.daum.adam.publisher.impl.AdLogger;

import org.json.JSONObject;

class CommandDispatcher {
    public static void dispatch(String command, JSONObject parameters, MraidController viewController) {
        // Without a controller nothing runs and no completion is sent; only a log line is written.
        if (viewController == null) {
            AdLogger.log(TAG, "Cannot execute command. `viewController` doesn't exists.");
            return;
        }

        // Lookup is exact and case-sensitive, so "Close" is unsupported while "close" runs
        // CloseCommand.
        MraidCommand writableCommand = commands.get(command);
        if (writableCommand == null) {
            viewController.fireError("Unsupported Command", command);
        } else {
            writableCommand.execute(parameters, viewController);
        }

        // Completion is sent after both handled and unsupported commands, so the page hears back
        // either way.
        viewController.nativeCallComplete(command);
    }
    
    final static String TAG = CommandDispatcher.class.getSimpleName();
    
    /**
     * Holds one shared handler per name, filled once by the static block below; the shown handlers
     * keep no fields, so every controller uses the same instances.
     */
    private static final Map<String, MraidCommand> commands = new HashMap<String, MraidCommand>();
    static {
        commands.put("close", new CloseCommand());
        commands.put("setResizeProperties", new SetResizePropertiesCommand());
        commands.put("resize", new ResizeCommand());
        commands.put("expand", new ExpandCommand());
        commands.put("setOrientationProperties", new SetOrientationPropertiesCommand());
        commands.put("setExpandProperties", new SetExpandPropertiesCommand());
        commands.put("useCustomClose", new UseCustomCloseCommand());
        commands.put("open", new OpenCommand());
        commands.put("playVideo", new PlayVideoCommand());
        commands.put("createCalendarEvent", new CreateCalendarEventCommand());
        commands.put("storePicture", new StorePictureCommand());
    }
    
}
