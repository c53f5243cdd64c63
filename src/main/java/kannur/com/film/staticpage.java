/*
 * Routes the user at launch by the saved registration state. It reads the device ID, first asking
 * for phone-state permission if needed, then checks the mypref preferences. An OTP status chooses
 * between the OTP screens, registration and a server check; otherwise a verified status leads to
 * the server check and anything else to registration. checkuser posts the ID and the saved phone
 * number to the server, then opens MainActivity, opens registration or shows a blocked-account
 * dialog according to the reply.
 */
package kannur.com.film;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class staticpage extends AppCompatActivity {
    /**
     * Request code matched again in onRequestPermissionsResult; any int works as long as both
     * sides use this constant.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    SharedPreferences sharedpreferences;
    String mypreference = "mypref";
    String project_status = "project_no";
    commonmethods cm;
    Context c = this;
    String status = "status";
    String statestatus = "state";
    String otp_status = "otp_status";
    String imei;

    String statusnumber="number";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staticpage);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        cm = new commonmethods();

        // When permission is requested here, the routing below waits for the user's answer: the
        // callback recreates this screen once it is granted, so imei is set before routing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
            return;
        } else {
            setDeviceImei();
        }


        // With no status key at all, the last else sends the user to registration.
        if (sharedpreferences.contains(status)) {

            // An OTP status takes priority: when it is present, the status value is never looked
            // at.
            if(sharedpreferences.contains(otp_status)){
                sharedpreferences.getString(otp_status,"");
                if(sharedpreferences.getString(otp_status,"").equalsIgnoreCase("otp_edit")){
                    Intent i=new Intent(getApplicationContext(),otp_page.class);
                    i.putExtra("imei",imei);
                    // NEW_TASK with CLEAR_TASK starts the OTP screen in a fresh task, removing
                    // this activity and everything below it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }else if(sharedpreferences.getString(otp_status,"").equalsIgnoreCase("otp_changed")){
                    Intent i=new Intent(getApplicationContext(),register.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }else if(sharedpreferences.getString(otp_status,"").equalsIgnoreCase("otp_ok")){
                    Log.e("PI", "otp_ok");
                    // With no saved number nothing is launched and this screen stays open.
                    if(sharedpreferences.contains(statusnumber)){
                        String ph_number=sharedpreferences.getString(statusnumber,"");
                        new checkuser().execute(imei,ph_number);
                        Log.e("PI", "otp_ok_chkno"+ph_number);
                    }else{
                        Log.e("PI", "no_number");
                    }

                }
                else if(sharedpreferences.getString(otp_status,"").equalsIgnoreCase("otp_edit_myaccount")){
                    Intent i=new Intent(getApplicationContext(),otp_page_myaccount.class);
                    i.putExtra("imei",imei);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);

                }else{
                    Intent i=new Intent(getApplicationContext(),register.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            }
            else if (sharedpreferences.getString(status, "").equalsIgnoreCase("verified")) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Online with a saved number runs the server check; online without a number does
                // nothing further.
                if ((networkInfo != null) && (networkInfo.isConnected())) {
                    if(sharedpreferences.contains(statusnumber)) {
                        String ph_number=sharedpreferences.getString(statusnumber,"");
                        new checkuser().execute(imei,ph_number);
                    }
                } else {
                    // Offline shows a dialog whose OK button closes the activity instead of
                    // routing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(staticpage.this);
                    builder.setMessage("Unable to connect.Please check that you are connected to the Internet and try again.\n \n Please reboot your phone if your connection problem persists");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();
                }
            } else {
                Intent i = new Intent(getApplicationContext(), register.class);
                finish();
                startActivity(i);
            }

        }else {


            Intent i = new Intent(getApplicationContext(), register.class);
            finish();
            startActivity(i);
        }

    }


    /**
     * Returns the device ID, or not available when it is null; the phone-type switch yields the
     * same value in every case.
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

    //getting permission from user
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // Only a granted first result routes, by running onCreate again with the permission;
            // after a denial this screen stays without routing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recreate();
            }
        }
    }

    private void setDeviceImei() {
        TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei = getDeviceID(teleManager);
    }


    /**
     * Checks the saved ID and number with the server while a progress dialog stays up from
     * onPreExecute until onPostExecute.
     */
    class checkuser extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(staticpage.this);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("imei", params[0]));
            nameValuePair.add(new BasicNameValuePair("number",params[1]));
            return cm.executeWithNVP(cm.SERVERADDR + "check_user_new.php", nameValuePair);
        }
        @Override
        protected void onPostExecute(String s) {
            cm.cancel_dialog();
            super.onPostExecute(s);

            // A null reply shows an error toast and closes the activity.
            if (s != null) {
                // Replies are compared ignoring case: ok opens MainActivity, notok opens
                // registration, and blocked shows a dialog that closes on OK. Any other text is
                // handled like a null reply.
                if (s.equalsIgnoreCase("ok")) {
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    finish();
                    startActivity(i);
                    // The slide animation is set right after startActivity so that it applies to
                    // this transition.
                    staticpage.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else if (s.equalsIgnoreCase("notok")) {
                    Intent i = new Intent(getApplicationContext(), register.class);
                    finish();
                    startActivity(i);
                    staticpage.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }else if(s.equalsIgnoreCase("blocked")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(staticpage.this, R.style.AppCompatAlertDialogStyle01);
                    builder.setMessage("Hello, Your account is blocked due to certain violations of terms and conditions. Please contact Reelbox admin on admin@reelbox.example in order to reactivate your account. Thank you. Team Reelbox...");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();
                }else{
                    Toast.makeText(getApplicationContext(), "Ooops Something went wrong", Toast.LENGTH_LONG).show();
                    finish();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Ooops Something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

}
