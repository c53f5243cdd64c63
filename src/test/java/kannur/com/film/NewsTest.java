/*
 * Checks the news list: the first page of headlines, an older page loaded on scroll, an article
 * page with its share text, and the offline toast.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class NewsTest extends MediaTest {

    static String title(ListView list, int pos) {
        // The row is inflated straight from the adapter, since the list is never laid out.
        View row = list.getAdapter().getView(pos, null, list);
        return ((TextView) row.findViewById(R.id.news_title)).getText().toString();
    }

    @Test
    public void headlinesOlderOnScrollAndArticleShare() throws Exception {
        news_movie a = Robolectric.buildActivity(news_movie.class).setup().get();
        ListView list = a.findViewById(R.id.movies_news_grid);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 4);
        assertEquals("Lantern Street crosses 50 days", title(list, 0));
        // The scroll listener is read from ListView's private field and called directly. The call
        // reports rows 1 to 3 of 4 as visible, so the last row is on screen.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScroll(list, 1, 3, 4);
        // Two older headlines are appended, taking the list from 4 rows to 6.
        waitFor(() -> list.getCount() == 6);
        assertEquals("Film studies course gets new seats", title(list, 5));
        list.getAdapter().getView(2, null, list).performClick();
        Intent i = nextStarted(a);
        assertEquals(News_feeds.class.getName(), i.getComponent().getClassName());
        // The third row's article passes its image file name and category as extras.
        assertEquals("sea_breeze.jpg", i.getStringExtra("img"));
        assertEquals("kannur", i.getStringExtra("cate"));
        News_feeds f = Robolectric.buildActivity(News_feeds.class, i).setup().get();
        assertEquals("Posted On :12-04-2025", ((TextView) f.findViewById(R.id.display_date)).getText().toString());
        assertEquals("New screen opens at Sea Breeze Cinemas", ((TextView) f.findViewById(R.id.display_title)).getText().toString());
        assertEquals("The theatre adds a second screen with 180 seats.",
                ((TextView) f.findViewById(R.id.display_dis)).getText().toString());
        f.findViewById(R.id.fab).performClick();
        String text = shared(f);
        // The shared text is the title, then a line holding a single space, then the body.
        assertTrue(text, text.startsWith("New screen opens at Sea Breeze Cinemas\n \nThe theatre adds a second screen"));
    }

    @Test
    public void offlineSaysNoNetwork() {
        offline();
        Robolectric.buildActivity(news_movie.class).setup();
        // Offline, the news screen reports the missing connection with a toast.
        assertEquals("No Network connection", ShadowToast.getTextOfLatestToast());
    }
}
