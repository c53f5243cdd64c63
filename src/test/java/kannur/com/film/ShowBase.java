package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** What the show-time and favourites tests share: opening a district, rows of expandable lists, the favourites table. */
public abstract class ShowBase extends AppTest {
    Activity a;
    ExpandableListView list;

    /** Starts the screen and picks the district at this index of the spinner. */
    void open(Class<? extends Activity> screen, int district) throws Exception {
        a = Robolectric.buildActivity(screen).setup().get();
        list = (ExpandableListView) a.findViewById(R.id.list);
        ((Spinner) a.findViewById(R.id.show_times_dist)).setSelection(district);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the favourites on this tab, by its tab, and returns that tab's fragment. */
    <T extends Fragment> T favTab(int tab, Class<T> type) {
        AppCompatActivity fav = Robolectric.buildActivity(Fav_page.class).setup().get();
        a = fav;
        ((TabLayout) a.findViewById(R.id.fav_tabs)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : fav.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    /** Sea Breeze Cinemas' and Lantern Street's rows: the hearts keep and drop, locate, call, the review icon. */
    void heartsLocateCallAndReview(View theatre, View film) throws Exception {
        theatre.findViewById(R.id.imgcall_).performClick();
        assertTrue(db().theat_is_fav("Sea Breeze Cinemas"));
        theatre.findViewById(R.id.imgcall_).performClick();
        assertFalse(db().theat_is_fav("Sea Breeze Cinemas"));
        menu(theatre, R.id.dial_loc);
        assertEquals("http://maps.google.com/maps?daddr=11.8745,75.3704", nextStarted(a).getDataString());
        menu(theatre, R.id.dial_call);
        assertEquals("tel:0497 2700101", nextStarted(a).getDataString());

        film.findViewById(R.id.imgcall_).performClick();
        assertTrue(db().film_is_fav("Lantern Street"));
        film.findViewById(R.id.imgcall_).performClick();
        assertFalse(db().film_is_fav("Lantern Street"));
        film.findViewById(R.id.review).performClick();
        assertFilmPage(nextStarted(a), "Lantern Street", "lantern_street.jpg");
    }

    View group(int g) {
        return list.getExpandableListAdapter().getGroupView(g, false, null, list);
    }

    View child(int g, int c) {
        list.expandGroup(g);
        return list.getExpandableListAdapter().getChildView(g, c, false, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the locate icon of a theatre row and then this item of its menu. */
    static void menu(View theatre, int item) {
        theatre.findViewById(R.id.imgcall).performClick();
        PopupMenu pop = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(pop).getOnMenuItemClickListener().onMenuItemClick(pop.getMenu().findItem(item));
    }

    /** The film page of this film, as a review icon opens it. */
    static void assertFilmPage(Intent i, String film, String image) {
        assertEquals(Review_page_home.class.getName(), i.getComponent().getClassName());
        assertEquals(film, i.getStringExtra("f_name"));
        assertEquals("http://images.example/movies/Cini_pam/posters/" + image, i.getStringExtra("image_url"));
        assertEquals("rev", i.getStringExtra("fun"));
    }

    static Db_class db() {
        Db_class db = new Db_class(RuntimeEnvironment.getApplication());
        db.open();
        return db;
    }
}
