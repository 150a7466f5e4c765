// Stand-in for the AdMob ad request (Play services ads are not bundled).
package com.google.android.gms.ads;

public final class b {
    public static final String a = "emulator";
    final String testDevice;

    b(String testDevice) {
        this.testDevice = testDevice;
    }
}
