/*
 * Checks the movie review screens: movie_review lists films with review counts, movie_review_list
 * lists one film's reviews, and review_feeds shows one review in full with a share button. The
 * listed helper polls the grid shared by both list screens to an exact row count, so each step
 * waits for its own reload. The cases follow list to film to review to share intent, filter by a
 * suggestion and then clear it. They also check that offline both list screens toast and set no
 * adapter.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FilmMovieReviewsTest extends FilmScreenTest {

    /**
     * Both list screens use the same grid id, so one helper serves movie_review and
     * movie_review_list.
     */
    static ListView listed(android.app.Activity a, final int rows) throws Exception {
        final ListView lv = a.findViewById(R.id.movies_news_grid);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return lv;
    }

    @Test
    public void movieReviewsListFilmsWithTheirReviewCounts() throws Exception {
        movie_review a = start(movie_review.class);
        ListView lv = listed(a, 3);
        assertEquals(Arrays.asList("Lantern Street", "2 Reviews"), texts(row(lv, 0)));
        // The count label is singular for one review and plural for two.
        assertEquals(Arrays.asList("The Ferryman's Son", "1 Review"), texts(row(lv, 1)));
        row(lv, 0).performClick();
        Intent next = nextStarted(a);
        assertEquals(movie_review_list.class.getName(), next.getComponent().getClassName());
        assertEquals("Lantern Street", next.getStringExtra("title"));
    }

    @Test
    public void aSuggestionShowsJustThatFilmAndClearingShowsAll() throws Exception {
        movie_review a = start(movie_review.class);
        final AutoCompleteTextView box = a.findViewById(R.id.autocomplte);
        listed(a, 3);
        // Suggestions load apart from the list, so the box's adapter is waited for before typing
        // into it.
        waitFor(() -> box.getAdapter() != null);
        box.setText("Copper Hills");
        // Tapping the suggestion's row narrows the list to that one film.
        pick(box, "Copper Hills");
        ListView lv = listed(a, 1);
        assertEquals(Arrays.asList("Copper Hills", "1 Review"), texts(row(lv, 0)));
        // Emptying the box brings all three films back.
        box.setText("");
        listed(a, 3);
    }

    @Test
    public void aFilmListsItsReviewsAndOneOpensInFull() throws Exception {
        movie_review_list a = start(movie_review_list.class, "title", "Lantern Street");
        ListView lv = listed(a, 2);
        assertEquals(Arrays.asList("A lamp worth lighting", "Staff Critic"), texts(row(lv, 0)));
        row(lv, 0).performClick();
        Intent next = nextStarted(a);
        assertEquals(review_feeds.class.getName(), next.getComponent().getClassName());
        // The date passed on is the review's own, shown later after the Posted On label.
        assertEquals("08-03-2025", next.getStringExtra("date"));

        review_feeds r = org.robolectric.Robolectric.buildActivity(review_feeds.class, next).setup().get();
        assertTrue(texts(r.getWindow().getDecorView()).containsAll(Arrays.asList("A lamp worth lighting",
                "Posted On :08-03-2025", "Courtesy  : Staff Critic",
                "Lantern Street is the feel-good film of the year, with a cast that never puts a foot wrong.")));
        r.findViewById(R.id.fab).performClick();
        Intent share = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text joins title, source and body, each separated by a line holding a single
        // space.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("A lamp worth lighting\n \nStaff Critic\n \n"
                + "Lantern Street is the feel-good film of the year"));
    }

    @Test
    public void offlineTheListSaysSo() throws Exception {
        offline();
        movie_review a = start(movie_review.class);
        assertEquals("No Network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) a.findViewById(R.id.movies_news_grid)).getAdapter());
        // Reset so the second toast check cannot pass on the first screen's toast.
        ShadowToast.reset();
        movie_review_list b = start(movie_review_list.class, "title", "Lantern Street");
        assertEquals("No Network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) b.findViewById(R.id.movies_news_grid)).getAdapter());
    }
}
