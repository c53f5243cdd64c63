/*
 * Tests the home screen's overflow menu and the About and disclaimer screens. pick() taps the
 * settings view in the action bar's custom view, then calls the popup's item listener with the
 * chosen item, so every menu case runs through the listener the real popup uses. sendFeedback()
 * opens the feedback dialog through that menu, types a message and presses OK. It returns the
 * dialog so a test can check its error or that it stayed open. Each test sets up a registered user
 * with its own number.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class HomeMenuTest extends HomeBase {

    static void pick(MainActivity a, int id) {
        a.getSupportActionBar().getCustomView().findViewById(R.id.setting).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item found by id, so the popup never has to be
        // shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    static String opened(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static Dialog sendFeedback(MainActivity a, String msg) {
        pick(a, R.id.feedback);
        Dialog dl = ShadowDialog.getLatestDialog();
        ((EditText) dl.findViewById(R.id.contact_us_query)).setText(msg);
        dl.findViewById(R.id.contact_us_ok).performClick();
        return dl;
    }

    @Test
    public void menuSharesRatesAndOpensItsScreens() throws Exception {
        registeredUser("9876500011", "Asha");
        MainActivity a = startHome();
        pick(a, R.id.share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text travels inside the chooser as EXTRA_INTENT, so it is unwrapped before
        // checking that it carries the app's store id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=kannur.com.film"));
        pick(a, R.id.rate);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=kannur.com.film", rate.getDataString());
        pick(a, R.id.fav);
        assertEquals(Fav_page.class.getName(), opened(a));
        pick(a, R.id.action_settings);
        assertEquals(myaccount.class.getName(), opened(a));
        pick(a, R.id.about);
        assertEquals(About.class.getName(), opened(a));
        pick(a, R.id.disclaimer);
        assertEquals(disclamer.class.getName(), opened(a));
    }

    @Test
    public void feedbackRefusesAnEmptyMessageAndSendsOne() throws Exception {
        registeredUser("9876500012", "Asha");
        MainActivity a = startHome();
        Dialog dl = sendFeedback(a, "  ");
        // A message of only spaces counts as empty: the field gets this error and the dialog stays
        // open.
        assertEquals("Add Your Feedback..", ((EditText) dl.findViewById(R.id.contact_us_query)).getError());
        assertTrue(dl.isShowing());
        sendFeedback(a, "Loved the trailers");
        // Success shows a later alert titled "Message sent", so the test waits until the newest
        // dialog carries that title.
        waitFor(() -> {
            TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
            return t != null && t.getText().toString().equals("Message sent");
        });
    }

    @Test
    public void feedbackIsSentWithoutASavedName() throws Exception {
        // A null name here means no name is saved, and feedback must still be sent.
        registeredUser("9876500014", null);
        sendFeedback(startHome(), "Loved the trailers");
        waitFor(() -> {
            TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
            return t != null && t.getText().toString().equals("Message sent");
        });
    }

    @Test
    public void offlineAccountSaysSoAndFeedbackIsNotSent() throws Exception {
        registeredUser("9876500013", "Asha");
        offline();
        MainActivity a = startHome();
        pick(a, R.id.action_settings);
        // Offline, the account entry starts nothing and a snackbar explains why.
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFor(() -> "Check your Network connection".equals(snackbar(a)));
        Dialog dl = sendFeedback(a, "Loved the trailers");
        // Offline feedback is refused with a toast, and the dialog is left showing so the message
        // is not lost.
        assertEquals("check your Net-connection", ShadowToast.getTextOfLatestToast());
        assertTrue(dl.isShowing());
    }

    @Test
    public void aboutOpensItsThreeLinks() {
        About a = Robolectric.buildActivity(About.class).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.text)).getText().toString().startsWith("ReelPocket"));
        String[] links = {"http://www.reelpocket.example", "http://www.brightleaf.example",
                "market://developer?id=Brightleaf"};
        int[] buttons = {R.id.cinepalm, R.id.visit, R.id.developer};
        // Buttons and links are paired by index, so both arrays must stay in the same order.
        for (int i = 0; i < 3; i++) {
            ((Button) a.findViewById(buttons[i])).performClick();
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
    }

    @Test
    public void disclaimerShowsItsTextInParagraphs() {
        disclamer d = Robolectric.buildActivity(disclamer.class).setup().get();
        String text = ((TextView) d.findViewById(R.id.text_disclamer)).getText().toString();
        assertTrue(text.endsWith("Team Cinepalm."));
        // The disclaimer text is broken into lines with real newlines, with no literal <br> left
        // in it.
        assertTrue(text.contains("\n") && !text.contains("<br>"));
    }
}
