/*
 * Stand-in for the device that hosts the app: starts the server stand-in, then the launcher activity
 * `splash` under Robolectric with READ_PHONE_STATE granted, follows each screen the app itself opens
 * and prints the screen it reaches with its texts. Run by the README's start command; it is named so
 * that `mvn test` does not pick it up.
 */
package filmhost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kannur.com.film.splash;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        filmserver.FilmServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(splash.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        Intent next;
        while ((next = nextScreen(screen)) != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("screen: " + cls.getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("reached " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    /** The screen the activity opens within five seconds, or null when it stays. */
    private static Intent nextScreen(Activity a) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]";
            System.out.println("  " + v.getClass().getSimpleName() + ": " + s);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
