/*
 * Follows a film's theatre count on its film page to the list of theatres showing that film. It
 * checks the show times and the directions link for each theatre. A theatre with coordinates opens
 * a maps URL, while one without shows a toast and starts nothing.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Theatres showing a film: Theater_list, from the film page's theatre count. */
public class ShowTheaterListTest extends AppTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void filmPageCountOpensItsTheatresWithTimesAndDirections() throws Exception {
        // The film page gets the extras a review icon passes. image_url is left empty because only
        // the theatre count is used.
        Activity page = Robolectric.buildActivity(Review_page_home.class, new Intent().putExtra("f_name", "Lantern Street")
                .putExtra("image_url", "").putExtra("fun", "rev")).setup().get();
        TextView count = (TextView) page.findViewById(R.id.p_theater_no);
        // Only the start of the count text is checked.
        waitFor(() -> count.getText().toString().startsWith("3 Theatres"));
        count.performClick();
        Intent open = nextStarted(page);
        assertEquals(Theater_list.class.getName(), open.getComponent().getClassName());
        assertEquals("Lantern Street", open.getStringExtra("fname"));

        Activity a = Robolectric.buildActivity(Theater_list.class, open).setup().get();
        ListView list = (ListView) a.findViewById(R.id.theater_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is inflated from the adapter, with no layout pass.
        View sea = list.getAdapter().getView(0, null, list);
        assertEquals("Sea Breeze Cinemas", text(sea, R.id.t_name));
        assertEquals("11:00 AM, 2:30 PM, 6:30 PM", text(sea, R.id.t_tel1));
        sea.findViewById(R.id.root).performClick();
        // The theatre's two coordinates go into the maps daddr query.
        assertEquals("http://maps.google.com/maps?daddr=11.8745,75.3704", nextStarted(a).getDataString());

        View fort = list.getAdapter().getView(1, null, list);
        assertEquals("Fort Talkies", text(fort, R.id.t_name));
        fort.findViewById(R.id.root).performClick();
        // Fort Talkies has no location, so clicking it shows a toast and starts no activity.
        assertEquals("Location Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
