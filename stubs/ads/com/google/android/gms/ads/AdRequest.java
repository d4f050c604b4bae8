// Stand-in for the ad service's AdRequest (com.google.android.gms.ads), which no registry
// serves: only the members the app calls. A request carries nothing, since no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
