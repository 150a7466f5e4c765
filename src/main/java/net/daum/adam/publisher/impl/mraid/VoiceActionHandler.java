package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class VoiceActionHandler implements MraidCommand {

    @Override
    public final void execute(JSONObject jsonobject, MraidController mraidcontroller) {
    	// Only a phone controller acts; other controllers do nothing. Any exception is reported
    	// back as a recognizeVoice error.
    	try {
        if(mraidcontroller instanceof MraidPhoneController) {
            ((MraidPhoneController)mraidcontroller).getDisplay();
        }
    	}catch(Exception e){
    		mraidcontroller.fireError(e.getMessage(), "recognizeVoice");
    	}
    }
}
