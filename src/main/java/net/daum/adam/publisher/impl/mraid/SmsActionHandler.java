package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class SmsActionHandler implements MraidCommand {

    @Override
    public final void execute(JSONObject jsonobject, MraidController mraidcontroller) {
    	// Only a phone controller sends the SMS; other controllers do nothing. Any exception is
    	// reported back as a sendSMS error.
    	try {
        if(mraidcontroller instanceof MraidPhoneController) {
            ((MraidPhoneController)mraidcontroller).sendSms(jsonobject);
        }
    	}catch(Exception e){
    		mraidcontroller.fireError(e.getMessage(), "sendSMS");
    	}
    }
}
