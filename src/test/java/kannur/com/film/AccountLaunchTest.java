/*
 * Follows the launch path: splash opens staticpage, which routes to register, otp_page or
 * MainActivity. It decides by the saved status, otp_status and number preferences and by the
 * server's check_user_new.php reply. Each test seeds the preferences, opens the first screen and
 * checks the intent it starts next.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: splash and staticpage route by the saved state and the server's check_user_new.php. */
public class AccountLaunchTest extends AccountTest {

    @Test
    public void freshInstallLandsOnRegister() throws Exception {
        staticpage s = open(nextStarted(Robolectric.buildActivity(splash.class).setup().get()));
        assertOpens(register.class, nextStarted(s));
    }

    @Test
    public void pendingCodeLeadsToOtpPage() throws Exception {
        prefs().edit().putString("otp_status", "otp_edit").putString("number", "9811100001").commit();
        // staticpage hands a pending code on to register, which then starts otp_page, so the test
        // takes two nextStarted steps.
        register r = open(nextStarted(open(staticpage.class)));
        Intent otp = nextStarted(r);
        assertOpens(otp_page.class, otp);
        // The imei extra reads "not available" in these tests, where no device id is set.
        assertEquals("not available", otp.getStringExtra("imei"));
    }

    @Test
    public void verifiedNumberTheServerKnowsOpensMain() throws Exception {
        onServer("9811100002", "not available", null);
        registeredUser("9811100002", null);
        assertOpens(MainActivity.class, nextStarted(open(staticpage.class)));
    }

    @Test
    public void numberTheServerDoesNotKnowGoesToRegister() throws Exception {
        registeredUser("9811100003", null);
        assertOpens(register.class, nextStarted(open(staticpage.class)));
    }

    @Test
    public void blockedNumberShowsTheBlockedDialog() throws Exception {
        registeredUser("9000000001", null);
        staticpage s = open(staticpage.class);
        waitFor(() -> latestDialogText().contains("blocked"));
        assertTrue(nothingStarted(s));
    }

    @Test
    public void launchRoutesOnlyOnceThePhonePermissionIsGranted() throws Exception {
        phoneStateDenied();
        prefs().edit().putString("status", "verified").putString("otp_status", "otp_edit").putString("number", "9811100005").commit();
        staticpage s = open(staticpage.class);
        // Routing waits on the permission result: staticpage starts otp_page only after grantAsked
        // answers its request.
        grantAsked(s);
        Intent otp = nextStarted(s);
        assertOpens(otp_page.class, otp);
        assertEquals("not available", otp.getStringExtra("imei"));
    }

    @Test
    public void offlineShowsTheConnectionDialog() throws Exception {
        registeredUser("9811100004", null);
        offline();
        staticpage s = open(staticpage.class);
        assertTrue(latestDialogText().startsWith("Unable to connect"));
        assertTrue(nothingStarted(s));
    }
}
