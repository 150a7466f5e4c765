/*
 * Answers whether each MRAID native feature can be used on this device. Every answer is cached in
 * static fields, so the first check in the process decides it for all later instances. The phone
 * features pass when the app holds the matching permission, or else when some activity can handle
 * an equivalent intent. Picture storing is always reported as supported, and inline video needs a
 * hardware-accelerated activity window on Jelly Bean or later.
 */
package net.daum.adam.publisher.impl.mraid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

final class FeatureSupport {
    public final boolean isSupported(final NativeFeature feature) {
        boolean ret = false;

        // A null feature makes this switch throw NullPointerException.
        switch (feature) {
            case sms: {
                // For example, without SEND_SMS but with a messaging app installed, the view
                // intent for an smsto URI resolves and sms is cached as true.
                if (smsCache == null) {
                    int permResult = context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS);
                    ret = permResult == PackageManager.PERMISSION_GRANTED;
                    smsCache = ret;
                    if (!ret) {
                        Uri smsUri = Uri.parse("smsto:+82xxxxxxxx");
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsUri);
                        smsIntent.putExtra("sms_body", "HelloWorld");
                        smsCache = canResolveIntent(context, smsIntent);
                    }
                }

                ret = smsCache;
            }
            break;

            case tel: {
                if (telCache == null) {
                    int permResult = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);
                    ret = permResult == PackageManager.PERMISSION_GRANTED;
                    telCache = ret;
                    // Without CALL_PHONE, a dialer that accepts ACTION_DIAL for a tel URI is
                    // enough; the intent is only queried, never started.
                    if (!ret) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:01011112222"));
                        telCache = canResolveIntent(context, intent);
                    }
                }

                ret = telCache;
            }
            break;

            case calendar: {
                if (calendarCache == null) {
                    int wcalResultPermission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR);
                    int rcalResultPermission = context.checkCallingOrSelfPermission(Manifest.permission.READ_CALENDAR);
                    // Both the write and the read calendar permissions are required; holding only
                    // one falls through to the event-edit intent check.
                    ret = wcalResultPermission == PackageManager.PERMISSION_GRANTED && rcalResultPermission == PackageManager.PERMISSION_GRANTED;
                    calendarCache = ret;
                    if (!ret) {
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setData(Uri.parse("content://com.android.calendar"));
                        intent.setType("vnd.android.cursor.item/event");
                        intent.putExtra("hasAlarm", 1);
                        calendarCache = canResolveIntent(context, intent);
                    }
                }

                ret = calendarCache;
            }
            break;

            case storePicture: {
                if (pictureCache == null) {
                    // No permission or intent is checked here, so storePicture is reported as
                    // supported on every device.
                    pictureCache = true;
                }

                ret = pictureCache;
            }
            break;

            case inlineVideo: {
                if (videoCache == null) {
                    videoCache = false;

                    // The context must be an Activity on API 16 or higher; any other context
                    // leaves the cached answer false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                            && context instanceof Activity) {
                        Activity act = (Activity) context;
                        boolean bHardwareAccelerated = isHardwareAccelerated(act.getWindow().getDecorView());

                        if (bHardwareAccelerated) {
                            Window window = act.getWindow();
                            if (window != null) {
                                int windowFlags = window.getAttributes().flags;
                                // Both the decor view and the window's own attribute flags must
                                // report hardware acceleration.
                                if ((windowFlags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0) {
                                    videoCache = true;
                                }
                            }
                        }
                    }
                }

                ret = videoCache;
            }
            break;
        }

        return ret;
    }

    public FeatureSupport(final Context context) {
        this.context = context;
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        // True when at least one installed activity can receive the intent.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    private static boolean isHardwareAccelerated(View view) {
        boolean ret = false;
        try {
            // Calls isHardwareAccelerated by reflection; if the method is missing, the call fails
            // or it returns a non-Boolean, the result is false.
            Method isHardwareAccelerated = view.getClass().getMethod("isHardwareAccelerated");
            Object value = isHardwareAccelerated.invoke(view);
            if (value instanceof Boolean) {
                ret = ((Boolean) value).booleanValue();
            }
        } catch (Exception e) {
        }

        return ret;
    }

    final static String TAG = FeatureSupport.class.getSimpleName();

    final private Context context;
    /**
     * Null means not yet checked; being static, these caches outlive any single FeatureSupport and
     * its context.
     */
    private static Boolean smsCache = null;
    private static Boolean telCache = null;
    private static Boolean calendarCache = null;
    private static Boolean pictureCache = null;
    private static Boolean videoCache = null;
}
