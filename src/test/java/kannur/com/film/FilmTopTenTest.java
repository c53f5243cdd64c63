/*
 * Checks the top ten screen once five ranked films have loaded. Each card's texts must read rank,
 * name and comment count in view order, the first card must carry a 4.5 rating and its poster, and
 * tapping the second card must open the film page with its name, poster and the rev mode.
 */
package kannur.com.film;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import java.util.Arrays;

import org.junit.Test;

public class FilmTopTenTest extends FilmScreenTest {

    @Test
    public void topTenShowsTheRankedFilmsAndOpensTheirPage() throws Exception {
        Top_ten a = start(Top_ten.class);
        final RecyclerView rv = a.findViewById(R.id.recycle_ten);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        View first = item(rv, 0);
        assertEquals(Arrays.asList("1", "Lantern Street", "2 Comments"), texts(first));
        assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.t_rating)).getRating(), 0);
        // item lays the list out again on every call, so the lambda fetches the card afresh each
        // time it polls.
        waitFor(() -> ((ImageView) item(rv, 0).findViewById(R.id.t_image)).getDrawable() != null);
        assertEquals(Arrays.asList("2", "The Ferryman's Son", "1 Comments"), texts(item(rv, 1)));
        // The click goes to the card view inside the item, not to the item root.
        item(rv, 1).findViewById(R.id.topten_card).performClick();
        Intent next = nextStarted(a);
        assertEquals(Review_page_home.class.getName(), next.getComponent().getClassName());
        assertEquals("The Ferryman's Son", next.getStringExtra("f_name"));
        assertEquals("http://images.example/movies/Cini_pam/posters/ferrymans_son.jpg", next.getStringExtra("image_url"));
        assertEquals("rev", next.getStringExtra("fun"));
    }
}
