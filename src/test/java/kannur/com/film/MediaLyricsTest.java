/*
 * Follows lyrics from the film list through a film's song list to one song's page and its share
 * text. Each screen is built from the Intent the one before it started. It also checks the message
 * for a film without lyrics and the toast for a failed load.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MediaLyricsTest extends MediaTest {

    @Test
    public void lyricsOfASongWithCreditsAndShare() throws Exception {
        Movie_lyrics a = Robolectric.buildActivity(Movie_lyrics.class).setup().get();
        ListView films = a.findViewById(R.id.list_lys);
        AutoCompleteTextView box = a.findViewById(R.id.auto_lyrics);
        waitFor(() -> films.getAdapter() != null && films.getCount() == 3 && box.getAdapter() != null);
        pick(box, "The Ferryman's Son");
        waitFor(() -> films.getCount() == 1);
        // Clicks row 0 by position alone, with no row view passed, and the started Intent must
        // still carry the picked film as fname.
        films.performItemClick(null, 0, 0);
        Intent i = nextStarted(a);
        assertEquals(Review_page_lyrics.class.getName(), i.getComponent().getClassName());
        assertEquals("The Ferryman's Son", i.getStringExtra("fname"));
        Review_page_lyrics r = Robolectric.buildActivity(Review_page_lyrics.class, i).setup().get();
        ListView songs = r.findViewById(R.id.list_lyrics);
        waitFor(() -> songs.getAdapter() != null);
        // The row is built straight from the adapter rather than taken from the laid-out list, and
        // clicking it still starts the lyrics page.
        View row = songs.getAdapter().getView(0, null, songs);
        assertEquals("Thoni Paattu", ((TextView) row.findViewById(R.id.textView_title)).getText().toString());
        row.performClick();
        Lyrics_page_view v = Robolectric.buildActivity(Lyrics_page_view.class, nextStarted(r)).setup().get();
        assertEquals("Thoni Paattu", ((TextView) v.findViewById(R.id.lyrics_title)).getText().toString());
        assertEquals("Singer ::Anu George", ((TextView) v.findViewById(R.id.lyrics_Singer)).getText().toString());
        // For this song the music line is shown and the lyricist line is hidden.
        assertEquals(View.VISIBLE, v.findViewById(R.id.lyrics_music).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.lyrics_lyr).getVisibility());
        // The share button's text must begin with the lyrics and end with the install line.
        v.findViewById(R.id.fab).performClick();
        String text = shared(v);
        assertTrue(text, text.startsWith("Thoni thuzhanju, puzha kadannu\nAcchante ormayil\n"));
        assertTrue(text, text.endsWith("Install free from https://play.google.com/store/apps/details?id=kannur.com.film"));
    }

    @Test
    public void filmWithoutLyricsOrAFailedLoadSaysSo() throws Exception {
        Review_page_lyrics r = Robolectric.buildActivity(Review_page_lyrics.class,
                new Intent().putExtra("fname", "Copper Hills")).setup().get();
        waitFor(() -> shows(r, "No Lyrics List Avilable"));
        // With this path's reply set to null, a second screen for the same film toasts the error
        // rather than showing the empty-list message.
        serverReplies("load_lyrics_list.php", null);
        Robolectric.buildActivity(Review_page_lyrics.class, new Intent().putExtra("fname", "Copper Hills")).setup();
        waitFor(() -> "oops something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }
}
