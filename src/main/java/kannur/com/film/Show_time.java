package kannur.com.film;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the SHow_time_new_film fragment: films showing in a chosen district, each opening to its
 * theatres and times.
 */
public class Show_time extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_holder);
        // The fragment is added into the holder, so its onCreateView gets the container it reads
        // its context from; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_holder, new SHow_time_new_film()).commit();
        }
    }
}
