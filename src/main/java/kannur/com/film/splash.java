/*
 * Shows the splash layout in portrait for about two seconds on a background thread, then opens
 * staticpage and closes itself.
 */
package kannur.com.film;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class splash extends Activity{

    commonmethods cm;
    String PROJECT_NUMBER;
    SharedPreferences sharedpreferences;
    String mypreference="mypref";
    String project_status="project_no";
    String status="status";
    String statestatus="state";
    String imei;
    Dialog verify;
    Context c=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        cm = new commonmethods();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        Thread logoTimer = new Thread(){
            public void run(){
                try{
                    int logoTimer = 0;
                    // Twenty sleeps of 100 ms make up the 2000 ms wait; an interrupt skips the
                    // launch.
                    while(logoTimer < 2000){
                        sleep(100);
                        logoTimer = logoTimer +100;
                    }
                    Intent i = new Intent(getApplicationContext(),staticpage.class);
                    finish();
                    startActivity(i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finally {
                    // Runs on every exit path, so the splash closes even when the wait is
                    // interrupted and staticpage is never started.
                    finish();
                }
            }
        };
        logoTimer.start();

    }
}
