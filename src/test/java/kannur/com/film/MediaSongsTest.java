/*
 * Covers songs and trailers: film grids with per-film counts, narrowing and clearing the search,
 * opening a film's clip list and starting playback. Both flows lead to the same Movie_Trailer_view
 * and PlayVideoActivity screens, told apart by the fun extra, song or trai. The player loads the
 * video id into an embed URL in a WebView. It also checks that nothing opens a dialog when
 * offline, and that a film with no clips, or a failed load, toasts No data.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MediaSongsTest extends MediaTest {

    @Test
    public void filmsWithSongsSearchClearAndPlay() throws Exception {
        MovieSong a = Robolectric.buildActivity(MovieSong.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycle_review);
        AutoCompleteTextView box = a.findViewById(R.id.serach_song);
        waitFor(() -> count(grid) == 3 && box.getAdapter() != null);
        assertEquals("Lantern Street", text(grid, 0, R.id.review_move_name));
        // The count is the number followed by a fixed word, so one song reads as 1 songs.
        assertEquals("2 songs", text(grid, 0, R.id.review_comments));
        pick(box, "Monsoon Letters");
        waitFor(() -> count(grid) == 1);
        assertEquals("1 songs", text(grid, 0, R.id.review_comments));
        // Clearing the box brings back all three films, so an empty search applies no filter.
        box.setText("");
        waitFor(() -> count(grid) == 3);
        click(grid, 0, R.id.card_view1);
        Intent i = nextStarted(a);
        assertEquals(Movie_Trailer_view.class.getName(), i.getComponent().getClassName());
        assertEquals("Lantern Street", i.getStringExtra("f_name"));
        assertEquals("song", i.getStringExtra("fun"));
        Movie_Trailer_view v = Robolectric.buildActivity(Movie_Trailer_view.class, i).setup().get();
        // The clip list screen writes the count with Songs capitalised, unlike the grid.
        assertEquals("2 Songs", ((TextView) v.findViewById(R.id.song_number)).getText().toString());
        RecyclerView list = v.findViewById(R.id.recycle_trailer);
        waitFor(() -> count(list) == 2);
        // Position 1 is the film's second clip, and clicking it must pass that clip's video id as
        // V_ID.
        assertEquals("Thiri Thelinju", text(list, 1, R.id.s_title));
        click(list, 1, R.id.cardView_song);
        Intent play = nextStarted(v);
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("LnStSong002", play.getStringExtra("V_ID"));
        PlayVideoActivity p = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        // The id is appended to the embed path; the loaded URL is read through the WebView's
        // shadow.
        assertEquals("https://www.youtube.com/embed/LnStSong002",
                shadowOf((WebView) p.findViewById(R.id.video_web)).getLastLoadedUrl());
    }

    @Test
    public void offlineAsksNothing() {
        // getLatestDialog returns null only if no dialog was shown while this test ran.
        offline();
        Robolectric.buildActivity(MovieSong.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void trailersSearchClearAndPlay() throws Exception {
        Movie_Trailer a = Robolectric.buildActivity(Movie_Trailer.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycle_trailer);
        AutoCompleteTextView box = a.findViewById(R.id.auto_review);
        waitFor(() -> count(grid) == 4 && box.getAdapter() != null);
        // Trailer counts read Trailers, capitalised, even for one.
        assertEquals("1 Trailers", text(grid, 0, R.id.review_comments));
        pick(box, "Paper Kites");
        waitFor(() -> count(grid) == 1);
        assertEquals("Paper Kites", text(grid, 0, R.id.review_move_name));
        box.setText("");
        waitFor(() -> count(grid) == 4);
        // Row 1 of the restored grid is a different film from row 0, and fun is trai for trailers.
        click(grid, 1, R.id.card_view1);
        Intent i = nextStarted(a);
        assertEquals("The Ferryman's Son", i.getStringExtra("f_name"));
        assertEquals("trai", i.getStringExtra("fun"));
        Movie_Trailer_view v = Robolectric.buildActivity(Movie_Trailer_view.class, i).setup().get();
        assertEquals("1 Trailers", ((TextView) v.findViewById(R.id.song_number)).getText().toString());
        RecyclerView list = v.findViewById(R.id.recycle_trailer);
        waitFor(() -> count(list) == 1);
        assertEquals("The Ferryman's Son Teaser", text(list, 0, R.id.s_title));
        click(list, 0, R.id.cardView_song);
        assertEquals("FrSnTrail01", nextStarted(v).getStringExtra("V_ID"));
    }

    @Test
    public void filmWithoutTrailersOrAFailedLoadSaysNoData() throws Exception {
        // The screen is opened directly with extras set by hand. This film gets no trailer rows,
        // so it toasts No data and the list stays empty.
        Intent i = new Intent().putExtra("f_name", "Monsoon Letters").putExtra("img", "")
                .putExtra("no", "0").putExtra("fun", "trai");
        Movie_Trailer_view v = Robolectric.buildActivity(Movie_Trailer_view.class, i).setup().get();
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(v.findViewById(R.id.recycle_trailer)));
        // Cleared so that the second wait can pass only on a new toast and not on the first one.
        ShadowToast.reset();
        serverReplies("load_song_list.php", null);
        // putExtra changes i in place, so the second screen differs only by film. With this path's
        // reply set to null the load fails, and it must give the same No data toast.
        Robolectric.buildActivity(Movie_Trailer_view.class, i.putExtra("f_name", "Lantern Street")).setup();
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
    }
}
