/*
 * Checks the Films tab of the favourites page, whose list comes from the locally kept films with
 * details filled from the server. The first case keeps two films, checks a row's name and rating,
 * and opens the film page from the review button. It then drops a film with the heart and sees the
 * list shrink in place. The second case checks the empty view when nothing is kept, and that a
 * kept film gives the connection toast when offline.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Favourite films: the Films tab of Fav_page (Fav_film). */
public class FavFilmTest extends ShowBase {

    @Test
    public void keptFilmsShowWithRatingDropAndOpenTheirPage() throws Exception {
        db().add_to_fav_film("Lantern Street");
        db().add_to_fav_film("Paper Kites");
        Fav_film f = favTab(0, Fav_film.class);
        // The adapter is set only after the load returns, so the test polls for it before reading
        // any row.
        waitFor(() -> f.lv.getAdapter() != null);
        ListAdapter ad = f.lv.getAdapter();
        assertEquals(2, ad.getCount());
        assertEquals(View.GONE, f.getView().findViewById(R.id.Empty_).getVisibility());
        View row = ad.getView(0, null, f.lv);
        assertEquals("Lantern Street", text(row, R.id.name));
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0.01);
        row.findViewById(R.id.review).performClick();
        assertFilmPage(nextStarted(a), "Lantern Street", "lantern_street.jpg");

        row.findViewById(R.id.imgcall_).performClick();
        assertFalse(db().film_is_fav("Lantern Street"));
        // The same adapter object is checked again, so the removal must update the shown list
        // without reopening the tab.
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
}
