/*
 * Checks the Theatres tab of Fav_page: saved theatres become groups of an expandable list, and
 * each group's children are the films the server lists for that theatre. openKept saves two
 * theatres, one with coordinates and a phone number and one with zeros and an empty number. It
 * then opens the tab and waits until both film lists have loaded. Tests then expand rows, press
 * their buttons and read the resulting intents or toasts.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Favourite theatres: the Theatres tab of Fav_page (Fav_theatre). */
public class FavTheatreTest extends ShowBase {
    /**
     * The tab under test, set by openKept or by tests that open the tab themselves.
     */
    Fav_theatre f;

    void openKept() throws Exception {
        db().add_to_fav_theate("Sea Breeze Cinemas", "11.8745", "75.3704", "0497 2700101");
        db().add_to_fav_theate("Hilltop Talkies", "0", "0", "");
        f = favTab(1, Fav_theatre.class);
        list = f.lv;
        // Films grows with the theatres in the server's reply, so waiting for 2 means both have
        // loaded.
        waitFor(() -> f.Films.size() == 2);
    }

    @Test
    public void keptTheatresOpenToTheirFilmsLocateAndCall() throws Exception {
        openKept();
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        View sea = group(0);
        assertEquals("Sea Breeze Cinemas", text(sea, R.id.name));
        View film = child(0, 0);
        assertEquals("Lantern Street", text(film, R.id.name));
        assertEquals("11:00 AM, 2:30 PM, 6:30 PM", text(film, R.id.tel1));
        assertEquals("Monsoon Letters", text(child(1, 0), R.id.name));
        menu(sea, R.id.dial_loc);
        // The second and third values saved with the theatre become the destination coordinates in
        // the maps link.
        assertEquals("http://maps.google.com/maps?daddr=11.8745,75.3704", nextStarted(a).getDataString());
        menu(sea, R.id.dial_call);
        assertEquals("tel:0497 2700101", nextStarted(a).getDataString());
        group(1).findViewById(R.id.imgcall).performClick();
        // Hilltop Talkies was saved with zero coordinates and no number, so its call button only
        // shows this toast.
        assertEquals("Location/Contact number not available....", ShadowToast.getTextOfLatestToast());
        film.findViewById(R.id.review).performClick();
        assertFilmPage(nextStarted(a), "Lantern Street", "lantern_street.jpg");
    }

    @Test
    public void filmHeartKeepsAndDropsTheFilmAndTheTheatresStayWhole() throws Exception {
        openKept();
        View film = child(0, 0);
        film.findViewById(R.id.imgcall_).performClick();
        assertTrue(db().film_is_fav("Lantern Street"));
        film.findViewById(R.id.imgcall_).performClick();
        assertFalse(db().film_is_fav("Lantern Street"));
        long t = System.currentTimeMillis();
        // Waits 1.5 seconds on time alone, so the replies to both heart presses arrive before the
        // child counts are checked; each theatre must still list all its films.
        waitFor(() -> System.currentTimeMillis() - t > 1500); // the replies land meanwhile
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void droppingTheatresRemovesThemTheLastToo() throws Exception {
        openKept();
        group(1).findViewById(R.id.imgcall_).performClick();
        assertFalse(db().theat_is_fav("Hilltop Talkies"));
        waitFor(() -> f.Films.size() == 1);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        group(0).findViewById(R.id.imgcall_).performClick();
        // The last theatre's removal is checked after a single main-looper pass, with no wait for
        // the network.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.Empty_).getVisibility());
    }

    @Test
    public void aTheatreTheServerLeavesOutHasNoFilms() throws Exception {
        // The reply names only Sea Breeze Cinemas, so Films reaches 1 and the second group,
        // Hilltop Talkies, expands with no children.
        serverReplies("load_fav_theatre_details.php", "[{\"name\":\"Sea Breeze Cinemas\",\"films\":[]}]");
        db().add_to_fav_theate("Sea Breeze Cinemas", "11.8745", "75.3704", "0497 2700101");
        db().add_to_fav_theate("Hilltop Talkies", "0", "0", "");
        f = favTab(1, Fav_theatre.class);
        list = f.lv;
        waitFor(() -> f.Films.size() == 1);
        list.expandGroup(1);
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void offlineSaysSoAndListsNothing() throws Exception {
        db().add_to_fav_theate("Sea Breeze Cinemas", "11.8745", "75.3704", "0497 2700101");
        offline();
        f = favTab(1, Fav_theatre.class);
        assertEquals("Connection Error , Please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(0, f.lv.getExpandableListAdapter().getGroupCount());
    }
}
