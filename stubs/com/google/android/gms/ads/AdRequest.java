// Stand-in for Google Play services' ad request and its builder (the served library needs Play
// services on the device): test devices are taken and dropped, as no ad is shown.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Names the emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static final class Builder {
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
