/*
 * Decides where a device goes at launch by checking its phone device id with the server. If a
 * network connection is active, the id is posted as "imei" to check_user.php in the background. A
 * reply of "ok" opens MainActivity, "notok" opens the register screen, and any other reply shows
 * an error toast; this activity closes in all three cases. Without a connection, a dialog is shown
 * whose OK button closes the activity.
 */
package kannur.com.film;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class register1 extends AppCompatActivity {
    String imei;
    commonmethods cm;
    Context c=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staticpage);
        cm=new commonmethods();
        // This local ConnectivityManager named cm shadows the commonmethods field only inside
        // onCreate; checkuser still reads the field.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        TelephonyManager telephonyManager=((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE));
        String deviceId=getDeviceID(telephonyManager);
        imei=deviceId;
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come before isConnected.
        if (netInfo != null && netInfo.isConnected()) {
            new checkuser().execute(deviceId);
        }
        else
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to connect.Please check that you are connect to the Internet and try again.\n \n Please reboot your phone if your connection problem persists");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    register1.this.finish();
                }
            });
            builder.show();

        }
    }
    /**
     * Returns the telephony device id, or "not available" when it is null. The phone type is read,
     * but every type falls to the default branch, so it never changes the result.
     */
    String getDeviceID(TelephonyManager phonyManager){

        String id = phonyManager.getDeviceId();
        if (id == null){
            id = "not available";
        }

        int phoneType = phonyManager.getPhoneType();
        switch(phoneType){
            default:
                return id;
        }
    }
    class checkuser extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("imei",params[0]));
            // Runs off the main thread; the returned string is the only thing onPostExecute
            // branches on.
            return cm.executeWithNVP(cm.SERVERADDR + "check_user.php", nameValuePair);
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The literal comes first, so a null reply falls through to the else branch instead of
            // throwing, and case is ignored, so "OK" also matches.
            if("ok".equalsIgnoreCase(s))
            {
                Intent i=new Intent(getApplicationContext(),MainActivity.class);
                // Finishing before starting the next screen means Back from that screen does not
                // return here.
                register1.this.finish();
                startActivity(i);
            }
            else if("notok".equalsIgnoreCase(s))
            {
                Intent i=new Intent(getApplicationContext(),register.class);
                register1.this.finish();
                startActivity(i);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "oops something went wrong", Toast.LENGTH_LONG).show();
                register1.this.finish();
            }

        }
    }
}
