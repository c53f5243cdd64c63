/*
 * Shared RecyclerView helpers for the media and news tests. They force a layout, read an item
 * count, read or click a view inside one item, and read the text a share chooser carries.
 */
package kannur.com.film;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

/** Helpers for the media and news screens' tests. */
public abstract class MediaTest extends AppTest {

    static RecyclerView laidOut(RecyclerView rv) {
        // Measure specs of 0 are UNSPECIFIED, and the 1000x5000 layout then creates holders only
        // for the items that fit. A position beyond that height has no holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    static int count(RecyclerView rv) {
        // -1 tells "no adapter yet" apart from an empty list, so a wait on a count cannot pass
        // before loading.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) laidOut(rv).findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    static void click(RecyclerView rv, int pos, int id) {
        laidOut(rv).findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
    }

    /** The text a share button offered through the chooser. */
    static String shared(Activity a) throws Exception {
        Intent chooser = nextStarted(a);
        // The share intent is wrapped as the chooser's EXTRA_INTENT, and its EXTRA_TEXT holds the
        // offered text.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
