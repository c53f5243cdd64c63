/*
 * Verifies the home screen's grid of fifteen tiles. Each tile's title, after trimming and
 * collapsing whitespace, must match NAMES in order. Each of the first fourteen tiles must start
 * the screen at the same index in SCREENS. The last tile must only show an "activated soon" dialog
 * and start nothing.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeGridTest extends HomeBase {

    /**
     * Titles in tile order; a tile's text may hold line breaks or extra spaces, which the test
     * collapses before comparing.
     */
    static final String[] NAMES = {"Show Time", "Theaters Around Me", "Movies", "User Reviews",
            "Top Ten Movies", "Movie News", "Short Films", "Album Songs", "Movie Reviews",
            "Movie Trailers", "upcoming Movies", "Movie Gallery", "Movie Songs", "Song Lyrics",
            "Book my ticket"};
    /**
     * One screen for each of the first fourteen tiles only; the fifteenth has no screen and is
     * checked separately.
     */
    static final Class<?>[] SCREENS = {Show_time.class, Theatres_around_me.class, Review_page.class,
            Review.class, Top_ten.class, news_movie.class, short_filim.class, album_songs.class,
            movie_review.class, Movie_Trailer.class, Up_comingMovies.class, Movie_Gallery.class,
            MovieSong.class, Movie_lyrics.class};

    @Test
    public void tilesShowTheirNamesAndOpenTheirScreens() throws Exception {
        registeredUser("9876500001", "Asha");
        MainActivity a = startHome();
        GridView grid = a.findViewById(R.id.all_);
        ListAdapter ad = grid.getAdapter();
        assertEquals(15, ad.getCount());
        for (int i = 0; i < 15; i++) {
            TextView title = ad.getView(i, null, grid).findViewById(R.id.title);
            assertEquals(NAMES[i], title.getText().toString().trim().replaceAll("\\s+", " "));
        }
        for (int i = 0; i < SCREENS.length; i++) {
            // A null view is enough to reach the grid's item click handler, and
            // getNextStartedActivity takes each Intent off the queue, so the next read sees the
            // next click's Intent.
            grid.performItemClick(null, i, i);
            assertEquals(SCREENS[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        grid.performItemClick(null, 14, 14);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(msg.getText().toString().startsWith("This Feature will be activated soon"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
