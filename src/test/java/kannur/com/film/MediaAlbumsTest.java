/*
 * Tests the album and short-film screens. album_songs lists albums with song counts, narrows to a
 * picked suggestion, and restores the full list on clear or pull-to-refresh. It opens album_view,
 * where tapping a song passes that song's id on. short_filim lists films, reloads on pull and
 * plays one in PlayVideoActivity through an embed URL. Offline, both screens toast instead of
 * loading, and an album with no songs or a reply row lacking its url is reported.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MediaAlbumsTest extends MediaTest {

    @Test
    public void albumsSearchClearRefreshAndPlay() throws Exception {
        album_songs a = Robolectric.buildActivity(album_songs.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_review);
        AutoCompleteTextView box = a.findViewById(R.id.autocomplte);
        waitFor(() -> count(list) == 4 && box.getAdapter() != null);
        assertEquals("Rain Songs", text(list, 0, R.id.gall_cate));
        // The count text is singular for one song: 3 gives "3 songs", 1 gives "1 song".
        assertEquals("3 songs", text(list, 0, R.id.song_number));
        assertEquals("1 song", text(list, 3, R.id.song_number));
        pick(box, "Coastal Beats");
        waitFor(() -> count(list) == 1);
        assertEquals("Coastal Beats", text(list, 0, R.id.gall_cate));
        box.setText("");
        waitFor(() -> count(list) == 4);
        pick(box, "Festival Nights");
        waitFor(() -> count(list) == 1);
        // A pull also drops the filter: after a pick leaves one album, the pull brings back all
        // four.
        pull((SwipeRefreshLayout) a.findViewById(R.id.swap_gallery));
        waitFor(() -> count(list) == 4);
        click(list, 1, R.id.gallery_card);
        Intent i = nextStarted(a);
        assertEquals(album_view.class.getName(), i.getComponent().getClassName());
        assertEquals("Coastal Beats", i.getStringExtra("f_name"));
        assertEquals("CoastAlbm01", i.getStringExtra("img"));
        assertEquals("", i.getStringExtra("image"));
        // The Intent album_songs started is fed straight into album_view, so its extras are
        // exactly what the next screen reads.
        album_view v = Robolectric.buildActivity(album_view.class, i).setup().get();
        // The song count shows at once from the extras, while the song list is waited for.
        assertEquals("2 Songs", ((TextView) v.findViewById(R.id.song_number)).getText().toString());
        RecyclerView songs = v.findViewById(R.id.recycle_trailer);
        waitFor(() -> count(songs) == 2);
        assertEquals("Net and Oar", text(songs, 1, R.id.s_title));
        click(songs, 1, R.id.cardView_song);
        // The tapped song's id is passed on as V_ID.
        assertEquals("CoastAlbm02", nextStarted(v).getStringExtra("V_ID"));
    }

    @Test
    public void albumWithoutSongsSaysNoData() throws Exception {
        Intent i = new Intent().putExtra("f_name", "Gone Album").putExtra("img", "").putExtra("image", "")
                .putExtra("no", "0").putExtra("fun", "song");
        Robolectric.buildActivity(album_view.class, i).setup();
        waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineAlbumsSayCheckConnection() {
        offline();
        Robolectric.buildActivity(album_songs.class).setup();
        // The toast is checked right after setup, with no wait, so it must be shown during
        // creation.
        assertEquals("Check your Data connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortFilmsRefreshAndPlay() throws Exception {
        short_filim a = Robolectric.buildActivity(short_filim.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_review);
        waitFor(() -> count(list) == 3);
        assertEquals("Two Umbrellas", text(list, 1, R.id.gall_cate));
        // The adapter is removed first, so a count of three after the pull can only come from the
        // reload.
        list.setAdapter(null);
        pull((SwipeRefreshLayout) a.findViewById(R.id.swap_gallery));
        waitFor(() -> count(list) == 3);
        click(list, 2, R.id.gallery_card);
        Intent play = nextStarted(a);
        PlayVideoActivity p = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        assertEquals("https://www.youtube.com/embed/ShortFilm03",
                shadowOf((WebView) p.findViewById(R.id.video_web)).getLastLoadedUrl());
    }

    @Test
    public void shortFilmsRefreshWithARowMissingItsUrlShowsTheRowsReadAndSaysSo() throws Exception {
        short_filim a = Robolectric.buildActivity(short_filim.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_review);
        waitFor(() -> count(list) == 3);
        laidOut(list);
        // The second row has no url; the screen is expected to show the row read before it and
        // report the missing entry.
        serverReplies("load_short_film.php", "[{\"title\": \"Two Umbrellas\", \"url\": \"ShortFilm02\", \"image\": \"\"}, "
                + "{\"title\": \"Night Tea Stall\", \"image\": \"\"}]");
        pull((SwipeRefreshLayout) a.findViewById(R.id.swap_gallery));
        waitFor(() -> shows(a, "Images Not Found"));
        assertEquals("Two Umbrellas", text(list, 0, R.id.gall_cate));
    }

    @Test
    public void offlineShortFilmsSayCheckConnection() {
        offline();
        Robolectric.buildActivity(short_filim.class).setup();
        assertEquals("Check your Data connection", ShadowToast.getTextOfLatestToast());
    }
}
