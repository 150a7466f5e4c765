/*
 * Handles the voice command by calling recognizeVoice, but only when the controller is an
 * MraidPhoneController. Any exception is reported through fireError under "recognizeVoice".
 */
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

final class VoiceActionHandler implements MraidCommand {

    @Override
    public final void execute(JSONObject parameters, MraidController viewController) {
    	try {
        if(viewController instanceof MraidPhoneController) {
            ((MraidPhoneController)viewController).recognizeVoice();
        }
    	}catch(Exception e){
    		viewController.fireError(e.getMessage(), "recognizeVoice");
    	}
    }
}
