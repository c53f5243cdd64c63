/*
 * Verifies the one-time code for the number saved at registration, and lets the user request a new
 * code or go back and enter a different number. onCreate reads the imei extra and the saved number
 * from the mypref preferences, then connects three taps to background tasks. check_vcode posts the
 * typed code. On a match it marks the user verified and starts updateregister, whose non-null
 * reply opens feach_data on a fresh task. All three tasks share the single pdia dialog field and
 * the sharedpreferences handle, so onCreate must run before any task starts.
 */
package kannur.com.film;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class otp_page extends AppCompatActivity {

    EditText vcode;
    Button but_submit;
    Context c = this;
    String imei;
    commonmethods cm;
    String user_number;
    SharedPreferences sharedpreferences;
    ProgressDialog pdia;
    /**
     * The preference file and key names are the same ones register uses; register writes "number"
     * and "otp_status" just before it launches this screen.
     */
    String mypreference = "mypref";
    String otp_status = "otp_status";
    String status = "status";
    String statusnumber = "number";
    /**
     * Holds the launching intent's extras. Every launch from register puts "imei" here.
     */
    Bundle s;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_page);
        TextView txt_resend = (TextView) findViewById(R.id.resend);
        TextView go_register = (TextView) findViewById(R.id.go_register);
        // OR-ing keeps the view's existing paint flags and adds the underline, so the resend text
        // looks like a link.
        txt_resend.setPaintFlags(txt_resend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        but_submit = (Button) findViewById(R.id.but_otp);
        vcode = (EditText) findViewById(R.id.vcode_id);
        s = getIntent().getExtras();
        // Precondition: the activity must be started with extras, because s is used directly with
        // no null check.
        imei = s.getString("imei");
        cm = new commonmethods();
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // user_number stays null when no number was saved, and that null is then passed into the
        // request parameters.
        if (sharedpreferences.contains(statusnumber)) {
            user_number = sharedpreferences.getString(statusnumber, "");
        }
        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are number, imei and the fun value "otp", in that order, matching
                // strings[0..2] in resent_otp.doInBackground.
                new resent_otp().execute(user_number, imei, "otp");
            }
        });

        go_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // Writing "otp_changed" instead of "otp_edit" stops register.onCreate from sending
                // the user straight back here, because it redirects only on "otp_edit".
                editor.putString(otp_status, "otp_changed");
                // commit writes synchronously, so the new status is stored before register starts
                // and reads it.
                editor.commit();
                Intent i = new Intent(getApplicationContext(), register.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing Back on
                // register does not return to this screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        but_submit.setOnClickListener(new View.OnClickListener()

                                      {
                                          @Override
                                          public void onClick(View v) {
                                              String otp = vcode.getText().toString();
                                              // An empty code is rejected here with a toast and no
                                              // request is sent.
                                              if (otp.length() == 0) {
                                                  Toast.makeText(getApplicationContext(), "Please Type your verification code", Toast.LENGTH_LONG).show();
                                              } else {
                                                  ConnectivityManager cmr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                  NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
                                                  // With no connected network the tap is ignored and
                                                  // no message is shown.
                                                  if (networkInfo != null && networkInfo.isConnected()) {
                                                      // The order is imei, code, number, matching
                                                      // strings[0..2] in check_vcode. resent_otp puts the
                                                      // number first instead.
                                                      new check_vcode().execute(imei, otp,user_number);
                                                  }
                                              }
                                          }
                                      }

        );

    }
    /**
     * Asks resent_otp.php for a new code using the saved number, the imei and fun "otp". A null
     * reply shows a connection-error toast, any reply but "ok" an error toast, and the screen stays
     * open.
     */
    class resent_otp extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pdia is one field shared by every task here. Each onPreExecute replaces it with a
            // new dialog, and onPostExecute dismisses whichever dialog the field holds at that
            // moment.
            pdia = new ProgressDialog(c);
            pdia.setMessage("Resending ....");
            pdia.setProgress(10);
            pdia.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("number", strings[0]));
            nameValuePair.add(new BasicNameValuePair("imei", strings[1]));
            nameValuePair.add(new BasicNameValuePair("fun", strings[2]));
            String response = cm.executeWithNVP(cm.SERVERADDR + "resent_otp.php", nameValuePair);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdia.dismiss();
            if (s != null) {
                if (s.equalsIgnoreCase("ok")) {

                } else {
                    Toast.makeText(getApplicationContext(), "oops something went wrong", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Connection Error Please Try Again..", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Runs only after check_vcode got "match". It posts the number and imei to
     * registerupdation_otp.php and treats any non-null reply as success without reading its
     * content.
     */
    class updateregister extends AsyncTask<String,Integer,String>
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
            nameValuePair.add(new BasicNameValuePair("number", strings[0]));
            nameValuePair.add(new BasicNameValuePair("imei", strings[1]));
           String content= cm.executeWithNVP(cm.SERVERADDR + "registerupdation_otp.php", nameValuePair);
            return content;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdia.dismiss();
            if (s != null) {
                Intent i = new Intent(getApplicationContext(), feach_data.class);
                // Opening feach_data on a cleared task leaves neither this screen nor register
                // reachable with Back.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "Connection Error Please Try Again..", Toast.LENGTH_LONG).show();
                // This screen closes on a null reply, but check_vcode has already stored
                // "verified" and "otp_ok" by then, so those values stay.
                finish();
            }

        }
    }
    /**
     * Posts imei, code and number to registration_check_otp.php and sorts the reply into match,
     * nomatch, other error, or null.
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
            nameValuePair.add(new BasicNameValuePair("number", strings[2]));
            String content = cm.executeWithNVP(cm.SERVERADDR + "registration_check_otp.php", nameValuePair);
            return content;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdia.dismiss();
            if (s != null) {

                // The reply is compared case-insensitively, so "MATCH" also verifies. "nomatch"
                // shows the wrong-code toast, any other text shows the generic registration error,
                // and in both cases the screen stays open for another try.
                if (s.equalsIgnoreCase("match")) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(status, "verified");
                editor.putString(otp_status, "otp_ok");
                // The verified state is committed before the follow-up request, so it persists
                // even if updateregister later gets no reply.
                editor.commit();
                // pdia was dismissed above before this task creates its own dialog. user_number
                // then imei match updateregister's strings[0] and strings[1].
                new updateregister().execute(user_number,imei);
            } else if (s.equalsIgnoreCase("nomatch")) {
                Toast.makeText(getApplicationContext(), "your verification code is not correct please try again", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Error in registraion please try again", Toast.LENGTH_LONG).show();
            }
        } else

        {
            Toast.makeText(getApplicationContext(), "Connection Error Please Try Again..", Toast.LENGTH_LONG).show();
            // Unlike a wrong code, a null reply closes this screen after the toast.
            finish();
        }
    }
}


}
