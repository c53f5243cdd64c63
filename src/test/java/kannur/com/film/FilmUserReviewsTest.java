package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.RatingBar;

import org.junit.Test;

public class FilmUserReviewsTest extends FilmScreenTest {

    @Test
    public void userReviewsListFilmsAndOpenTheirComments() throws Exception {
        Review a = start(Review.class);
        final RecyclerView rv = a.findViewById(R.id.recycle_review);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertTrue(texts(item(rv, 0)).contains("Last Bus Home"));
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
        Review a = start(Review.class);
        final RecyclerView rv = a.findViewById(R.id.recycle_review);
        final AutoCompleteTextView box = a.findViewById(R.id.autocomplte);
        waitFor(() -> box.getAdapter() != null && rv.getAdapter() != null);
        box.setText("Monsoon Letters");
        pick(box, "Monsoon Letters");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(item(rv, 0)).contains("Monsoon Letters"));
        box.setText("");
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Review a = start(Review.class);
        final RecyclerView rv = a.findViewById(R.id.recycle_review);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 100);
        rv.scrollBy(0, 5000);
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        assertTrue(texts(item(rv, 7)).contains("Copper Hills"));
    }

    @Test
    public void offlineItSaysSoAndLoadsNothing() throws Exception {
        offline();
        Review a = start(Review.class);
        waitFor(() -> shows(a, "Check Your Connection"));
        assertEquals(null, ((RecyclerView) a.findViewById(R.id.recycle_review)).getAdapter());
    }
}
