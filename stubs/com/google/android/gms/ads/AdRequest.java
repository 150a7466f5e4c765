// Stand-in for the AdMob ad request and its builder (Play services ads are not bundled).
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";
    final String testDevice;

    AdRequest(String testDevice) {
        this.testDevice = testDevice;
    }

    public static final class Builder {
        private String testDevice;

        public Builder addTestDevice(String device) {
            testDevice = device;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevice);
        }
    }
}
