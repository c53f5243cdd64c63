/*
 * Tests changing the number from myaccount. One case goes from the form through the code page,
 * back to myaccount and then into MainActivity. The others check a short number, a wrong code and
 * going back. The codeAsked helper puts prefs and the server in the state a change_number_ reply
 * leaves, so code-page cases need not go through the form.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 5: myaccount changes the number through otp_page_myaccount; staticpage routes after it. */
public class AccountMyaccountTest extends AccountTest {

    /** A user registered through the app, who has asked for a code for a new number. */
    static otp_page_myaccount codeAsked(String old, String number) throws Exception {
        onServer(old, "not available", "Meera");
        registeredUser(old, "Meera");
        // These two keys are the ones change_number_ writes on a reply, and they make staticpage
        // route to otp_page_myaccount.
        prefs().edit().putString("otp_status", "otp_edit_myaccount").putString("new_number", number).commit();
        // Asks the server for a code for the new number, using the same four fields that myaccount
        // posts.
        post("resent_otp.php", "number", number, "imei", "not available", "fun", "myaccount", "oldnumber", old);
        Intent i = nextStarted(open(staticpage.class));
        assertOpens(otp_page_myaccount.class, i);
        return open(i);
    }

    @Test
    public void newNumberWithItsCodeReplacesTheSavedNumber() throws Exception {
        onServer("9855500001", "not available", "Meera");
        registeredUser("9855500001", "Meera");
        prefs().edit().putString("otp_status", "otp_ok").commit();
        myaccount m = open(myaccount.class);
        // waitFor holds until feach_data's name fetch has filled the field, so the click does not
        // race it.
        waitFor(() -> ((EditText) m.findViewById(R.id.user_name)).getText().toString().equals("Meera"));
        Intent otp = type(m, R.id.new_number, "9855500002", R.id.change_number);
        assertOpens(otp_page_myaccount.class, otp);
        assertEquals("not available", otp.getStringExtra("imei"));
        assertEquals("otp_edit_myaccount", prefs().getString("otp_status", ""));
        // Once the issued code is accepted, the page opens myaccount, and the next line expects
        // the new number to be saved.
        assertOpens(myaccount.class, type(open(otp), R.id.vcode_id, issuedCode("9855500002"), R.id.but_otp));
        assertEquals("9855500002", prefs().getString("number", ""));
        assertOpens(MainActivity.class, nextStarted(open(staticpage.class)));
    }

    @Test
    public void badNewNumberIsRefused() throws Exception {
        registeredUser("9855500003", "Meera");
        myaccount m = open(myaccount.class);
        ((EditText) m.findViewById(R.id.new_number)).setText("985550");
        m.findViewById(R.id.change_number).performClick();
        assertEquals("invalid number", ShadowToast.getTextOfLatestToast());
        assertTrue(nothingStarted(m));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        otp_page_myaccount o = codeAsked("9855500004", "9855500005");
        ((EditText) o.findViewById(R.id.vcode_id)).setText("x");
        o.findViewById(R.id.but_otp).performClick();
        waitFor(() -> "your verification code is not correct please try again".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the old number in place.
        assertEquals("9855500004", prefs().getString("number", ""));
        assertTrue(nothingStarted(o));
    }

    @Test
    public void goingBackKeepsTheOldNumber() throws Exception {
        otp_page_myaccount o = codeAsked("9855500006", "9855500007");
        o.findViewById(R.id.go_register).performClick();
        assertOpens(myaccount.class, nextStarted(o));
        assertEquals("9855500006", prefs().getString("number", ""));
        assertOpens(MainActivity.class, nextStarted(open(staticpage.class)));
    }
}
