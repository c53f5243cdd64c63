/*
 * Checks a film's admin comments, listed by admin_review and shown in full by admin_review_share.
 * The first case opens a film with one comment and taps it. It then builds the share screen from
 * the outgoing intent and checks its texts and the ACTION_SEND intent it wraps. The other cases
 * check that a film with no comments still gets an empty adapter, and that offline the screen
 * toasts and sets no adapter.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FilmAdminCommentsTest extends FilmScreenTest {

    /**
     * Polls until the list has an adapter with exactly the given row count, so a count of zero
     * still waits for a loaded, empty adapter rather than passing on a missing one.
     */
    static ListView listed(admin_review a, final int rows) throws Exception {
        final ListView lv = a.findViewById(R.id.list);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return lv;
    }

    @Test
    public void aFilmsAdminCommentsOpenInFullAndShare() throws Exception {
        admin_review a = start(admin_review.class, "fname", "The Ferryman's Son");
        ListView lv = listed(a, 1);
        assertEquals(Arrays.asList("Patient and lovely to look at; not for viewers in a hurry."), texts(row(lv, 0)));
        row(lv, 0).performClick();
        Intent next = nextStarted(a);
        assertEquals(admin_review_share.class.getName(), next.getComponent().getClassName());

        admin_review_share s = Robolectric.buildActivity(admin_review_share.class, next).setup().get();
        assertTrue(texts(s.getWindow().getDecorView()).containsAll(Arrays.asList("Still waters", "Staff Critic",
                "Patient and lovely to look at; not for viewers in a hurry.")));
        s.findViewById(R.id.fab_share).performClick();
        // The fab starts a chooser, so the send intent is read from the chooser's EXTRA_INTENT
        // extra.
        Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the start of the text is fixed: the comment followed by a line break.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Patient and lovely to look at; not for viewers in a hurry.\n"));
    }

    @Test
    public void aFilmWithoutAdminCommentsListsNone() throws Exception {
        admin_review a = start(admin_review.class, "fname", "Paper Kites");
        listed(a, 0);
    }

    @Test
    public void offlineItSaysSo() throws Exception {
        offline();
        admin_review a = start(admin_review.class, "fname", "The Ferryman's Son");
        assertEquals("Network Error !!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) a.findViewById(R.id.list)).getAdapter());
    }
}
