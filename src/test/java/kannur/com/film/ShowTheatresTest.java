/*
 * Checks the theatre-first show-time screen: a district lists theatres as groups, with their films
 * as children showing times, rating and the call menu. Screens are opened through ShowBase's open
 * with a district index, and list, group and child then read the expandable list. Other tests
 * replace the theatre list reply to check three things. Every theatre of one reply element gets
 * that element's films, a malformed element still leaves the groups read before it and toasts an
 * error, and offline no adapter is set.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Theatres around me: Theatres_around_me with show_time_new_theatre. */
public class ShowTheatresTest extends ShowBase {

    @Test
    public void districtListsTheatresThatOpenToTheirFilms() throws Exception {
        open(Theatres_around_me.class, 4); // Kannur
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        View theatre = group(0);
        assertEquals("Sea Breeze Cinemas", text(theatre, R.id.name));
        View film = child(0, 0);
        assertEquals("Lantern Street", text(film, R.id.name));
        // All of a film's times at one theatre are joined into one line, separated by commas.
        assertEquals("11:00 AM, 2:30 PM, 6:30 PM", text(film, R.id.tel1));
        assertEquals(4.5f, ((RatingBar) film.findViewById(R.id.rating)).getRating(), 0.01);
        assertEquals("Paper Kites", text(child(0, 1), R.id.name));

        // Here the theatre is a group row and the film is a child row; ShowTimeTest passes them
        // the other way round.
        heartsLocateCallAndReview(theatre, film);
    }

    @Test
    public void noShowTheatreHasNoFilmsAndOneWithoutPhoneOnlyLocates() throws Exception {
        open(Theatres_around_me.class, 4);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals("Old Mill Theatre", text(group(2), R.id.name));
        // A theatre with no shows is still listed as a group, with no children.
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(2));
        group(2).findViewById(R.id.imgcall).performClick();
        // Without a phone the dial item is left out of the menu, leaving only the locate entry.
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.dial_call));
        open(Theatres_around_me.class, 8); // Kozhikode
        waitFor(() -> list.getExpandableListAdapter() != null);
        group(1).findViewById(R.id.imgcall).performClick(); // Hilltop Talkies
        // A theatre with neither location nor phone gets this toast.
        assertEquals("Location/Contact number not available....", ShadowToast.getTextOfLatestToast());
    }

    /** A reply element: Lantern Street at these theatres, which have neither location nor phone. */
    static String element(String... theatres) {
        // The comma goes before every theatre but the first, decided by the builder still being
        // empty. Each theatre has lat and lon "0" and an empty phone, and all of them share the
        // one film; element("A", "B") gives two theatre objects.
        StringBuilder t = new StringBuilder();
        for (String name : theatres)
            t.append(t.length() == 0 ? "" : ",").append("{\"name\":\"" + name + "\",\"lat\":\"0\",\"lon\":\"0\",\"phone\":\"\"}");
        return "{\"film\":[{\"f_name\":\"Lantern Street\",\"rating\":\"4.5\",\"image\":\"http://images.example/movies/Cini_pam/posters/lantern_street.jpg\",\"time\":\"6:30 PM\"}],"
                + "\"theat\":[" + t + "]}";
    }

    @Test
    public void everyTheatreOfAnElementGetsItsFilms() throws Exception {
        serverReplies("load_theatres_exp_list.php", "[" + element("Sea Breeze Cinemas", "Fort Talkies") + "]");
        open(Theatres_around_me.class, 4);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Lantern Street", text(child(0, 0), R.id.name));
        assertEquals("Lantern Street", text(child(1, 0), R.id.name));
    }

    @Test
    public void brokenReplyShowsWhatCameAndSaysSo() throws Exception {
        // The second element has an empty film array and no theat key. The first element's single
        // theatre is still listed and the error toast shows.
        serverReplies("load_theatres_exp_list.php", "[" + element("Fort Talkies") + ",{\"film\":[]}]");
        open(Theatres_around_me.class, 4);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("oops something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSaysSo() throws Exception {
        offline();
        open(Theatres_around_me.class, 4);
        // The toast is read straight after open, with no wait, and no adapter has been set.
        assertEquals("Connection Error , Please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(list.getExpandableListAdapter());
    }
}
