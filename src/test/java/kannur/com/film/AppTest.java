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

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.time.Duration;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared ground for the app's tests: the server stand-in, waiting on AsyncTasks, preferences. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        filmserver.FilmServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void endReplies() throws Exception {
        get("/stub/reply");
    }

    /**
     * Makes the server stand-in answer the app's endpoint (a file name under its folder, such as
     * "load_songs.php") with this body until the test ends; a null body fails the connection.
     */
    static void serverReplies(String endpoint, String body) throws Exception {
        String path = endpoint.startsWith("/") ? endpoint : "/movies/Cini_pam/" + endpoint;
        get("/stub/reply?path=" + URLEncoder.encode(path, "ISO-8859-1")
                + (body == null ? "" : "&body=" + URLEncoder.encode(body, "ISO-8859-1")));
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://www.filmsite.example" + path).openStream()) {
            Scanner s = new Scanner(in, "ISO-8859-1").useDelimiter("\\A");
            return s.hasNext() ? s.next().trim() : "";
        }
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
        return get("/stub/otp?number=" + number);
    }

    /** Types a name in the search box and taps its row in the drop-down. */
    static void pick(AutoCompleteTextView box, String name) throws Exception {
        box.setText(name);
        ListView rows = new ListView(box.getContext());
        rows.setAdapter(box.getAdapter());
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < rows.getCount(); i++) if (name.equals(rows.getItemAtPosition(i))) at[0] = i;
            return at[0] >= 0;
        });
        box.getOnItemClickListener().onItemClick(rows, null, at[0], at[0]);
    }

    /** Pulls the list down to refresh, and lets the screen's delayed reload start. */
    static void pull(SwipeRefreshLayout swipe) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** True when a view on the activity's window shows this text (a snackbar's, for one). */
    static boolean shows(Activity a, String s) {
        return shows(a.getWindow().getDecorView(), s);
    }

    static boolean shows(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }
}
