/*
 * Tests how the home screen behaves at start and at close. It checks that a push registration id
 * is saved and marked in prefs, and that myaccount opens when no name is saved. It also covers the
 * offline dialog and blocked tiles, the leave-confirmation on back, and that the page timer stops
 * on destroy. message() reads an alert's body through the platform message view id.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeStartTest extends HomeBase {

    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pushIdForTheServersProjectNumberIsSentAndMarked() throws Exception {
        registeredUser("9876500021", "Asha");
        startHome();
        // The "gcm" mark is awaited before regid is read, so the registration has finished when
        // the prefix is checked.
        waitFor(() -> "register".equals(prefs().getString("gcm", null)));
        assertTrue(prefs().getString("regid", "").startsWith("standin-100200300400-"));
    }

    @Test
    public void noSavedNameOpensMyaccount() throws Exception {
        registeredUser("9876500022", null);
        MainActivity a = startHome();
        // With no saved name, home goes straight to myaccount and toasts a request for a name.
        assertEquals(myaccount.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("Please Add Your Name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheConnectionDialogAndTilesOpenNothing() throws Exception {
        registeredUser("9876500023", "Asha");
        offline();
        MainActivity a = startHome();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(d).startsWith("Unable to connect."));
        assertTrue(((TextView) a.findViewById(R.id.footer)).getText().toString().startsWith("Ooops.. No Network"));
        ((GridView) a.findViewById(R.id.all_)).performItemClick(null, 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFor(() -> "Check your Network connection".equals(snackbar(a)));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button posted, after which the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAsksToLeaveAndYesClearsThePushMark() throws Exception {
        registeredUser("9876500024", "Asha");
        prefs().edit().putString("gcm", "register").apply();
        MainActivity a = startHome();
        // Back is sent as a down and up pair, like a real key press; the activity must not finish
        // before the dialog is answered.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to leave the application", message(d));
        assertFalse(a.isFinishing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes the "gcm" mark set before the start, then finishes the activity.
        assertFalse(prefs().contains("gcm"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void closingHomeStopsItsPageTimer() {
        registeredUser("9876500025", "Asha");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity is kept in the home field before destroy, so its timer can still be reached
        // afterwards.
        home = c.get();
        c.destroy();
        // A cancelled Timer refuses new tasks.
        assertThrows(IllegalStateException.class, () -> home.timer.schedule(new TimerTask() {
            public void run() {}
        }, 1000));
    }
}
