// Stand-in for the ad SDK's capability check: whether an app can take an SMS intent.
package net.daum.adam.publisher.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class DeviceCapabilities {
    public static boolean canHandle(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
