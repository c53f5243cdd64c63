/*
 * Tests feach_data's name form. A name fetched from the server fills the field, and a typed one is
 * saved and sent. A blank name is refused, and with no network a toast reports the error. Each
 * case seeds the number with registeredUser first.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 4: feach_data shows the server's name, refuses an empty one, saves and sends a new one. */
public class AccountNameTest extends AccountTest {

    @Test
    public void serverNameIsShownAndANewOneSaved() throws Exception {
        onServer("9844400001", "not available", "Rahim K");
        registeredUser("9844400001", null);
        feach_data f = open(feach_data.class);
        EditText name = f.findViewById(R.id.user_name);
        waitFor(() -> name.getText().toString().equals("Rahim K"));
        name.setText("Rahim Kutty");
        f.findViewById(R.id.reg_button).performClick();
        assertOpens(MainActivity.class, nextStarted(f));
        assertEquals("Rahim Kutty", prefs().getString("username", ""));
        // Reads the name back from get_user_name.php to show that the new name reached the server,
        // not just prefs.
        assertEquals("[{\"name\":\"Rahim Kutty\"}]", post("get_user_name.php", "number", "9844400001"));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        registeredUser("9844400002", null);
        feach_data f = open(feach_data.class);
        EditText name = f.findViewById(R.id.user_name);
        // The test expects two spaces to be refused like an empty name, with the error "Name" on
        // the field.
        name.setText("  ");
        f.findViewById(R.id.reg_button).performClick();
        assertEquals("Name", name.getError().toString());
        assertFalse(prefs().contains("username"));
        assertTrue(nothingStarted(f));
    }

    @Test
    public void offlineNoNameIsFetched() {
        registeredUser("9844400003", null);
        offline();
        open(feach_data.class);
        assertEquals("Network Error..please try again", ShadowToast.getTextOfLatestToast());
    }
}
