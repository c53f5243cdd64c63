/*
 * Checks the home screen's flash news footer and its pager of upcoming films for a registered user
 * started through HomeBase. The tests wait for three pages and a non-empty footer. The footer must
 * repeat the news item twice, a film's page must load its image, there must be one dot per page,
 * and the pager must move on to the second page by itself. A pull to refresh must reload both
 * after the test blanks the footer and overwrites the first film name, and an offline refresh
 * shows a snackbar.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.Test;

public class HomeFeedTest extends HomeBase {

    static final String NEWS = "Lantern Street crosses 50 days in theatres across Kerala";

    /** The pager's page that shows the film's name, or null. */
    static View page(ViewPager pager, String name) {
        // Only pages the pager currently holds as children are searched, so a film whose page is
        // not attached yields null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (((TextView) v.findViewById(R.id.pager_name)).getText().toString().equals(name)) return v;
        }
        return null;
    }

    @Test
    public void footerShowsFlashNewsAndPagerTurnsThroughUpcomingFilms() throws Exception {
        registeredUser("9876500002", "Asha");
        MainActivity a = startHome();
        TextView footer = a.findViewById(R.id.footer);
        ViewPager pager = a.findViewById(R.id.pager_introduction);
        LinearLayout dots = a.findViewById(R.id.viewPagerCountDots);
        waitFor(() -> pager.getAdapter().getCount() == 3 && footer.getText().length() > 0);
        // The footer holds the news text twice, joined by two spaces.
        assertEquals(NEWS + "  " + NEWS, footer.getText().toString());
        ImageView image = page(pager, "Last Bus Home").findViewById(R.id.pager_image);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(3, dots.getChildCount());
        // No swipe is made, so reaching item 1 shows that the pager turns pages on its own.
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void pullToRefreshReloadsNewsAndPager() throws Exception {
        registeredUser("9876500003", "Asha");
        MainActivity a = startHome();
        TextView footer = a.findViewById(R.id.footer);
        ViewPager pager = a.findViewById(R.id.pager_introduction);
        waitFor(() -> pager.getAdapter().getCount() == 3 && footer.getText().length() > 0);
        footer.setText("");
        // Marks the footer and the first name as stale so that the wait below passes only once the
        // refresh has reloaded both.
        a.array_f_name.set(0, "stale");
        refresh(a);
        waitFor(() -> footer.getText().length() > 0 && a.array_f_name.get(0).equals("Last Bus Home"));
        assertEquals(NEWS + "  " + NEWS, footer.getText().toString());
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.viewPagerCountDots)).getChildCount());
    }

    @Test
    public void refreshOfflineSaysSo() throws Exception {
        registeredUser("9876500004", "Asha");
        MainActivity a = startHome();
        // Going offline after start lets the first load succeed, so only the refresh meets the
        // missing connection.
        offline();
        refresh(a);
        waitFor(() -> "Check your Network connection".equals(snackbar(a)));
    }

    static void refresh(MainActivity a) {
        pull((SwipeRefreshLayout) a.findViewById(R.id.swap));
    }
}
