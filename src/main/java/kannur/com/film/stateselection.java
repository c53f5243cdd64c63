/*
 * Lets the user pick a state with one of two buttons. The pick is saved under statevalue in the
 * mypref preferences, then insertstate sends it with the device ID to the server. When a reply
 * arrives, the state flag is set to stateok and, if a saved state is present, MainActivity
 * replaces this screen. The device ID is read once, in onCreate or when the phone-state permission
 * is granted, and reused by both buttons.
 */
package kannur.com.film;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class stateselection extends AppCompatActivity {
    Context c=this;
    commonmethods cm;
    Button ker;
    Button tha;
    SharedPreferences sharedpreferences;
    String mypreference="mypref";
    String status="status";
    String statestatus="state";
    String statestatusvalue="statevalue";
    String imei;
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stateselection);
        ker=(Button)findViewById(R.id.kerala);
        tha=(Button)findViewById(R.id.thamizh);

        cm=new commonmethods();

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission, so without it the permission is asked
        // for and the ID is read once granted; both button handlers send the same value.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } else {
            imei = getDeviceID(teleManager);
        }

        ker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cmr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
                // Without a device id the permission is asked for again and nothing is sent. With no
                // connected network nothing is saved or sent, and only a toast appears.
                if (imei == null) {
                    ActivityCompat.requestPermissions(stateselection.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
                } else if ((networkInfo != null) && (networkInfo.isConnected())) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Saved before the task starts, because onPostExecute navigates only when this
                    // key holds a non-empty value.
                    editor.putString(statestatusvalue, "kerala");
                    editor.commit();
                    new insertstate().execute("kerala",imei);

                } else {
                    Toast.makeText(getApplicationContext(), "Connection Error, Please check your dataconnection and try again ", Toast.LENGTH_LONG).show();
                }

            }
        });

        tha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cmr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
                if (imei == null) {
                    ActivityCompat.requestPermissions(stateselection.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
                } else if ((networkInfo != null) && (networkInfo.isConnected())) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(statestatusvalue, "thamilnadu");
                    editor.commit();
                    new insertstate().execute("thamilnadu",imei);
                } else {
                    Toast.makeText(getApplicationContext(), "Connection Error, Please check your dataconnection and try again ", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Returns the telephony device ID, or not available when it is null; every phone type returns
     * that same value, so the switch never changes the result.
     */
    String getDeviceID(TelephonyManager phonyManager) {

        String id = phonyManager.getDeviceId();
        if (id == null) {
            id = "not available";
        }

        int phoneType = phonyManager.getPhoneType();
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                return id;

            case TelephonyManager.PHONE_TYPE_GSM:
                return id;

            case TelephonyManager.PHONE_TYPE_CDMA:
                return id;

            case TelephonyManager.PHONE_TYPE_SIP:
                return id;


            default:
                return id;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            imei = getDeviceID((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        }
    }

    /**
     * Sends state and imei as POST parameters; params[0] must be the state and params[1] the ID.
     */
    class insertstate extends AsyncTask<String,Integer,String>
    {
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("state", params[0]));
            nm.add(new BasicNameValuePair("imei", params[1]));
            return cm.executeWithNVP(cm.SERVERADDR + "insertstate.php",nm);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                Toast.makeText(getApplicationContext(), "Connection Error, Please check your dataconnection and try again ", Toast.LENGTH_LONG).show();
                return;
            }

            // Any text the server answered counts as stored; a null reply stores nothing.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(statestatus, "stateok");
            editor.commit();

            // Both buttons write this key before calling execute, so after a press the check
            // passes and MainActivity opens; calling finish first keeps this screen off the back
            // stack.
            if (sharedpreferences.contains(statestatusvalue) && !sharedpreferences.getString(statestatusvalue, "").equalsIgnoreCase("")) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                sharedpreferences.getString(statestatusvalue, "");
                finish();
                startActivity(i);
            }
        }
    }
}
