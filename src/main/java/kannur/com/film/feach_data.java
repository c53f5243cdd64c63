/*
 * Lets the user enter or confirm a display name and sends it to the server together with the phone
 * number saved in shared preferences. On creation it reads the telephony device id and the stored
 * number; if a network is connected, it runs get_proile to fetch any name the server already holds
 * and prefill the field. Pressing the button saves the name locally and runs register_, which
 * opens MainActivity in a fresh task once the server answers. check and check_vcode send a typed
 * code with the device id and store "verified" when the server replies "match". Every task posts
 * form fields through commonmethods.executeWithNVP and handles the reply on the UI thread.
 */
package kannur.com.film;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class feach_data extends AppCompatActivity {
    /**
     * The tasks' progress dialogs are built from this activity context.
     */
    Context c=this;
    /**
     * This is the name of the private preference file. The three keys below store the "verified"
     * status, the phone number read at start-up and the name saved on the button press.
     */
    String mypreference = "mypref";
    String status ="status";
    String statusnumber ="number";
    String statususer_name ="username";
    String number,imei;
    String name;
    ProgressDialog pdia;
    commonmethods cmm;
    EditText vcode;
    SharedPreferences sharedpreferences;
    EditText user_name;
    Button reg_button;
    Dialog verify;
    Boolean registration=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feach_data);
        user_name=(EditText)findViewById(R.id.user_name);
        reg_button=(Button)findViewById(R.id.reg_button);
        cmm=new commonmethods();
        TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei=getDeviceID(teleManager);
        sharedpreferences = getSharedPreferences(mypreference,MODE_PRIVATE);
        // The number is read only when the key exists; otherwise number stays null and is passed
        // as-is to get_proile and register_.
        if(sharedpreferences.contains(statusnumber))
        {
            number=sharedpreferences.getString(statusnumber,"");
        }
        ConnectivityManager cmr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // The lookup is asynchronous, so a fetched name reaches the field later, in
            // get_proile.onPostExecute.
            new get_proile().execute(number);
        }
        else{
            Toast.makeText(getApplicationContext(),"Network Error..please try again",Toast.LENGTH_LONG).show();
        }
        user_name.setText(name);
        reg_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name only sets an error on the field; nothing is
                // saved or sent.
                if (user_name.getText().toString().trim().length() == 0 ||
                        user_name.getText().toString().equalsIgnoreCase("")) {
                    user_name.setError("Name");
                } else {
                    String name=user_name.getText().toString();
                    // The name is committed synchronously to preferences before the request
                    // starts, so it stays stored even if the server call fails.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(statususer_name, name);
                    editor.commit();
                    new register_().execute(number,name);
                }
            }
        });
    }

    /**
     * The View parameter suits an android:onClick handler. An empty code shows a toast and sends
     * nothing, and with no active connection the method does nothing at all.
     */
    public void check(View view){
        String otp=vcode.getText().toString();
        if(otp.length()==0){
            Toast.makeText(getApplicationContext(),"Please Type your verification code",Toast.LENGTH_LONG).show();
        }
        else{
            ConnectivityManager cmr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                new check_vcode().execute(imei ,otp);
            }
        }
    }
    /**
     * Returns the id reported by TelephonyManager, or the text "not available" when it is null.
     * The same value is returned for every phone type.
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

            default:
                return id;
        }
    }
    /**
     * Posts the device id and the typed code as the "imei" and "otp" form fields to
     * check_vcode.php, so execute must receive them in that order.
     */
    class check_vcode extends AsyncTask<String,Integer,String>{
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("imei",params[0]));
            nameValuePair.add(new BasicNameValuePair("otp",params[1]));
            String url=cmm.SERVERADDR+"check_vcode.php";
            String result=cmm.executeWithNVP(url,nameValuePair);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
         super.onPostExecute(s);
         // Only a case-insensitive "match" counts as success; any other reply shows the retry
         // toast and leaves the status unchanged.
         if(s.equalsIgnoreCase("match")){
             verify.dismiss();
             SharedPreferences.Editor editor = sharedpreferences.edit();
             editor.putString(status,"verified");
             editor.commit();
             Intent i=new Intent(getApplicationContext(),MainActivity.class);
              // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a new task, so
              // back from there cannot return to this screen.
              i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
             finish();
             startActivity(i);
         }
            else{
             Toast.makeText(getApplicationContext(),"your verification code is not correct please try again",Toast.LENGTH_LONG).show();
         }
        }
    }
    /**
     * Looks up the name stored for the given number via get_user_name.php while the shared
     * progress dialog from commonmethods is showing.
     */
    class get_proile extends AsyncTask<String,Integer,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cmm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("number",params[0]));
            String url=cmm.SERVERADDR+"get_user_name.php";
            String t = cmm.executeWithNVP(url,nm);
            return t;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is cancelled before parsing, so it closes even when the reply is null or
            // not valid JSON.
            cmm.cancel_dialog();
            super.onPostExecute(s);
            if(s!=null){
                try {
                    // Expects a JSON array of objects with a "name" key. Each non-empty name
                    // overwrites the field, so [{"name":"A"},{"name":""}] leaves "A" shown. A
                    // missing key throws JSONException, which is logged and stops the loop.
                    JSONArray re=new JSONArray(s);
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json= re.getJSONObject(i);
                        name=json.getString("name");
                        if(name.length()!=0){
                            user_name.setText(name);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
        /**
         * Sends the number and the name to registerupdate_new.php behind its own ProgressDialog,
         * then moves to MainActivity.
         */
        class register_ extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(c);
            pdia.setMessage("Please wait  ....");
            pdia.setProgress(10);
            pdia.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("number",params[0]));
            try {
                // The name is URL-encoded before it becomes a form value. If encoding throws, the
                // name pair is left out and only the number is posted.
                nameValuePair.add(new BasicNameValuePair("name", URLEncoder.encode(params[1], "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = cmm.SERVERADDR + "registerupdate_new.php";
            String result = cmm.executeWithNVP(url, nameValuePair);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdia.dismiss();
            // Any non-null reply counts as success and its content is not inspected. A null reply
            // just dismisses the dialog and leaves the user on this screen.
            if (result != null) {
                Intent i=new Intent(getApplicationContext(),MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(i);
            }
        }
    }
    /**
     * Posts a device id and a registration id to registergcm.php; the reply is not used.
     */
    class registergcm extends AsyncTask<String,Integer,String>{
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("imei",params[0]));
            nm.add(new BasicNameValuePair("regid",params[1]));
            String url=cmm.SERVERADDR+"registergcm.php";
            String result=cmm.executeWithNVP(url,nm);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
