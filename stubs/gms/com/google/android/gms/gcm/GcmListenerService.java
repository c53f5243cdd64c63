/*
 * Stand-in for Google Cloud Messaging's receiving service
 * (com.google.android.gms.gcm.GcmListenerService), which no registry serves. It does nothing real:
 * no message arrives through it; a subclass's onMessageReceived runs only when called directly.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
