package kannur.com.film;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.util.ReflectionHelpers;

/** Helpers for the media and news screens' tests. */
public abstract class MediaTest extends AppTest {

    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) laidOut(rv).findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    static void click(RecyclerView rv, int pos, int id) {
        laidOut(rv).findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
    }

    /** Types a name in the search box and taps its row in the drop-down. */
    static void pick(AutoCompleteTextView box, String name) throws Exception {
        box.setText(name);
        ListView rows = new ListView(box.getContext());
        rows.setAdapter(box.getAdapter());
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < rows.getCount(); i++) if (name.equals(rows.getItemAtPosition(i))) at[0] = i;
            return at[0] >= 0;
        });
        box.getOnItemClickListener().onItemClick(rows, null, at[0], at[0]);
    }

    /** Pulls the list down to refresh, and lets the screen's delayed reload start. */
    static void pull(SwipeRefreshLayout swipe) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** True when a view on the activity's window shows this text (a snackbar's, for one). */
    static boolean shows(Activity a, String s) {
        return shows(a.getWindow().getDecorView(), s);
    }

    static boolean shows(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    /** The text a share button offered through the chooser. */
    static String shared(Activity a) throws Exception {
        Intent chooser = nextStarted(a);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
