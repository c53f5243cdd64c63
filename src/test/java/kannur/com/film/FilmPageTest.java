/*
 * Tests Review_page_home, the page for one film, which starts with f_name, image_url and fun
 * extras and fills its views from a server reply. The two helpers read a TextView's text and tap a
 * view, returning the Intent that tap started, so each button check is a click followed by class
 * and extra assertions. Other cases cover an upcoming film (fun "up") with or without a release
 * date, a film shown in no theatre, and failed, partial or empty replies.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FilmPageTest extends FilmScreenTest {

    /**
     * The poster URL goes in as image_url and is expected back unchanged in the trailer, song and
     * comment intents.
     */
    static final String POSTER = "http://images.example/movies/Cini_pam/posters/lantern_street.jpg";

    static String text(Review_page_home a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the Intent of whatever the click started, so each click is checked right after it is
     * made, before the next one.
     */
    static Intent click(Review_page_home a, int id) throws Exception {
        a.findViewById(id).performClick();
        return nextStarted(a);
    }

    @Test
    public void theFilmPageShowsTheFilmAndOpensItsScreens() throws Exception {
        final Review_page_home a = start(Review_page_home.class, "f_name", "Lantern Street", "image_url", POSTER, "fun", "rev");
        // The review text comes with the reply, so it is waited for first; once it shows, the
        // other text fields filled from the same reply are asserted directly.
        waitFor(() -> text(a, R.id.p_review).startsWith("A warm, funny story"));
        assertEquals("Lantern Street", text(a, R.id.p_fname));
        waitFor(() -> ((ImageView) a.findViewById(R.id.p_image_view)).getDrawable() != null);
        assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.p_review_rating)).getRating(), 0);
        assertEquals("Anil Mathew", text(a, R.id.director));
        assertEquals("Deepa Raj, Suresh Kumar, Baby Ammu", text(a, R.id.starring));
        assertEquals("Malayalam", text(a, R.id.language));
        assertEquals("3 Theatres Showing Lantern Street in Kerala", text(a, R.id.p_theater_no));
        // Each button shows a count from the reply, a newline, then its label; for example, two
        // comments give "2\nComments".
        assertEquals("2\nComments", text(a, R.id.but_comments));
        assertEquals("2\nsongs", text(a, R.id.but_songs_));
        assertEquals("1\nTrailer", text(a, R.id.but_trailer));
        assertEquals("3\nGallery", text(a, R.id.but_gallery));
        assertEquals("2\nLyrics", text(a, R.id.but_lyrics));
        assertEquals("2\nReview", text(a, R.id.but_admin_review));

        Intent i = click(a, R.id.p_theater_no);
        assertEquals(Theater_list.class.getName(), i.getComponent().getClassName());
        assertEquals("Lantern Street", i.getStringExtra("fname"));
        i = click(a, R.id.but_lyrics);
        assertEquals(Review_page_lyrics.class.getName(), i.getComponent().getClassName());
        assertEquals("Lantern Street", i.getStringExtra("fname"));
        i = click(a, R.id.but_admin_review);
        assertEquals(movie_review_list.class.getName(), i.getComponent().getClassName());
        assertEquals("Lantern Street", i.getStringExtra("title"));
        i = click(a, R.id.but_gallery);
        assertEquals(Movie_gallery_Main_01.class.getName(), i.getComponent().getClassName());
        assertEquals("Lantern Street", i.getStringExtra("cate_name"));
        assertEquals("Lantern Street", i.getStringExtra("title"));
        i = click(a, R.id.but_trailer);
        assertEquals(Movie_Trailer_view.class.getName(), i.getComponent().getClassName());
        // The four extras are joined with "|" so that one assertion checks them all. Trailer and
        // songs open the same Movie_Trailer_view and differ only in the count ("1" against "2")
        // and in fun ("trai" against "song").
        assertEquals("Lantern Street|" + POSTER + "|1|trai",
                i.getStringExtra("f_name") + "|" + i.getStringExtra("img") + "|" + i.getStringExtra("no") + "|" + i.getStringExtra("fun"));
        i = click(a, R.id.but_songs_);
        assertEquals(Movie_Trailer_view.class.getName(), i.getComponent().getClassName());
        assertEquals("Lantern Street|" + POSTER + "|2|song",
                i.getStringExtra("f_name") + "|" + i.getStringExtra("img") + "|" + i.getStringExtra("no") + "|" + i.getStringExtra("fun"));
        i = click(a, R.id.but_comments);
        assertEquals(Review_comments_replay.class.getName(), i.getComponent().getClassName());
        assertEquals("Lantern Street", i.getStringExtra("fname"));
        assertEquals(POSTER, i.getStringExtra("image_url"));
    }

    @Test
    public void anUpcomingFilmShowsItsReleaseDateAndNoTheatres() throws Exception {
        final Review_page_home a = start(Review_page_home.class, "f_name", "Last Bus Home", "image_url", "", "fun", "up");
        waitFor(() -> text(a, R.id.p_theater_no).length() > 0);
        assertEquals("Releasing date : 2025-11-14", text(a, R.id.p_theater_no));
        // performClick returns false when no click listener ran, so for an upcoming film the
        // theatre line is not clickable.
        assertFalse(a.findViewById(R.id.p_theater_no).performClick());
        assertEquals("0\nsongs", text(a, R.id.but_songs_));
        assertEquals(5.0f, ((RatingBar) a.findViewById(R.id.p_review_rating)).getRating(), 0); // grey: no rating
    }

    @Test
    public void aReleaseDateNotDeclaredSaysSo() throws Exception {
        final Review_page_home a = start(Review_page_home.class, "f_name", "Seven Bridges", "image_url", "", "fun", "up");
        waitFor(() -> text(a, R.id.p_theater_no).length() > 0);
        // Seven Bridges has no release date, and the page shows this fixed sentence in place of
        // one.
        assertEquals("Releasing date not declared yet", text(a, R.id.p_theater_no));
    }

    @Test
    public void aFailedBadOrEmptyReplyLeavesThePageOpen() throws Exception {
        // Three replies are tried in turn, each on a fresh page. A null reply toasts a connection
        // message. A reply holding only image, rating and comments toasts a generic error. An
        // empty array leaves the page open.
        serverReplies("Load_review_home.php", null);
        start(Review_page_home.class, "f_name", "Lantern Street", "image_url", "", "fun", "rev");
        waitFor(() -> "please check your connection".equals(ShadowToast.getTextOfLatestToast()));
        serverReplies("Load_review_home.php", "[{\"image\":\"\",\"rating\":\"4.5\",\"comments\":\"2\"}]");
        // This start uses fun "up", so the partial reply is read on the upcoming-film path.
        start(Review_page_home.class, "f_name", "Lantern Street", "image_url", "", "fun", "up");
        waitFor(() -> "oops something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        serverReplies("Load_review_home.php", "[]");
        final Review_page_home a = start(Review_page_home.class, "f_name", "Lantern Street", "image_url", "", "fun", "rev");
        // With an empty array the latest dialog is dismissed, and the comment button keeps its
        // bare label with no count in front.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Comments", text(a, R.id.but_comments));
    }

    @Test
    public void aFilmNoTheatreShowsHasNoTheatreList() throws Exception {
        final Review_page_home a = start(Review_page_home.class, "f_name", "Glass Harbour", "image_url", "", "fun", "rev");
        waitFor(() -> text(a, R.id.p_theater_no).length() > 0);
        assertEquals("Glass Harbour Not Showing in any  Theatres ", text(a, R.id.p_theater_no));
        // Both checks are needed: the line has no listener, and nothing was started by tapping it.
        assertFalse(a.findViewById(R.id.p_theater_no).performClick());
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
    }
}
