package kannur.com.film;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shared ground for the app's tests: the server stand-in, waiting on AsyncTasks, preferences. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        filmserver.FilmServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    /** A registered, verified user with a name, as the app leaves one after registration. */
    static void registeredUser(String number, String name) {
        SharedPreferences.Editor e = prefs().edit().putString("status", "verified").putString("number", number);
        if (name != null) e.putString("username", name);
        e.apply();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, with background threads given time, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Waits for the activity to start another screen and returns that intent. */
    static Intent nextStarted(final Activity a) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertNotNull(found[0]);
        return found[0];
    }

    /** The stand-in server's own hook: the last code it issued for a number. */
    static String issuedCode(String number) throws Exception {
        try (InputStream in = new URL("http://www.filmsite.example/stub/otp?number=" + number).openStream()) {
            return new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next().trim();
        }
    }
}
