/*
 * Confirms a change of phone number started from the account screen, by checking the one-time code
 * for the new number. onCreate loads the current number and the pending new number from the mypref
 * preferences, reads the imei extra, and connects the resend, submit and back taps. check_vcode
 * posts the code with both numbers. On a match it replaces the stored number with the new one,
 * marks the user verified and reopens myaccount on a fresh task. Both tasks share the pdia field
 * and depend on onCreate having set cm and sharedpreferences first.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class otp_page_myaccount extends AppCompatActivity {
    EditText vcode;
    Button but_submit;
    Context c = this;
    String imei;
    commonmethods cm;
    /**
     * user_number is the number currently in use and new_user_number is the one being confirmed.
     * Either stays null if its preference key is missing.
     */
    String user_number,new_user_number;
    SharedPreferences sharedpreferences;
    ProgressDialog pdia;
    String mypreference = "mypref";
    String otp_status = "otp_status";
    String status = "status";
    String statusnumber = "number";
    /**
     * The "new_number" key holds the pending number. It is only copied into "number" after a
     * successful match.
     */
    String statusnumber_new = "new_number";
    Bundle s;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen uses the same otp_page layout as registration, so the same view ids are
        // looked up below.
        setContentView(R.layout.otp_page);
        TextView txt_resend = (TextView) findViewById(R.id.resend);
        TextView go_register = (TextView) findViewById(R.id.go_register);
        txt_resend.setPaintFlags(txt_resend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        but_submit = (Button) findViewById(R.id.but_otp);
        vcode = (EditText) findViewById(R.id.vcode_id);
        LinearLayout layout=(LinearLayout)findViewById(R.id.l1);
        s = getIntent().getExtras();
        // Precondition: the launching intent must carry extras with "imei", because s is used
        // directly.
        imei = s.getString("imei");
        cm = new commonmethods();
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(statusnumber)) {
            user_number = sharedpreferences.getString(statusnumber, "");
        }
        if (sharedpreferences.contains(statusnumber_new)) {
            new_user_number = sharedpreferences.getString(statusnumber_new, "");
        }
        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared with the registration resend, this sends the new number as "number",
                // fun "myaccount", and a fourth value, oldnumber, matching strings[0..3] in
                // resent_otp below.
                new resent_otp().execute(new_user_number, imei, "myaccount",user_number);
            }
        });

        go_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // Going back stores "otp_ok" and leaves "number" untouched, so the old number
                // stays in effect.
                editor.putString(otp_status, "otp_ok");
                editor.commit();
                Intent i = new Intent(getApplicationContext(), myaccount.class);
                // Clearing the task means Back from myaccount does not return to this code screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        but_submit.setOnClickListener(new View.OnClickListener()

                                      {
                                          @Override
                                          public void onClick(View v) {
                                              String otp = vcode.getText().toString();
                                              // An empty code is rejected with a toast before any
                                              // network check or request.
                                              if (otp.length() == 0) {
                                                  Toast.makeText(getApplicationContext(), "Please Type your verification code", Toast.LENGTH_LONG).show();
                                              } else {
                                                  ConnectivityManager cmr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                                  NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
                                                  if (networkInfo != null && networkInfo.isConnected()) {
                                                      // The order is imei, code, old number, new number,
                                                      // matching strings[0..3] posted as imei, otp,
                                                      // oldnumber and newnumber.
                                                      new check_vcode().execute(imei, otp,user_number,new_user_number);
                                                  }
                                              }
                                          }
                                      }

        );

    }
    /**
     * Checks the code against check_otpmyaccount.php using both numbers. Only a match changes any
     * stored preference.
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
            nameValuePair.add(new BasicNameValuePair("oldnumber", strings[2]));
            nameValuePair.add(new BasicNameValuePair("newnumber", strings[3]));
            String content = cm.executeWithNVP(cm.SERVERADDR + "check_otpmyaccount.php", nameValuePair);
            return content;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdia.dismiss();
            if (s != null) {

                // Only "match", in any letter case, succeeds. Every other non-null reply,
                // including server error text, is shown as a wrong code and the screen stays open.
                if (s.equalsIgnoreCase("match")) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(status, "verified");
                    editor.putString(otp_status, "otp_ok");
                    // The confirmed new number overwrites "number", so later requests that read
                    // that key use it. "new_number" itself is left as it was.
                    editor.putString(statusnumber,new_user_number);
                    // commit writes synchronously, so myaccount sees the updated number as soon as
                    // it starts.
                    editor.commit();
                    Intent i = new Intent(getApplicationContext(), myaccount.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(i);

                }else {
                    Toast.makeText(getApplicationContext(), "your verification code is not correct please try again", Toast.LENGTH_LONG).show();
                }
            } else

            {
                Toast.makeText(getApplicationContext(), "Connection Error Please Try Again..", Toast.LENGTH_LONG).show();
                // A null reply shows a toast and closes the screen. No preference was written, so
                // the old number remains.
                finish();
            }
        }
    }
    /**
     * Requests a new code through resent_otp.php. A null reply shows a connection-error toast and
     * the screen stays open.
     */
    class resent_otp extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
            nameValuePair.add(new BasicNameValuePair("oldnumber", strings[3]));
            String response = cm.executeWithNVP(cm.SERVERADDR + "resent_otp.php", nameValuePair);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdia.dismiss();
            if (s != null) {
                if (s.equalsIgnoreCase("ok")) {

                }
            } else {
                Toast.makeText(getApplicationContext(), "Connection Error Please Try Again..", Toast.LENGTH_LONG).show();
            }
        }
    }
}
