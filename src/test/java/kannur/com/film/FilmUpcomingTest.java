/*
 * Tests Up_comingMovies, a list of upcoming films whose cards show a title and a release date;
 * listed() waits until its adapter holds a given number of films. A tapped card opens
 * Review_page_home with the film's name, poster URL and fun "up". Further cases check that a
 * reused card drops an old date and that a picked suggestion narrows the list to one film, with
 * clearing restoring three. They also check that a suggestion still works after a failed first
 * load, that pulling down swaps in a new adapter, and that offline no adapter is set.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;

public class FilmUpcomingTest extends FilmScreenTest {

    /**
     * Waits for a non-null adapter and the exact count together, so callers also use it to wait
     * for a filtered or reloaded list.
     */
    static RecyclerView listed(Up_comingMovies a, final int films) throws Exception {
        final RecyclerView rv = a.findViewById(R.id.recycle_upmovie);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == films);
        return rv;
    }

    @Test
    public void upcomingShowsFilmsWithDatesAndOpensTheirPage() throws Exception {
        Up_comingMovies a = start(Up_comingMovies.class);
        RecyclerView rv = listed(a, 3);
        assertEquals(Arrays.asList("Last Bus Home", "2025-11-14"), texts(item(rv, 0)));
        // A film with no date shows an empty string in the date view, not a placeholder.
        assertEquals(Arrays.asList("Seven Bridges", ""), texts(item(rv, 1)));
        waitFor(() -> ((ImageView) item(rv, 0).findViewById(R.id.img)).getDrawable() != null);
        item(rv, 2).findViewById(R.id.card_view).performClick();
        Intent next = nextStarted(a);
        assertEquals(Review_page_home.class.getName(), next.getComponent().getClassName());
        assertEquals("Glass Harbour", next.getStringExtra("f_name"));
        assertEquals("http://images.example/movies/Cini_pam/posters/glass_harbour.jpg", next.getStringExtra("image_url"));
        assertEquals("up", next.getStringExtra("fun"));
    }

    @Test
    public void aCardReusedForAFilmWithoutADateShowsNoDate() throws Exception {
        RecyclerView rv = listed(start(Up_comingMovies.class), 3);
        RecyclerView.Adapter films = rv.getAdapter();
        // One holder is bound first to film 0, which has a date, then to film 1, which has none;
        // the date must be cleared, not carried over from the first bind.
        RecyclerView.ViewHolder card = films.createViewHolder(rv, 0);
        films.bindViewHolder(card, 0);
        films.bindViewHolder(card, 1);
        assertEquals(Arrays.asList("Seven Bridges", ""), texts(card.itemView));
    }

    @Test
    public void aSuggestionShowsJustThatFilmAndClearingShowsAll() throws Exception {
        Up_comingMovies a = start(Up_comingMovies.class);
        final AutoCompleteTextView box = a.findViewById(R.id.autocomplte_search);
        listed(a, 3);
        waitFor(() -> box.getAdapter() != null);
        box.setText("Glass Harbour");
        pick(box, "Glass Harbour");
        RecyclerView rv = listed(a, 1);
        assertTrue(texts(item(rv, 0)).contains("Glass Harbour"));
        box.setText("");
        listed(a, 3);
    }

    @Test
    public void afterAFailedFirstLoadASuggestionStillFilters() throws Exception {
        serverReplies("upcoming_films.php", null);
        final Up_comingMovies a = start(Up_comingMovies.class);
        final AutoCompleteTextView box = a.findViewById(R.id.autocomplte_search);
        // Here the failed load is recognised by the message the screen shows, once the suggestion
        // box has its adapter.
        waitFor(() -> box.getAdapter() != null && shows(a, "Sorry Something Went Wrong"));
        get("/stub/reply");
        pick(box, "Glass Harbour");
        assertTrue(texts(item(listed(a, 1), 0)).contains("Glass Harbour"));
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        Up_comingMovies a = start(Up_comingMovies.class);
        final RecyclerView rv = listed(a, 3);
        // The old adapter is kept so the reload can be told apart by identity, since the count
        // stays at three.
        final RecyclerView.Adapter before = rv.getAdapter();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swap);
        pull(swipe);
        // The refreshing indicator is expected to be off right after the pull.
        assertTrue(!swipe.isRefreshing());
        waitFor(() -> rv.getAdapter() != before && rv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void offlineNothingIsLoaded() throws Exception {
        offline();
        Up_comingMovies a = start(Up_comingMovies.class);
        // Offline there is no event to wait for, so a fixed pause gives any load a chance to run
        // before asserting that none set an adapter.
        Thread.sleep(500);
        assertNull(((RecyclerView) a.findViewById(R.id.recycle_upmovie)).getAdapter());
    }
}
