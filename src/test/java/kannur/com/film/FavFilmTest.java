/*
 * Checks the Films tab of Fav_page against the favourite films saved in the local database and the
 * details the server returns for them. Tests save names with db(), open the tab with favTab and
 * wait for the list adapter. They then read rows, press the rows' buttons or check the empty view.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Favourite films: the Films tab of Fav_page (Fav_film). */
public class FavFilmTest extends ShowBase {

    @Test
    public void keptFilmsShowWithRatingDropAndOpenTheirPage() throws Exception {
        db().add_to_fav_film("Lantern Street");
        db().add_to_fav_film("Paper Kites");
        Fav_film f = favTab(0, Fav_film.class);
        waitFor(() -> f.lv.getAdapter() != null);
        ListAdapter ad = f.lv.getAdapter();
        assertEquals(2, ad.getCount());
        assertEquals(View.GONE, f.getView().findViewById(R.id.Empty_).getVisibility());
        View row = ad.getView(0, null, f.lv);
        assertEquals("Lantern Street", text(row, R.id.name));
        // The rating comes from the server's film details, since the database is given only the
        // name.
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0.01);
        row.findViewById(R.id.review).performClick();
        assertFilmPage(nextStarted(a), "Lantern Street", "lantern_street.jpg");

        // The heart button drops the film from the database and from the adapter at once: the
        // count falls from 2 to 1 and Paper Kites moves to row 0.
        row.findViewById(R.id.imgcall_).performClick();
        assertFalse(db().film_is_fav("Lantern Street"));
        assertEquals(1, ad.getCount());
        assertEquals("Paper Kites", text(ad.getView(0, null, f.lv), R.id.name));
    }

    @Test
    public void noneShowsTheEmptyViewAndOfflineSaysSo() throws Exception {
        Fav_film f = favTab(0, Fav_film.class);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.Empty_).getVisibility());
        db().add_to_fav_film("Lantern Street");
        offline();
        favTab(0, Fav_film.class);
        assertEquals("Connection Error , Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filmsDroppedElsewhereLeaveTheEmptyViewOnReturn() throws Exception {
        db().add_to_fav_film("Lantern Street");
        ActivityController<Fav_page> page = Robolectric.buildActivity(Fav_page.class).setup();
        Fav_film f = (Fav_film) page.get().getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> f.lv.getAdapter() != null);
        db().delete_from_fav_film("Lantern Street");
        // Taking the activity through pause, stop, restart, start and resume should make the tab
        // check the database again, find no saved film and show the empty view.
        page.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.Empty_).getVisibility());
    }

    @Test
    public void aFilmWithNoRatingShowsNoStars() throws Exception {
        // The reply replaces load_fav_film_details.php with an empty rating string, which the row
        // must show as zero stars.
        serverReplies("load_fav_film_details.php", "[{\"f_name\":\"Lantern Street\",\"rating\":\"\","
                + "\"image\":\"http://images.example/movies/Cini_pam/posters/lantern_street.jpg\"}]");
        db().add_to_fav_film("Lantern Street");
        Fav_film f = favTab(0, Fav_film.class);
        waitFor(() -> f.lv.getAdapter() != null);
        View row = f.lv.getAdapter().getView(0, null, f.lv);
        assertEquals(0f, ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0.01);
    }
}
