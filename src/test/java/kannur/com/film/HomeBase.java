package kannur.com.film;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;

/** Starts the home screen for the Home tests and stops its page timer afterwards. */
public abstract class HomeBase extends AppTest {

    MainActivity home;

    MainActivity startHome() {
        return home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    @After
    public void stopTimer() {
        if (home != null) home.timer.cancel();
    }

    /** The text of the snackbar the activity shows, or null. */
    static String snackbar(MainActivity a) {
        TextView t = a.findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }
}
