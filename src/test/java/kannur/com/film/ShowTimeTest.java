/*
 * Checks the film-first show-time screen, the mirror of ShowTheatresTest. A district lists films
 * as groups, with their theatres as children, and the same shared checks run on one theatre row
 * and one film row. It also checks that one reply element with several films gives each film the
 * element's theatres. It covers the menu for a theatre with a phone but no location, and that
 * district index 0, the prompt entry, sends no request.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Show times by film: Show_time with SHow_time_new_film. */
public class ShowTimeTest extends ShowBase {

    @Test
    public void districtListsFilmsThatOpenToTheirTheatres() throws Exception {
        open(Show_time.class, 4); // Kannur
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount()); // No Show is left out
        View film = group(0);
        assertEquals("Lantern Street", text(film, R.id.name));
        View theatre = child(0, 0);
        assertEquals("Sea Breeze Cinemas", text(theatre, R.id.name));
        // All of the film's times at this theatre are joined into one line.
        assertEquals("11:00 AM, 2:30 PM, 6:30 PM", text(theatre, R.id.tel1));
        assertEquals("Fort Talkies", text(child(0, 1), R.id.name));

        heartsLocateCallAndReview(theatre, film);
    }

    @Test
    public void everyFilmOfAnElementGetsItsTheatres() throws Exception {
        // Template for one film object, where %s is the name; both films share the single theatre
        // in theat.
        String film = "{\"f_name\":\"%s\",\"rating\":\"4\",\"image\":\"http://images.example/p.jpg\"}";
        serverReplies("load_film_exp_list_new.php", "[{\"film\":[" + String.format(film, "Lantern Street") + ","
                + String.format(film, "Paper Kites") + "],\"theat\":[{\"name\":\"Fort Talkies\",\"lat\":\"0\","
                + "\"lon\":\"0\",\"phone\":\"\",\"time\":\"6:00 PM\"}]}]");
        open(Show_time.class, 4);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Fort Talkies", text(child(0, 0), R.id.name));
        assertEquals("Fort Talkies", text(child(1, 0), R.id.name));
    }

    @Test
    public void theatreWithoutLocationOnlyCallsAndOneWithNeitherSaysSo() throws Exception {
        open(Show_time.class, 4);
        waitFor(() -> list.getExpandableListAdapter() != null);
        child(0, 1).findViewById(R.id.imgcall).performClick(); // Fort Talkies: phone, no location
        // Without a location the locate item is left out, so only the call entry remains.
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.dial_loc));
        open(Show_time.class, 8); // Kozhikode
        waitFor(() -> list.getExpandableListAdapter() != null);
        View hilltop = child(0, 0);
        assertEquals("Hilltop Talkies", text(hilltop, R.id.name));
        hilltop.findViewById(R.id.imgcall).performClick();
        assertEquals("Location/Contact number not available....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingTheDistrictPromptLoadsNothingAndOfflineSaysSo() throws Exception {
        open(Show_time.class, 0);
        assertNull(ShadowDialog.getLatestDialog()); // no request, so no progress dialog
        assertNull(list.getExpandableListAdapter());
        offline();
        // The toast is read straight after open with no wait, and the list still has no adapter.
        open(Show_time.class, 4);
        assertEquals("Connection Error , Please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(list.getExpandableListAdapter());
    }
}
