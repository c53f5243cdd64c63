/*
 * Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads.AdRequest), which no
 * registry serves. It does nothing real: it carries nothing and asks for no ad.
 */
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
