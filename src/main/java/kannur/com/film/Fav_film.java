/*
 * Shows the films marked as favourite in the local database. onStart reads the saved names from
 * Db_class. If there are any and a network is connected, it passes them to load_fav_film, which
 * posts them to the server. The task parses the returned JSON array into film_list_from_theatre,
 * the list behind adapter_for_films_from_theatre. Each row shows name, rating, thumbnail and a
 * favourite icon, and unmarking a film removes its row at once. A progress dialog from
 * commonmethods opens before loading and is closed when the result arrives or when there is no
 * network.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fav_film extends Fragment {

    ListView lv;
    TextView v;
    adapter_for_films_from_theatre adapter_for_listview_theatre;
    /**
     * Shared backing list: the adapter holds this same object, and onPostExecute clears and
     * refills it.
     */
    ArrayList<HashMap<String, String>> film_list_from_theatre;
    /**
     * Created in onCreateView, which the fragment lifecycle runs before onStart and getView use
     * it.
     */
    Db_class db;

    commonmethods cm;

    /**
     * Context of the container, used to start the review page from row clicks.
     */
    Context c;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fav_film, null, false);

        lv = (ListView) v.findViewById(R.id.list);
        c = container.getContext();


        // The empty view appears whenever the list has no adapter or no rows.
        lv.setEmptyView(v.findViewById(R.id.Empty_));
        db = new Db_class(getActivity().getApplicationContext());

        cm = new commonmethods();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        db.open();
        Cursor c = db.fav_films();

        // The array is sized to the cursor count, and column 0 of each row is taken as the film
        // name.
        String[] s = new String[c.getCount()];
        int i = 0;
        // With no favourites nothing is loaded, and the list drops its adapter so the empty view
        // shows.
        if (c.moveToFirst()) {
            do {
                s[i] = c.getString(0);
                i++;
            } while (c.moveToNext());

            // The dialog is shown before the network check, so the offline branch must cancel it,
            // and the async path cancels it in onPostExecute.
            cm.Show_dialog(getActivity());
            film_list_from_theatre = new ArrayList<HashMap<String, String>>();
            // A fresh list and adapter are made on each start; the adapter is attached only once a
            // result arrives.
            adapter_for_listview_theatre = new adapter_for_films_from_theatre(film_list_from_theatre);
            ConnectivityManager cmr = (ConnectivityManager) getActivity().getBaseContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isConnected()) {
                new load_fav_film().execute(s);
            } else {
                cm.cancel_dialog();
                Toast.makeText(getActivity().getBaseContext(), "Connection Error , Please try again later",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            lv.setAdapter(null);
        }
        // The cursor is closed before the database that produced it.
        c.close();
        db.close();
    }

    /**
     * Each row fades in over 300 ms while sliding down from one own height above over 500 ms; the
     * 0.5 delay starts each next row half an animation duration after the previous one.
     */
    private LayoutAnimationController getListAnim() {

        AnimationSet set = new AnimationSet(true);

        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        Animation animation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        animation1.setDuration(500);
        set.addAnimation(animation1);

        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        return controller;
    }

    class load_fav_film extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Request form: the count under "size", then one "nameN" per film, e.g. ["A","B"]
            // gives size=2, name0=A, name1=B.
            nameValuePairs.add(new BasicNameValuePair("size", params.length + ""));
            for (int i = 0; i < params.length; i++) {
                nameValuePairs.add(new BasicNameValuePair("name" + i, params[i]));
            }
            // Runs off the UI thread; the raw response string is parsed later in onPostExecute.
            String results = cm.executeWithNVP(cm.SERVERADDR + "load_fav_film_details.php", nameValuePairs);

            return results;
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Any bad JSON or missing field is caught here: the list shows what was read and a
            // message is shown.
            try {
                // Clearing first keeps repeated loads from duplicating rows.
                film_list_from_theatre.clear();
                cm.cancel_dialog();
                HashMap<String, String> map;
                // Expects an array of objects each with "f_name", "rating" and "image"; "f_name"
                // is stored under "name" for the row binding.
                JSONArray jarr = new JSONArray(result);
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject job = jarr.getJSONObject(i);
                    map = new HashMap<String, String>();
                    map.put("name", job.getString("f_name"));
                    map.put("rating", job.getString("rating"));
                    map.put("image", job.getString("image"));
                    film_list_from_theatre.add(map);
                }

                lv.setVisibility(View.VISIBLE);
                lv.setAdapter(adapter_for_listview_theatre);
                lv.setLayoutAnimation(getListAnim());

            } catch (Exception e) {
                // On a parse error the adapter is still attached, so rows read before the failure
                // are shown.
                lv.setAdapter(adapter_for_listview_theatre);
                Toast.makeText(getActivity().getBaseContext(), "Connection Error , Please try again later",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The base ArrayAdapter writes each map's toString into tel2 of row1; getView binds the other
     * fields itself.
     */
    class adapter_for_films_from_theatre extends ArrayAdapter<HashMap<String, String>> {

        public adapter_for_films_from_theatre(ArrayList<HashMap<String, String>> temp) {
            super(getActivity().getApplicationContext(), R.layout.row1, R.id.tel2, temp);
        }

        @Override
        public View getView(final int p, View c, ViewGroup vp) {

            // super.getView inflates or reuses the row and fills tel2 before the fields below are
            // set.
            View v = super.getView(p, c, vp);


            ImageView view = (ImageView) v.findViewById(R.id.film_thumb);
            ImageView comments = (ImageView) v.findViewById(R.id.review);
            TextView tv_name = (TextView) v.findViewById(R.id.name);
            TextView tv_time = (TextView) v.findViewById(R.id.tel1);
            RatingBar rb = (RatingBar) v.findViewById(R.id.rating);

            // Reads the same list the adapter holds, so removing through the adapter also removes
            // the entry from this list.
            final HashMap<String, String> temp = film_list_from_theatre.get(p);

            tv_name.setText(temp.get("name"));
            tv_time.setVisibility(View.GONE);
            LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            // A rating that is not a number shows no stars.
            try {
                rb.setRating(Float.parseFloat(temp.get("rating")));
            } catch (NumberFormatException e) {
                rb.setRating(0);
            }

            AQuery aq = new AQuery(v);
            final ImageView fav = (ImageView) v.findViewById(R.id.imgcall_);

            aq.id(R.id.film_thumb).image(temp.get("image"), true, true, 0, R.drawable.off_line_image);
            // The database is opened and closed around the favourite check for every bound row.
            db.open();
            if (db.film_is_fav(temp.get("name") + "".trim()))
                fav.setImageDrawable(Fav_film.this.getResources().getDrawable(R.drawable.fav_selected));
            else
                fav.setImageDrawable(Fav_film.this.getResources().getDrawable(R.drawable.fav_));
            db.close();

            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the fragment's stored context to launch the review page with the film's
                    // name, image URL and "rev".
                    Fav_film.this.c.startActivity(new Intent(Fav_film.this.c, Review_page_home.class)
                            .putExtra("f_name", temp.get("name"))
                            .putExtra("image_url", temp.get("image")).putExtra("fun", "rev"));
                }
            });

            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.open();
                    if (db.film_is_fav(temp.get("name") + "".trim())) {
                        db.delete_from_fav_film(temp.get("name") + "".trim());
                        fav.setImageDrawable(Fav_film.this.getResources().getDrawable(R.drawable.fav_));
                        // Removes the first entry whose map contents match and refreshes the list,
                        // so the unmarked film disappears from the favourites at once.
                        adapter_for_listview_theatre.remove(temp);
                        adapter_for_listview_theatre.notifyDataSetChanged();
                    } else {
                        db.add_to_fav_film(temp.get("name"));
                        fav.setImageDrawable(Fav_film.this.getResources().getDrawable(R.drawable.fav_selected));

                    }
                    db.close();
                }
            });

            return v;
        }
    }


}
