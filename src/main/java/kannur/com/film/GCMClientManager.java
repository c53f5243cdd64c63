package kannur.com.film;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets a GCM registration id for the project number. A new id is asked for off the main thread
 * and kept in the "mypref" preferences; once one is kept, it is handed back without registering
 * again. The handler is always called on the main thread.
 */
public class GCMClientManager {
    String mypreference = "mypref";
    String status_regid = "regid";
    Activity activity;
    String project_number;
    SharedPreferences sharedpreferences;

    public static abstract class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
            Log.e("GCMClientManager", "registration failed: " + ex);
        }
    }

    public GCMClientManager(Activity activity, String projectNumber) {
        this.activity = activity;
        this.project_number = projectNumber;
        sharedpreferences = activity.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
    }

    /**
     * Must be called on the main thread, as the handler is called on it directly when an id is
     * already kept.
     */
    public void registerIfNeeded(RegistrationCompletedHandler handler) {
        String regid = sharedpreferences.getString(status_regid, "");
        if (regid.length() != 0) {
            handler.onSuccess(regid, false);
        } else {
            new register_gcm(handler).execute(project_number);
        }
    }

    class register_gcm extends AsyncTask<String, Integer, String> {
        RegistrationCompletedHandler handler;
        String error;

        register_gcm(RegistrationCompletedHandler handler) {
            this.handler = handler;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return GoogleCloudMessaging.getInstance(activity).register(params[0]);
            } catch (IOException e) {
                error = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String regid) {
            super.onPostExecute(regid);
            if (regid != null) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(status_regid, regid);
                editor.commit();
                handler.onSuccess(regid, true);
            } else {
                handler.onFailure(error);
            }
        }
    }
}
