// Stand-in for the AdMob ad request builder (Play services ads are not bundled).
package com.google.android.gms.ads;

public final class c {
    private String testDevice;

    public c b(String device) {
        testDevice = device;
        return this;
    }

    public b a() {
        return new b(testDevice);
    }
}
