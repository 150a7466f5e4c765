/*
 * Handles the SMS command by passing its JSON parameters to sendSms, but only when the controller
 * is an MraidPhoneController. Any exception is reported through fireError under "sendSMS".
 */
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class SmsActionHandler implements MraidCommand {

    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
    	try {
        if(viewController instanceof MraidPhoneController) {
            ((MraidPhoneController)viewController).sendSms(parameters);
        }
    	}catch(Exception e){
    		viewController.fireError(e.getMessage(), "sendSMS");
    	}
    }
}
