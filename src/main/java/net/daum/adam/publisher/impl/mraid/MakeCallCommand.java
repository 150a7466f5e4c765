/*
 * MRAID command that reads a phone number from the parameters and asks a phone-capable controller
 * to place the call. Failures are reported to the controller as errors under the action name
 * "makeCall".
 */
package net.daum.adam.publisher.impl.mraid;

import android.text.TextUtils;

import org.json.JSONObject;

final class MakeCallCommand implements MraidCommand {

    @Override
    public final void execute (final JSONObject params, final MraidController viewController) {
        try {
            // getString throws JSONException when the key is absent, and the catch below handles
            // it.
            String number = params.getString("number");

            if (!TextUtils.isEmpty(number)) {
                // A controller that is not a MraidPhoneController gets neither a call nor an
                // error.
                if (viewController instanceof MraidPhoneController) {
                    ((MraidPhoneController) viewController).makeCall(number);
                }
            } else {
                throw new Exception("There is no number to call.");
            }
        } catch (Exception e) {
            viewController.fireError(e.getMessage(), "makeCall");
        }
    }
}
