/*
 * Tests the Review_page film grid. After the first load the grid holds four cards. The card at
 * position 3 shows its title, a 4.5 rating and a poster. Tapping a card starts Review_page_home
 * with the film's name and a "fun" extra of "rev" or "up", depending on the card. The search,
 * failed-load, paging and offline cases reuse the shared FilmScreenTest scenarios, passing this
 * screen class plus the endpoint or film name each scenario needs.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RatingBar;

import org.junit.Test;

public class FilmMoviesTest extends FilmScreenTest {

    @Test
    public void moviesShowTheGridAndOpenTheFilmPage() throws Exception {
        Review_page a = start(Review_page.class);
        final RecyclerView rv = a.findViewById(R.id.recycle_review);
        // The adapter may still be null when the wait begins, so the null check has to come before
        // getItemCount; four is the size of the first page this screen is expected to show.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertTrue(texts(item(rv, 3)).contains("Lantern Street"));
        assertEquals(4.5f, ((RatingBar) item(rv, 3).findViewById(R.id.review_rating)).getRating(), 0);
        // The poster arrives after the card is bound, so its drawable is waited for rather than
        // asserted at once.
        waitFor(() -> ((ImageView) item(rv, 3).findViewById(R.id.img)).getDrawable() != null);
        item(rv, 3).findViewById(R.id.card_view).performClick();
        Intent next = nextStarted(a);
        assertEquals(Review_page_home.class.getName(), next.getComponent().getClassName());
        assertEquals("Lantern Street", next.getStringExtra("f_name"));
        assertEquals("rev", next.getStringExtra("fun"));
        // Position 0 gives "up" where position 3 gave "rev", so the fun extra follows the film and
        // not the screen.
        item(rv, 0).findViewById(R.id.card_view).performClick();
        next = nextStarted(a);
        assertEquals("Last Bus Home", next.getStringExtra("f_name"));
        assertEquals("up", next.getStringExtra("fun"));
    }

    @Test
    public void aSuggestionShowsJustThatFilmAndClearingShowsAll() throws Exception {
        suggestionShowsJustThatFilmAndClearingShowsAll(Review_page.class, "Copper Hills");
    }

    @Test
    public void afterAFailedFirstLoadNoDialogStaysAndASuggestionStillFilters() throws Exception {
        afterAFailedFirstLoadNoDialogStaysAndASuggestionStillFilters(Review_page.class, "load_all_films.php", "Copper Hills");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        scrollingToTheEndLoadsTheNextPage(Review_page.class);
    }

    @Test
    public void offlineItSaysSoAndLoadsNothing() throws Exception {
        offlineItSaysSoAndLoadsNothing(Review_page.class);
    }
}
