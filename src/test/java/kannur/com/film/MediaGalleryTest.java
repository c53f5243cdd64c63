/*
 * Drives the gallery screens under Robolectric: the category list, a category's galleries, one
 * gallery's image grid and the full-size pager, plus a film page's gallery list. Each step takes
 * the Intent the last screen started, via nextStarted, and builds the next activity from it. So
 * extras such as cate, cate_name, pos and data are checked as they pass from screen to screen.
 * Lists fill asynchronously, so every step waits for a row count before it reads rows. Apart from
 * tap, the helpers used here are inherited from MediaTest.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MediaGalleryTest extends MediaTest {

    /** A finger's tap on the grid's cell at this position. */
    static void tap(RecyclerView grid, int pos) {
        // If no holder is bound at pos, findViewHolderForAdapterPosition returns null and the
        // chained itemView throws NullPointerException, so the grid must be laid out with that
        // position in view.
        View cell = laidOut(grid).findViewHolderForAdapterPosition(pos).itemView;
        // The centre of the cell in the grid's coordinates, because getLeft and getTop are
        // relative to the parent, which for an item view is the grid itself; a cell at left 100
        // with width 200 gives x 200.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point, with no move between them; both
        // share downTime t, as events of one gesture must.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void categoryGalleriesImagesAndFullSize() throws Exception {
        Movie_Gallery a = Robolectric.buildActivity(Movie_Gallery.class).setup().get();
        RecyclerView cats = a.findViewById(R.id.recycle_review);
        waitFor(() -> count(cats) == 3);
        // The two leading spaces are part of the text the row shows, so the expected value keeps
        // them.
        assertEquals("  Film Stills", text(cats, 0, R.id.gall_cate));
        click(cats, 0, R.id.gallery_card);
        Intent i = nextStarted(a);
        assertEquals("Film Stills", i.getStringExtra("cate"));
        Movie_gallery_Main m = Robolectric.buildActivity(Movie_gallery_Main.class, i).setup().get();
        RecyclerView galleries = m.findViewById(R.id.recycle_review);
        AutoCompleteTextView box = m.findViewById(R.id.autocomplte);
        // Both the rows and the box's suggestion adapter have to be ready before pick is used on
        // the box.
        waitFor(() -> count(galleries) == 2 && box.getAdapter() != null);
        assertEquals("Lantern Street", text(galleries, 0, R.id.film_name));
        // Picking a gallery narrows the list to one row and clearing the box brings back both.
        // Picking again and then pulling to refresh also shows both, so a refresh drops the search
        // filter.
        pick(box, "Ferryman Stills");
        waitFor(() -> count(galleries) == 1);
        box.setText("");
        waitFor(() -> count(galleries) == 2);
        pick(box, "Ferryman Stills");
        waitFor(() -> count(galleries) == 1);
        pull((SwipeRefreshLayout) m.findViewById(R.id.swap_gallery));
        waitFor(() -> count(galleries) == 2);
        click(galleries, 0, R.id.card_view_movie_gall);
        Intent g = nextStarted(m);
        // The card opens the image grid with the gallery's name as cate_name, while the grid
        // screen's title shows the film's name.
        assertEquals(Movie_gallery_Main_01.class.getName(), g.getComponent().getClassName());
        assertEquals("Lantern Street Stills", g.getStringExtra("cate_name"));
        Movie_gallery_Main_01 p = Robolectric.buildActivity(Movie_gallery_Main_01.class, g).setup().get();
        assertEquals("Lantern Street", ((TextView) p.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = p.findViewById(R.id.list);
        waitFor(() -> count(grid) == 3);
        // Tapping the second image must pass position 1 as pos and all three images as data, so
        // the pager opens on that image with three pages.
        tap(grid, 1);
        Intent d = nextStarted(p);
        assertEquals(DetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(1, d.getIntExtra("pos", -1));
        ArrayList<ImageModel> data = d.getParcelableArrayListExtra("data");
        // data is in grid order, so index 2 holds the third image's HD URL.
        assertEquals("http://images.example/movies/Cini_pam/gallery/ls_3.jpg", data.get(2).getUrl_hd());
        ViewPager pager = Robolectric.buildActivity(DetailActivity.class, d).setup().get().findViewById(R.id.detail_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void refreshWithARowMissingItsImageShowsTheRowsReadAndSaysSo() throws Exception {
        Movie_gallery_Main m = Robolectric.buildActivity(Movie_gallery_Main.class,
                new Intent().putExtra("cate", "Film Stills")).setup().get();
        RecyclerView galleries = m.findViewById(R.id.recycle_review);
        waitFor(() -> count(galleries) == 2);
        laidOut(galleries);
        // The replaced reply has two rows, and the second one has no image key.
        serverReplies("Movie_gallery_Main.php", "[{\"image\": \"http://images.example/fs.jpg\", "
                + "\"cat_name\": \"Ferryman Stills\", \"title\": \"The Ferryman's Son\", \"id\": \"2\"}, "
                + "{\"cat_name\": \"Lantern Street Stills\", \"title\": \"Lantern Street\", \"id\": \"1\"}]");
        pull((SwipeRefreshLayout) m.findViewById(R.id.swap_gallery));
        waitFor(() -> "oops something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The row read before the faulty one is still shown, and no holder exists at position 1,
        // so the list holds just that one row.
        assertEquals("The Ferryman's Son", text(galleries, 0, R.id.film_name));
        assertNull(galleries.findViewHolderForAdapterPosition(1));
    }

    @Test
    public void filmGalleryOpensItsImagesWithTitle() throws Exception {
        // From a film's page, the list holds that film's galleries, found through fname.
        Review_page_gallery a = Robolectric.buildActivity(Review_page_gallery.class,
                new Intent().putExtra("fname", "Monsoon Letters")).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_gall);
        waitFor(() -> count(list) == 1);
        assertEquals("  Events", text(list, 0, R.id.gall_cate));
        click(list, 0, R.id.gallery_card);
        Intent g = nextStarted(a);
        assertEquals("Monsoon Letters Audio Launch", g.getStringExtra("cate_name"));
        Movie_gallery_Main_01 p = Robolectric.buildActivity(Movie_gallery_Main_01.class, g).setup().get();
        assertEquals("Audio launch", ((TextView) p.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = p.findViewById(R.id.list);
        waitFor(() -> count(grid) == 2);
    }

    @Test
    public void filmWithoutGallerySaysImagesNotFound() throws Exception {
        Review_page_gallery a = Robolectric.buildActivity(Review_page_gallery.class,
                new Intent().putExtra("fname", "Copper Hills")).setup().get();
        // A film with no gallery shows a message instead of rows.
        waitFor(() -> shows(a, "Images Not Found"));
    }
}
