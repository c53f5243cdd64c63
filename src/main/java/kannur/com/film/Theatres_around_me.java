package kannur.com.film;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the show_time_new_theatre fragment: theatres in a chosen district, each opening to its
 * films and times, with directions and call.
 */
public class Theatres_around_me extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_holder);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_holder, new show_time_new_theatre()).commit();
        }
    }
}
