// Stand-in for the ad SDK's device helper: the device id handed to the speech recognizer.
package net.daum.adam.publisher.impl;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
    public static String getUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
