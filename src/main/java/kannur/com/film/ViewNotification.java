package kannur.com.film;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows one push message: its text from the "msg" extra and its date from "dt", as Fav_news rows
 * and PushNotificationService pass them.
 */
public class ViewNotification extends AppCompatActivity {
    Bundle s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_notification);
        TextView txt_msg = (TextView) findViewById(R.id.notification_msg);
        TextView txt_date = (TextView) findViewById(R.id.notification_date);
        s = getIntent().getExtras();
        txt_msg.setText(s.getString("msg"));
        txt_date.setText(s.getString("dt"));
    }
}
