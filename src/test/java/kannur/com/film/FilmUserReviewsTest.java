/*
 * Tests the Review screen of user reviews. Cards show a film's title, a comment count such as "1
 * Comments " and a rating. Tapping a card opens Review_comments_replay with the film's name and
 * poster URL. The search, failed-load, paging and offline cases run the shared FilmScreenTest
 * scenarios with this screen, its load_all_film_review.php endpoint and Monsoon Letters as the
 * film to pick.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import org.junit.Test;

public class FilmUserReviewsTest extends FilmScreenTest {

    @Test
    public void userReviewsListFilmsAndOpenTheirComments() throws Exception {
        Review a = start(Review.class);
        final RecyclerView rv = a.findViewById(R.id.recycle_review);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertTrue(texts(item(rv, 0)).contains("Last Bus Home"));
        // contains needs the exact string, trailing space included, since it compares whole texts
        // of the card's views.
        assertTrue(texts(item(rv, 0)).contains("1 Comments "));
        assertEquals(4.5f, ((RatingBar) item(rv, 3).findViewById(R.id.review_rating)).getRating(), 0);
        item(rv, 3).findViewById(R.id.card_view).performClick();
        Intent next = nextStarted(a);
        assertEquals(Review_comments_replay.class.getName(), next.getComponent().getClassName());
        assertEquals("Lantern Street", next.getStringExtra("fname"));
        assertEquals("http://images.example/movies/Cini_pam/posters/lantern_street.jpg", next.getStringExtra("image_url"));
    }

    @Test
    public void aSuggestionShowsJustThatFilmAndClearingShowsAll() throws Exception {
        suggestionShowsJustThatFilmAndClearingShowsAll(Review.class, "Monsoon Letters");
    }

    @Test
    public void afterAFailedFirstLoadNoDialogStaysAndASuggestionStillFilters() throws Exception {
        afterAFailedFirstLoadNoDialogStaysAndASuggestionStillFilters(Review.class, "load_all_film_review.php", "Monsoon Letters");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        scrollingToTheEndLoadsTheNextPage(Review.class);
    }

    @Test
    public void offlineItSaysSoAndLoadsNothing() throws Exception {
        offlineItSaysSoAndLoadsNothing(Review.class);
    }
}
