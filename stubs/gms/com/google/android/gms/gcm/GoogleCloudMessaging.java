/*
 * Stand-in for Google Cloud Messaging's registration call
 * (com.google.android.gms.gcm.GoogleCloudMessaging), which no registry serves. It does nothing
 * real: register contacts no one and makes up a registration id for the project number.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * Blocking, as the real call is: callers run it off the main thread. A missing project number
     * fails as the real call does for a bad sender.
     */
    public String register(String projectNumber) throws IOException {
        if (projectNumber == null || projectNumber.length() == 0) {
            throw new IOException("INVALID_SENDER");
        }
        return "standin-" + projectNumber + "-" + UUID.randomUUID();
    }
}
