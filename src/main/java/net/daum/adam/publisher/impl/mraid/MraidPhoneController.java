/*
 * Controller that adds phone, SMS and speech features to an MraidAdView. Commands reach makeCall,
 * sendSms and recognizeVoice. Each of them opens a system app or the speech recognizer on the
 * view's context, and problems are reported through fireError, a toast or the log.
 */
package net.daum.adam.publisher.impl.mraid;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.daum.adam.publisher.impl.AdLogger;
import net.daum.adam.publisher.impl.DeviceCapabilities;

import org.json.JSONObject;

class MraidPhoneController extends MraidController {
    private static final String tag = MraidPhoneController.class.getSimpleName();

    public MraidPhoneController (final MraidAdView view, final PlacementType placementType) {
        super(view, placementType);
    }

    @Override
    protected final AdWebView createView (final Context context) {
        MraidAdView view = new MraidAdView(context);
        view.setSpeechEnabled(true);
        return view;
    }

    //place call
    public final void makeCall (final String telNumber) {
        if (telNumber == null) {
            fireError("올바른 전화번호가 아닙니다.", "mraid.makeCall()");
            return;
        }

        try {
            // Worked example: "0212345678" has no scheme and becomes a tel: URI built from the raw
            // text. "TEL:0212345678" is kept as is, since the scheme check ignores case. A value
            // with any other scheme, such as mailto, is rejected with an error.
            Uri telUri = Uri.parse(telNumber);
            String scheme = telUri.getScheme();
            if (scheme == null) {
                telUri = Uri.fromParts("tel", telNumber, null);
            } else if (!scheme.equalsIgnoreCase("tel")) {
                fireError("올바른 전화번호가 아닙니다.", "mraid.makeCall()");
                return;
            }

            // ACTION_DIAL opens the dialer with the number filled in rather than calling directly.
            // NEW_TASK is added because the view's context need not be an activity.
            Intent inIntent = new Intent(Intent.ACTION_DIAL, telUri);
            inIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pIntent = PendingIntent.getActivity(super.getView().getContext(), 0, inIntent, 0);

            try {
                // If the PendingIntent has been cancelled, the failure is only logged and is not
                // reported through fireError.
                pIntent.send();
            } catch (PendingIntent.CanceledException e) {
                AdLogger.log(tag, e.toString());
            }
        } catch (ActivityNotFoundException e) {
            fireError("전화 기능이 지원되지 않습니다.", "mraid.makeCall()");

        } catch (Throwable ex) {
            fireError("전화 기능을 사용할 수 없습니다.", "mraid.makeCall()");
        }
    }

    public final void sendSms (final JSONObject json) {
        if (!DeviceCapabilities.canHandle(super.getView().getContext(), "")) {
            Toast.makeText(super.getView().getContext(), "This device cannot handle SMS data.", Toast.LENGTH_SHORT).show();
            return;
        }

        // At least one of body or recipient must be present. Once past this check, the SMS app is
        // opened with both extras either way.
        if (!json.has("body") && !json.has("recipient")) {
            Toast.makeText(super.getView().getContext(), "Need more information to launch SMS application.", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // either value may be missing
            intent.putExtra("address", json.optString("recipient"));
            intent.putExtra("sms_body", json.optString("body"));
            intent.setType("vnd.android-dir/mms-sms");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.getView().getContext().startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public final void init () {
        ((MraidAdView)super.getView()).executeJavaScript("window.mraidbridge.setAdamProperties({'isApp':true, 'sdkType':'AA','sdkVersion':'2.2.0.0'});");

        super.init();
    }

    public final void recognizeVoice () {
        try {
            ((MraidAdView)super.getView()).runSpeechRecognizer();
        } catch (Exception e) {
            AdLogger.log(tag, "!!! " + e.toString());
        }
    }
}
