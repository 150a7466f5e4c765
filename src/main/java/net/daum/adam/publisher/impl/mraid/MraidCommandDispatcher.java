/*
 * Routes MRAID command names to native handlers. The three names registered in the static map run
 * locally and are then reported complete to the controller; any other name falls through to
 * CommandDispatcher.dispatch.
 */
package net.daum.adam.publisher.impl.mraid;

import java.util.HashMap;
import java.util.Map;

import net.daum.adam.publisher.impl.AdLogger;

import org.json.JSONObject;

final class MraidCommandDispatcher extends CommandDispatcher {
  private static final String tag = MraidCommandDispatcher.class.getSimpleName();
  private static final Map commands = new HashMap();

  static {
      commands.put("makeCall", new MakeCallCommand());
      commands.put("sendSMS", new SmsActionHandler());
      commands.put("recognizeVoice", new VoiceActionHandler());
  }

  public static void dispatchCommand (final String command, final JSONObject params, final MraidController viewController) {
      if (viewController == null) {
          AdLogger.log(tag, "Cannot execute command. `viewController` doesn't exists.");
      } else {
          // The lookup is exact and case-sensitive, so a null or unknown name finds no action and
          // takes the fallback path.
          MraidCommand action = (MraidCommand) commands.get(command);

          if (action == null) {
              CommandDispatcher.dispatch(command, params, viewController);
              return;
          } else {
              action.execute(params, viewController);
              // Completion is reported after execute returns, even when the command reported an
              // error through fireError.
              viewController.nativeCallComplete(command);
          }
      }
  }
}
