package kannur.com.film;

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

/** Ground for the film screens' tests: starting a screen, reading what it shows, picking a suggestion. */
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

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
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

    /** Picks the suggestion as a click in the dropdown does. */
    static void pick(AutoCompleteTextView box, String suggestion) {
        ListView list = new ListView(box.getContext());
        list.setAdapter(box.getAdapter());
        int pos = 0;
        while (!suggestion.equals(list.getItemAtPosition(pos))) pos++;
        box.getOnItemClickListener().onItemClick(list, null, pos, pos);
    }
}
