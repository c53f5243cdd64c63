/*
 * Walks through registration on the real screens. A number typed on register asks for a code, the
 * code issued for it is typed on otp_page, and a name typed on feach_data leads to MainActivity.
 * Other tests check that empty, short, blocked or offline numbers start nothing, and that a number
 * typed before the phone permission is granted is not sent.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 2, and the full registration: register, otp_page and feach_data against the server. */
public class AccountRegisterTest extends AccountTest {

    @Test
    public void fullRegistrationReachesMain() throws Exception {
        Intent otp = type(open(register.class), R.id.num, "9822200001", R.id.reg_button);
        assertOpens(otp_page.class, otp);
        assertEquals("not available", otp.getStringExtra("imei"));
        // issuedCode reads from the test server the last code it issued for this number.
        Intent name = type(open(otp), R.id.vcode_id, issuedCode("9822200001"), R.id.but_otp);
        assertOpens(feach_data.class, name);
        assertEquals("verified", prefs().getString("status", ""));
        assertOpens(MainActivity.class, type(open(name), R.id.user_name, "Anjali", R.id.reg_button));
        assertEquals("Anjali", prefs().getString("username", ""));
        // Checks that the name also reached the server, by asking get_user_name.php for this
        // number.
        assertEquals("[{\"name\":\"Anjali\"}]", post("get_user_name.php", "number", "9822200001"));
    }

    @Test
    public void badNumbersAreRefusedOnTheScreen() {
        register r = open(register.class);
        EditText num = r.findViewById(R.id.num);
        r.findViewById(R.id.reg_button).performClick();
        assertEquals("Enter Your Mobile Number", num.getError().toString());
        // Five digits are refused with a toast, while the empty field gets an error on the field
        // itself.
        num.setText("98222");
        r.findViewById(R.id.reg_button).performClick();
        assertEquals("invalid number", ShadowToast.getTextOfLatestToast());
        assertTrue(nothingStarted(r));
    }

    @Test
    public void withoutThePhonePermissionNoNumberIsSent() throws Exception {
        phoneStateDenied();
        register r = open(register.class);
        ((EditText) r.findViewById(R.id.num)).setText("9822200003");
        r.findViewById(R.id.reg_button).performClick();
        grantAsked(r);
        Intent otp = type(r, R.id.num, "9822200004", R.id.reg_button);
        assertOpens(otp_page.class, otp);
        assertEquals("not available", otp.getStringExtra("imei"));
        // The number typed before the grant never reached the server, so asking for its code fails
        // with an IOException.
        assertThrows(IOException.class, () -> issuedCode("9822200003"));
    }

    @Test
    public void blockedNumberGetsTheBlockedDialog() throws Exception {
        register r = open(register.class);
        ((EditText) r.findViewById(R.id.num)).setText("9000000002");
        r.findViewById(R.id.reg_button).performClick();
        waitFor(() -> latestDialogText().contains("blocked"));
        assertTrue(nothingStarted(r));
    }

    @Test
    public void offlineTheNumberIsNotSent() {
        offline();
        register r = open(register.class);
        ((EditText) r.findViewById(R.id.num)).setText("9822200002");
        r.findViewById(R.id.reg_button).performClick();
        assertEquals("Connection Error , Please try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(nothingStarted(r));
    }
}
