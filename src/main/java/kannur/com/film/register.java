/*
 * Collects and checks a ten-digit mobile number, registers it with the server together with the
 * device id, and hands off to otp_page for code verification. onCreate gets the device id, asking
 * for READ_PHONE_STATE first if it is not granted. If the mypref preferences show a code is still
 * pending, onCreate forwards straight to otp_page. register_ posts the number and device id: a
 * "block" reply shows a dialog that closes this screen, and any other reply saves the number and
 * the pending state, then opens otp_page. registergcm and check_vcode are further tasks that post
 * to the server and move on to feach_data.
 */
package kannur.com.film;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class register extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    EditText mobile, vcode;
    String imei;
    commonmethods cm;
    String token, regId, number;
Button reg;
   ProgressDialog pdia;
    Context c=this;
    Dialog verify;
    /**
     * sharedpreferences opens the same mypref file that otp_page and otp_page_myaccount read.
     */
    SharedPreferences sharedpreferences,sharedpreferencesnumber;
    String mypreference = "mypref";
    String mypreferencenumber="nmypref";
    String statususer_name="username";
    String statusnumber="number";
    /**
     * "status" and "otp_status" are the keys that otp_page also writes to.
     */
    String status="status",otp_status="otp_status";
    /**
     * Request code 0 lets onRequestPermissionsResult recognise this particular permission request.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        cm = new commonmethods();
        mobile = (EditText) findViewById(R.id.num);
        reg = (Button) findViewById(R.id.reg_button);
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        sharedpreferencesnumber=getSharedPreferences(mypreferencenumber,Context.MODE_PRIVATE);
        // The permission request returns asynchronously, so the code below runs with imei still
        // unset. imei is filled in later only if the user grants the permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } else {
            setDeviceImei();
        }
        // register_ writes "otp_edit" once a number is accepted, and otp_page replaces it with
        // "otp_changed" or "otp_ok". So this redirect happens only while a verification is
        // unfinished.
        if(sharedpreferences.contains(otp_status)) {
            sharedpreferences.getString(otp_status, "");
            if(sharedpreferences.getString(otp_status, "").equalsIgnoreCase("otp_edit")) {
                Intent i = new Intent(getApplicationContext(), otp_page.class);
                i.putExtra("imei",imei);
                // Clearing the task removes register from the back stack during the redirect.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }

        reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConnectivityManager cmr=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo=cmr.getActiveNetworkInfo();
                // Connectivity is checked first, so a tap while offline shows the error toast
                // without checking the number.
                if(networkInfo!=null &&networkInfo.isConnected()) {
                    number = mobile.getText().toString();
                    if (number.length() == 0) {
                        mobile.setError("Enter Your Mobile Number");
                    } else if (!(number.matches("[0-9]{10}"))) {
                        Toast.makeText(getApplicationContext(), "invalid number", Toast.LENGTH_LONG).show();

                    } else if (imei == null) {
                        // No device id yet: ask for the permission again instead of posting none.
                        ActivityCompat.requestPermissions(register.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
                    } else {
                        // The number field set above is the value register_.onPostExecute later
                        // saves, so it must be assigned before this task starts.
                        new register_().execute(number, imei);
                    }
                }else
                {
                    Toast.makeText(c,"Connection Error , Please try again later",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Returns the id from TelephonyManager.getDeviceId, or the text "not available" when that is
     * null. Every phone type returns the same value.
     */
    String getDeviceID(TelephonyManager phonyManager){

        String id = phonyManager.getDeviceId();
        if (id == null){
            id = "not available";

        }

        int phoneType = phonyManager.getPhoneType();
        switch(phoneType){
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

    /*
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 0 is handled. An empty grantResults array, as when the request is
        // cancelled, or a denial leaves imei unset.
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {

            // Check for READ_PHONE_STATE permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                setDeviceImei();
            }
        }

    }

    /*
     * Reads the device IMEI into imei.
     */
    private void setDeviceImei() {

        TelephonyManager teleManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        imei= getDeviceID(teleManager);
    }
    /**
     * Posts imei and regid to registergcm.php and then opens feach_data whatever the reply is,
     * including null.
     */
    class registergcm extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... nvp) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("imei", nvp[0]));
            nm.add(new BasicNameValuePair("regid", nvp[1]));

            String response = cm.executeWithNVP(cm.SERVERADDR+"registergcm.php", nm);
            return response;
        }
            @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Intent i = new Intent(getApplicationContext(), feach_data.class);
            finish();
            startActivity(i);
        }
    }

    /**
     * Posts imei and the typed code to check_vcode.php. A "match" reply dismisses the verify
     * dialog, stores "verified" and opens feach_data on a fresh task.
     */
    class check_vcode extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(c);
            pdia.setMessage("verifying....");
            pdia.setProgress(10);
            pdia.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("imei", strings[0]));
            nameValuePair.add(new BasicNameValuePair("otp", strings[1]));
            String content = cm.executeWithNVP(cm.SERVERADDR + "check_vcode.php", nameValuePair);
            return content;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdia.dismiss();
            if (s != null) {

                if (s.equalsIgnoreCase("match")) {
                    verify.dismiss();
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(status, "verified");
                    // commit writes synchronously, so "verified" is stored before feach_data
                    // starts.
                    editor.commit();
                    Intent i = new Intent(getApplicationContext(), feach_data.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(i);
                } else {
                    // Any non-null reply other than "match" counts as a wrong code and the screen
                    // stays open.
                    Toast.makeText(getApplicationContext(), "your verification code is not correct please try again", Toast.LENGTH_LONG).show();
                }
            } else

            {
                Toast.makeText(getApplicationContext(), "Connection Error Please Try Again..", Toast.LENGTH_LONG).show();
                // A null reply closes this screen after the toast.
                finish();
            }
        }
    }


    /**
     * Sends the validated number and imei to registration.php. The reply decides between the
     * blocked dialog and moving on to code entry.
     */
    class register_ extends AsyncTask<String, String, String> {

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            pdia=new ProgressDialog(c);
            pdia.setMessage("Please wait  ....");
            pdia.setProgress(10);
            pdia.show();
        }
        @Override
        protected String doInBackground(String... nvp) {

            ArrayList<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("number", nvp[0]));
            nameValuePair.add(new BasicNameValuePair("imei", nvp[1]));
            String content = cm.executeWithNVP(cm.SERVERADDR + "registration.php", nameValuePair);
            return content;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdia.dismiss();
            if (result != null) {
               // "block" is compared case-insensitively. Pressing OK finishes this activity, so a
               // blocked number never reaches otp_page.
               if(result.equalsIgnoreCase("block"))
               {
                   AlertDialog.Builder builder = new AlertDialog.Builder(register.this,R.style.AppCompatAlertDialogStyle01);
                   builder.setMessage("Hello, Your account is blocked due to certain violations of terms and conditions. Please contact Filmhub admin on admin@filmhub.example in order to reactivate your account. Thank you. Team Filmhub.");
                   builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           finish();
                       }

                   });

                   builder.show();
               }else {
                   result.trim();
                   SharedPreferences.Editor editor = sharedpreferences.edit();
                   // "otp_edit" marks a pending verification, so the next launch of register
                   // forwards to otp_page. The saved number is what otp_page sends with its
                   // requests.
                   editor.putString(otp_status, "otp_edit");
                   editor.putString(statusnumber,number);
                   // commit writes synchronously, so otp_page.onCreate can read the number and
                   // status straight away.
                   editor.commit();
                   Intent i = new Intent(getApplicationContext(), otp_page.class);
                   // otp_page reads imei from its extras without a null check, so this extra must
                   // always be present.
                   i.putExtra("imei",imei);
                   i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                   startActivity(i);

               }

            }
            else
            {

                Toast.makeText(getApplicationContext(), "Data Connection Error..", Toast.LENGTH_LONG).show();
                // A null reply shows a toast and closes the screen without saving any preference.
                finish();
            }
        }

    }

}
