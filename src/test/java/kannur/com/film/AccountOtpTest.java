/*
 * Tests otp_page. otpPage saves the number with otp_status "otp_edit" and opens the page with the
 * imei extra. Each case then presses a button and checks the toast, the prefs, the issued code or
 * the next activity. Codes issued on the server are read back through issuedCode.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: otp_page refuses empty and wrong codes, resends, and goes back to register. */
public class AccountOtpTest extends AccountTest {

    static otp_page otpPage(String number) throws Exception {
        prefs().edit().putString("otp_status", "otp_edit").putString("number", number).commit();
        return open(new Intent(RuntimeEnvironment.getApplication(), otp_page.class).putExtra("imei", "not available"));
    }

    @Test
    public void emptyCodeIsRefused() throws Exception {
        otp_page o = otpPage("9833300001");
        o.findViewById(R.id.but_otp).performClick();
        assertEquals("Please Type your verification code", ShadowToast.getTextOfLatestToast());
        assertTrue(nothingStarted(o));
    }

    @Test
    public void wrongCodeShowsItsMessage() throws Exception {
        // The code is issued first, so the typed value is wrong only by its extra leading x.
        post("registration.php", "number", "9833300002", "imei", "not available");
        otp_page o = otpPage("9833300002");
        ((EditText) o.findViewById(R.id.vcode_id)).setText("x" + issuedCode("9833300002"));
        o.findViewById(R.id.but_otp).performClick();
        waitFor(() -> "your verification code is not correct please try again".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code writes no status key.
        assertFalse(prefs().contains("status"));
        assertTrue(nothingStarted(o));
    }

    @Test
    public void resendAsksForANewCode() throws Exception {
        otpPage("9833300003").findViewById(R.id.resend).performClick();
        // Resend is asynchronous, so the test polls until a four-digit code exists for the number,
        // and an IOException counts as not yet.
        waitFor(() -> {
            try {
                return issuedCode("9833300003").length() == 4;
            } catch (IOException none) {
                return false;
            }
        });
    }

    @Test
    public void goRegisterLeadsToRegisterWhichStays() throws Exception {
        otp_page o = otpPage("9833300004");
        o.findViewById(R.id.go_register).performClick();
        Intent r = nextStarted(o);
        assertOpens(register.class, r);
        // Going back marks otp_status as "otp_changed", and the register screen opened after it
        // starts nothing.
        assertEquals("otp_changed", prefs().getString("otp_status", ""));
        assertTrue(nothingStarted(open(r)));
    }
}
