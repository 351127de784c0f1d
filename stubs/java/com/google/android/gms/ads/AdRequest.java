// Stand-in for Google Play Services' ad request: the builder the app calls; it keeps nothing,
// since the stand-in ads fetch nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        /**
         * The device id is dropped here, while the library's builder records it so that device
         * gets test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
