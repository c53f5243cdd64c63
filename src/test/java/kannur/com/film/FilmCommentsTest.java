/*
 * Checks the comments screen for a film, Review_comments_replay, against the comments the server
 * has stored. Each case first saves a verified user with or without a name, since the screen reads
 * the name from preferences and opens myaccount when it is missing. The helpers poll the list to
 * an exact row count and submit the add dialog through its button, rating bar and text box. The
 * cases cover listing with ratings, adding with and without stars, refusing a blank comment, a
 * film the server rejects, editing one's own comment and the missing-name redirect.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FilmCommentsTest extends FilmScreenTest {

    /**
     * Waits on an exact count, so callers pass the count expected after the server reply, such as
     * 0 for a film with no comments.
     */
    static ListView listed(final Review_comments_replay a, final int rows) throws Exception {
        final ListView lv = a.findViewById(R.id.list_replay);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return lv;
    }

    static float stars(View row) {
        return ((RatingBar) row.findViewById(R.id.comment_rating)).getRating();
    }

    /** Opens the dialog by the button, fills it in and submits it; returns the dialog. */
    static Dialog comment(Review_comments_replay a, String text, float stars) {
        a.findViewById(R.id.fab_replay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // A stars value of 0 leaves the rating bar untouched, which is the case the
        // untouched-stars test needs.
        if (stars > 0) ((RatingBar) d.findViewById(R.id.commentsrating)).setRating(stars);
        ((EditText) d.findViewById(R.id.commentscmts)).setText(text);
        d.findViewById(R.id.commentssubmit).performClick();
        // Returned so callers can check whether the dialog closed or stayed open with an error.
        return d;
    }

    @Test
    public void theCommentsShowNameDateRatingAndText() throws Exception {
        registeredUser("9811111111", "Mini");
        Review_comments_replay a = start(Review_comments_replay.class, "fname", "Lantern Street", "image_url", "");
        ListView lv = listed(a, 2);
        assertTrue(shows(a, "Lantern Street"));
        View row = row(lv, 1);
        assertTrue(texts(row).containsAll(java.util.Arrays.asList("Anu", "2025-03-08 21:10:00",
                "Loved every minute, the songs are stuck in my head.")));
        // Row 1 holds the five-star comment and row 0 the four-star one, so the order the server
        // returns is checked too.
        assertEquals(5.0f, stars(row), 0);
        assertEquals(4.0f, stars(row(lv, 0)), 0);
        // The edit button stays hidden on a comment not written by the saved user.
        assertEquals(View.GONE, row.findViewById(R.id.but_edit).getVisibility());
    }

    @Test
    public void aCommentWithStarsIsStoredAndShows() throws Exception {
        registeredUser("9811111112", "Babu");
        Review_comments_replay a = start(Review_comments_replay.class, "fname", "Paper Kites", "image_url", "");
        listed(a, 0);
        Dialog d = comment(a, "Lovely kites", 4);
        ListView lv = listed(a, 1);
        assertTrue(texts(row(lv, 0)).containsAll(java.util.Arrays.asList("Babu", "Lovely kites")));
        assertEquals(4.0f, stars(row(lv, 0)), 0);
        // The dialog closes once the comment is accepted.
        assertTrue(!d.isShowing());
    }

    @Test
    public void aCommentWithUntouchedStarsShowsNoRating() throws Exception {
        registeredUser("9811111113", "Chitra");
        Review_comments_replay a = start(Review_comments_replay.class, "fname", "Monsoon Letters", "image_url", "");
        listed(a, 0);
        comment(a, "No stars from me", 0);
        ListView lv = listed(a, 1);
        assertTrue(texts(row(lv, 0)).contains("No stars from me"));
        assertEquals(5.0f, stars(row(lv, 0)), 0); // the grey full bar of "no rating"
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        registeredUser("9811111114", "Dev");
        Review_comments_replay a = start(Review_comments_replay.class, "fname", "Copper Hills", "image_url", "");
        listed(a, 1);
        // Three spaces with three stars: the text counts as blank, so the dialog stays open with
        // an error on the text box.
        Dialog d = comment(a, "   ", 3);
        assertTrue(d.isShowing());
        assertEquals("What you say about this film ?", ((EditText) d.findViewById(R.id.commentscmts)).getError());
    }

    @Test
    public void aCommentTheServerCannotStoreSaysTryLater() throws Exception {
        registeredUser("9811111116", "Esha");
        // The server cannot store a comment for a film it does not know, so its reply leads to the
        // try-later toast.
        Review_comments_replay a = start(Review_comments_replay.class, "fname", "No Such Film", "image_url", "");
        listed(a, 0);
        comment(a, "Hello", 2);
        // The toast follows the server reply, so the test polls for it.
        waitFor(() -> "Error!!!\nPlease try again Later".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onesOwnCommentCanBeEdited() throws Exception {
        // This number matches the author of the film's stored comment, so that row shows the edit
        // button.
        registeredUser("9800000004", "Old User");
        Review_comments_replay a = start(Review_comments_replay.class, "fname", "Copper Hills", "image_url", "");
        ListView lv = listed(a, 1);
        View row = row(lv, 0);
        assertTrue(texts(row).containsAll(java.util.Arrays.asList("from old version", "Too long.")));
        row.findViewById(R.id.but_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText box = d.findViewById(R.id.ed_comment);
        assertEquals("Too long.", box.getText().toString());
        box.setText("");
        // An empty edit is refused on the box itself, and the dialog stays open for the second
        // try.
        d.findViewById(R.id.ed_save).performClick();
        assertEquals("Enter your Comment", box.getError());
        box.setText("Too long, but the chase is great.");
        d.findViewById(R.id.ed_save).performClick();
        // The row is rebuilt from the adapter on each poll, so the wait sees the new text once the
        // edited comment is reloaded.
        waitFor(() -> texts(row(lv, 0)).contains("Too long, but the chase is great."));
    }

    @Test
    public void withNoSavedNameItOpensMyAccount() throws Exception {
        registeredUser("9811111115", null);
        Review_comments_replay a = start(Review_comments_replay.class, "fname", "Copper Hills", "image_url", "");
        // The redirect happens while the screen starts, so the started intent is there without
        // waiting.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(myaccount.class.getName(), next.getComponent().getClassName());
        assertEquals("Please Add Your Name", ShadowToast.getTextOfLatestToast());
    }
}
