/*
 * Drives the startup gate register1 and the state chooser stateselection against the test server,
 * with the device id, the network and the phone-state permission set per test. Each test opens a
 * screen with open and then either waits for the next intent it starts or reads the latest toast
 * or dialog. It checks which screen that intent names and what was saved in the mypref
 * preferences.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: the startup gate register1 (check_user.php) and stateselection. */
public class AccountGateTest extends AccountTest {

    /**
     * Sets the id the shadowed TelephonyManager reports; tests call it before open so the gate
     * reads that id when it starts.
     */
    static void deviceId(String id) {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }

    @Test
    public void gateOpensMainForADeviceTheServerKnows() throws Exception {
        deviceId("350000000009001");
        // Registers and verifies this number on the server under the same id the device reports,
        // so the gate's check finds the device.
        onServer("9866600001", "350000000009001", null);
        assertOpens(MainActivity.class, nextStarted(open(register1.class)));
    }

    @Test
    public void gateOpensRegisterForANewDevice() throws Exception {
        deviceId("350000000009002");
        // There is no onServer call here, so the server has never seen this id and the gate routes
        // to register.
        assertOpens(register.class, nextStarted(open(register1.class)));
    }

    @Test
    public void gateWithAFailedCheckSaysSoAndCloses() throws Exception {
        // A null body makes the test server fail the connection; the gate reports that with a
        // toast and then finishes.
        serverReplies("check_user.php", null);
        register1 g = open(register1.class);
        waitFor(g::isFinishing);
        assertEquals("oops something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gateOfflineShowsTheConnectionDialog() {
        offline();
        register1 g = open(register1.class);
        assertTrue(latestDialogText().startsWith("Unable to connect"));
        assertTrue(nothingStarted(g));
    }

    @Test
    public void choosingAStateSendsItAndOpensMain() throws Exception {
        stateselection s = open(stateselection.class);
        s.findViewById(R.id.kerala).performClick();
        assertOpens(MainActivity.class, nextStarted(s));
        assertEquals("kerala", prefs().getString("statevalue", ""));
        assertEquals("stateok", prefs().getString("state", ""));
    }

    @Test
    public void withoutThePhonePermissionTheStateWaitsForIt() throws Exception {
        phoneStateDenied();
        stateselection s = open(stateselection.class);
        s.findViewById(R.id.kerala).performClick();
        assertFalse(prefs().contains("statevalue"));
        grantAsked(s);
        s.findViewById(R.id.kerala).performClick();
        assertOpens(MainActivity.class, nextStarted(s));
    }

    @Test
    public void offlineNoStateIsChosen() {
        offline();
        stateselection s = open(stateselection.class);
        s.findViewById(R.id.thamizh).performClick();
        assertEquals("Connection Error, Please check your dataconnection and try again ", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("statevalue"));
        assertTrue(nothingStarted(s));
    }
}
