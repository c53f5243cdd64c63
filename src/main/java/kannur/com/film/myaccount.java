/*
 * The account screen. The name part is feach_data's (the server's name shown, a new one saved);
 * this adds the change of number. A new ten-digit number asks resent_otp.php for a code, as
 * otp_page_myaccount's resend does; on a reply the number is kept under "new_number", otp_status
 * becomes "otp_edit_myaccount" (so staticpage routes back to the code screen) and
 * otp_page_myaccount opens with the imei extra.
 */
package kannur.com.film;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class myaccount extends feach_data {
    String otp_status = "otp_status";
    String statusnumber_new = "new_number";
    EditText new_number;
    Button change_number;
    String new_user_number;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new_number = (EditText) findViewById(R.id.new_number);
        change_number = (Button) findViewById(R.id.change_number);
        change_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cmr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    new_user_number = new_number.getText().toString();
                    if (new_user_number.length() == 0) {
                        new_number.setError("Enter Your Mobile Number");
                    } else if (!(new_user_number.matches("[0-9]{10}"))) {
                        Toast.makeText(getApplicationContext(), "invalid number", Toast.LENGTH_LONG).show();
                    } else {
                        new change_number_().execute(new_user_number, imei, "myaccount", number);
                    }
                } else {
                    Toast.makeText(c, "Connection Error , Please try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * feach_data sets R.layout.feach_data; this screen's layout holds that one plus the number
     * views, so feach_data finds its own views in it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.myaccount);
    }

    /**
     * Posts the new number, imei, fun "myaccount" and the old number to resent_otp.php, in that
     * order.
     */
    class change_number_ extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(c);
            pdia.setMessage("Please wait  ....");
            pdia.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("number", strings[0]));
            nameValuePair.add(new BasicNameValuePair("imei", strings[1]));
            nameValuePair.add(new BasicNameValuePair("fun", strings[2]));
            nameValuePair.add(new BasicNameValuePair("oldnumber", strings[3]));
            return cmm.executeWithNVP(cmm.SERVERADDR + "resent_otp.php", nameValuePair);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdia.dismiss();
            if (s != null) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(statusnumber_new, new_user_number);
                editor.putString(otp_status, "otp_edit_myaccount");
                editor.commit();
                Intent i = new Intent(getApplicationContext(), otp_page_myaccount.class);
                i.putExtra("imei", imei);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "Connection Error Please Try Again..", Toast.LENGTH_LONG).show();
            }
        }
    }
}
