/*
 * Checks the News tab of Fav_page, the local news and message tables, and the notifications posted
 * by PushNotificationService. assertShows opens ViewNotification with the intent under test and
 * reads its message and date views. This holds the tab's row clicks and a notification's content
 * intent to the same check.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Notifications: the News tab of Fav_page (Fav_news), and push messages (PushNotificationService). */
public class FavNewsTest extends ShowBase {

    /** ViewNotification as this intent opens it shows the message and the date. */
    static void assertShows(Intent open, String msg, String date) {
        assertEquals(ViewNotification.class.getName(), open.getComponent().getClassName());
        // The activity is built with this very intent, so what it shows can come only from that
        // intent.
        android.app.Activity v = Robolectric.buildActivity(ViewNotification.class, open).setup().get();
        assertEquals(msg, text(v.findViewById(android.R.id.content), R.id.notification_msg));
        assertEquals(date, text(v.findViewById(android.R.id.content), R.id.notification_date));
    }

    @Test
    public void messagesShowWithDatesRefreshAndOpen() throws Exception {
        Fav_news f = favTab(2, Fav_news.class);
        waitFor(() -> f.push_list.getAdapter() != null);
        assertEquals(3, f.push_list.getAdapter().getCount());
        View row = f.push_list.getAdapter().getView(0, null, f.push_list);
        assertEquals("Lantern Street is now showing at Backwater Screens.", text(row, R.id.txt_msg));
        assertEquals("2025-04-26", text(row, R.id.txt_date));
        row.performClick();
        assertShows(nextStarted(a), "Lantern Street is now showing at Backwater Screens.", "2025-04-26");

        // Clearing the list first means the count of 3 can come back only through the
        // pull-to-refresh reload.
        f.list.clear();
        f.list_adpt.notifyDataSetChanged();
        // pull calls the refresh listener directly and advances the main looper 200 ms so the
        // screen's delayed reload starts.
        pull(f.swipeRefreshLayout);
        waitFor(() -> f.list.size() == 3);
    }

    @Test
    public void freshDatabasesKeepNewsAndMessagesAndDropByTitle() throws Exception {
        Db_class db = db();
        db.add_news("Lantern Street", "Now showing at Backwater Screens.", "http://www.cinesite.example/");
        assertEquals(1, db.load_news().getCount());
        db.insert_data("Paper Kites tonight", "Beach Road Cinema", "2025-05-01");
        assertEquals(1, db.retreive_all_data().getCount());
        // Database_operations is opened with open_ before use. The test inserts a row and then
        // deletes it by passing the second value it was inserted with, which must leave no rows.
        Database_operations ops = new Database_operations(RuntimeEnvironment.getApplication());
        ops.open_();
        ops.insert_data("Paper Kites tonight", "Beach Road Cinema", "2025-05-01");
        ops.delete_selected_value("Beach Road Cinema");
        assertEquals(0, ops.retreive_all_data().getCount());
    }

    @Test
    public void offlineLoadsNothing() throws Exception {
        offline();
        Fav_news f = favTab(2, Fav_news.class);
        long t = System.currentTimeMillis();
        // Waits a full second on time alone, so a late reply would have had its chance before the
        // adapter is checked for null.
        waitFor(() -> System.currentTimeMillis() - t > 1000);
        assertEquals(null, f.push_list.getAdapter());
    }

    @Test
    public void pushMessagePostsANotificationThatOpensIt() throws Exception {
        Bundle data = new Bundle();
        data.putString("message", "Paper Kites at Beach Road Cinema tonight");
        data.putString("date", "2025-05-01");
        // onMessageReceived is called directly, with a sender string and with the message and date
        // in the bundle.
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived("1234", data);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertShows(shadowOf(n.contentIntent).getSavedIntent(), "Paper Kites at Beach Road Cinema tonight", "2025-05-01");
    }

    @Test
    public void aSecondPushOpensItsOwnMessage() throws Exception {
        PushNotificationService p = Robolectric.buildService(PushNotificationService.class).create().get();
        for (String day : new String[]{"2025-05-01", "2025-05-02"}) {
            Bundle data = new Bundle();
            data.putString("message", "Paper Kites at Beach Road Cinema on " + day);
            data.putString("date", day);
            p.onMessageReceived("1234", data);
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // After two pushes, the first notification listed must open the later message, not the
        // earlier one.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertShows(shadowOf(n.contentIntent).getSavedIntent(), "Paper Kites at Beach Road Cinema on 2025-05-02", "2025-05-02");
    }
}
