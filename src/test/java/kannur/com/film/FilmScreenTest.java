package kannur.com.film;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ground for the film screens' tests: starting a screen, reading what it shows. */
public abstract class FilmScreenTest extends AppTest {

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** Every text the view and its children show. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(texts(((ViewGroup) v).getChildAt(k)));
        return out;
    }

    /** The item view at a position of a laid-out RecyclerView. */
    static View item(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The item view at a position of a ListView, as its adapter builds it. */
    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /** A grid of films with a search box (Review_page, Review): a suggestion shows just that film. */
    static void suggestionShowsJustThatFilmAndClearingShowsAll(Class<? extends Activity> screen, String film) throws Exception {
        Activity a = start(screen);
        final RecyclerView rv = a.findViewById(R.id.recycle_review);
        final AutoCompleteTextView box = a.findViewById(R.id.autocomplte);
        waitFor(() -> box.getAdapter() != null && rv.getAdapter() != null);
        box.setText(film);
        pick(box, film);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(item(rv, 0)).contains(film));
        box.setText("");
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
    }

    /** When the first load of such a grid fails, its dialog goes, and a suggestion picked later still filters. */
    static void afterAFailedFirstLoadNoDialogStaysAndASuggestionStillFilters(Class<? extends Activity> screen,
            String endpoint, String film) throws Exception {
        serverReplies(endpoint, null);
        Activity a = start(screen);
        final RecyclerView rv = a.findViewById(R.id.recycle_review);
        final AutoCompleteTextView box = a.findViewById(R.id.autocomplte);
        waitFor(() -> box.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        get("/stub/reply");
        pick(box, film);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(item(rv, 0)).contains(film));
    }

    /** Scrolling such a grid to its end loads the page after the last film's id. */
    static void scrollingToTheEndLoadsTheNextPage(Class<? extends Activity> screen) throws Exception {
        Activity a = start(screen);
        final RecyclerView rv = a.findViewById(R.id.recycle_review);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 100);
        rv.scrollBy(0, 5000);
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        assertTrue(texts(item(rv, 7)).contains("Copper Hills"));
    }

    /** Offline such a grid says so and loads nothing. */
    static void offlineItSaysSoAndLoadsNothing(Class<? extends Activity> screen) throws Exception {
        offline();
        final Activity a = start(screen);
        waitFor(() -> shows(a, "Check Your Connection"));
        assertNull(((RecyclerView) a.findViewById(R.id.recycle_review)).getAdapter());
    }

}
