/*
 * Shows, for a district picked from a spinner, an expandable list of theatres and the films they
 * screen, fetched from the server. Picking anything but the first placeholder checks connectivity,
 * shows a progress dialog and starts load_details. That task posts the district, parses the JSON
 * reply and refills theatre_fist_from_film and Films in place, then attaches exp_list_adap to the
 * list. The expandable adapter is built once over those two collection objects, so they must be
 * cleared and refilled rather than replaced. A separate ArrayAdapter subclass draws film rows with
 * a rating, a thumbnail, a review link and a favourite toggle backed by Db_class.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class show_time_new_theatre extends Fragment{

    Spinner spinner_dist;
    ArrayAdapter<String> dist_adapter;
    /**
     * Index 0 is a placeholder that the selection listener ignores, so only indices 1 and up
     * trigger a fetch.
     */
    String[] districts = {"Choose District", "Alappuzha", "Ernakulam", "Idukki", "Kannur", "Kasargode", "Kollam", "Kottayam", "Kozhikode", "Malappuram", "Palakkad", "Pathanamthitta", "Trissur", "Trivandrum", "Wayanad"};

    Context c;
    String selected_dist;
    Spinner spinner_2;
    ArrayAdapter<String> spinner_2_adapter;
    Db_class db;
    commonmethods cm;
    ExpandableListView lv;
    adapter_for_films_from_theatre adapter_for_listview_theatre;
    /**
     * Holds the film rows of the most recently parsed entry; the parser assigns a new list per
     * entry, and the row adapter's getView reads this field by position.
     */
    ArrayList<HashMap<String, String>> film_list_from_theatre;
    TextView v;

    Expandable_list_adapter exp_list_adap;
    /**
     * All theatres from every entry of the last reply, in reply order; exp_list_adap holds a
     * reference to this same list.
     */
    ArrayList<HashMap<String, String>> theatre_fist_from_film;

    /**
     * Maps a theatre name to its film rows; exp_list_adap holds a reference to this map, which is
     * why onPostExecute clears it rather than assigning a new one.
     */
    HashMap<String, List<HashMap<String, String>>> Films;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        c = container.getContext();
        View v = inflater.inflate(R.layout.show_times_theatre, null, false);
        spinner_dist = (Spinner) v.findViewById(R.id.show_times_dist);
        cm = new commonmethods();

        AdView adview = (AdView) v.findViewById(R.id.adView);

        // Create an ad request.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        adview.loadAd(adRequest);

        db = new Db_class(getActivity().getApplicationContext());

        dist_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, districts);
        dist_adapter.setDropDownViewResource(R.layout.spinnerdropdown);

        film_list_from_theatre = new ArrayList<HashMap<String, String>>();
        theatre_fist_from_film = new ArrayList<HashMap<String, String>>();

        Films = new HashMap<String, List<HashMap<String, String>>>();
        // The adapter receives the two collection objects created just above and is never rebuilt,
        // so later code must change these exact objects for the list to show new data.
        exp_list_adap = new Expandable_list_adapter(getActivity(), theatre_fist_from_film, Films);
        lv = (ExpandableListView) v.findViewById(R.id.list);

        lv.setEmptyView(v.findViewById(R.id.Empty_));
        spinner_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                selected_dist = (String) arg0.getItemAtPosition(arg2);
                // The spinner reports its initial selection (position 0) once the adapter is
                // attached; this check makes that placeholder event do nothing.
                if (!selected_dist.equalsIgnoreCase("Choose District")) {
                    ConnectivityManager cmr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
                    // With no active network, or one that is not connected, only a toast appears;
                    // the dialog is shown only when a task will start and later close it.
                    if ((networkInfo != null) && (networkInfo.isConnected())) {
                        cm.Show_dialog(getActivity());
                        new load_details().execute(selected_dist);
                    } else
                        Toast.makeText(c, "Connection Error , Please try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinner_dist.setAdapter(dist_adapter);

        return v;
    }


    /**
     * Fetches the theatre and film data for one district: the background step posts it as the dist
     * parameter, and onPostExecute turns the JSON array into groups and children.
     */
    class load_details extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> name = new ArrayList<NameValuePair>();
            name.add(new BasicNameValuePair("dist", params[0]));
            return cm.executeWithNVP(cm.SERVERADDR + "load_theatres_exp_list.php", name);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so it closes even when the reply cannot be
            // parsed.
            cm.cancel_dialog();
            try {
                Log.e("", s);
                // Clearing both collections first makes a new district replace the old results
                // instead of adding to them.
                show_time_new_theatre.this.Films.clear();
                show_time_new_theatre.this.theatre_fist_from_film.clear();
                // The reply must be a JSON array of objects, each holding a film array and a theat
                // array; a missing key or wrong type throws into the catch, which shows the
                // collections as filled up to that point and says the load went wrong.
                JSONArray jarr = new JSONArray(s);
                for (int j = 0; j < jarr.length(); j++) {
                    JSONObject j_film = jarr.getJSONObject(j);
                    JSONArray jarr_film = j_film.getJSONArray("film");
                    // A new list per entry keeps each Films value distinct; the clear right after
                    // acts on a list that is already empty.
                    film_list_from_theatre = new ArrayList<HashMap<String, String>>();
                    film_list_from_theatre.clear();
                    for (int i = 0; i < jarr_film.length(); i++) {
                        JSONObject job = jarr_film.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", job.getString("f_name"));
                        map.put("rating", job.getString("rating"));
                        map.put("image", job.getString("image"));
                        map.put("time", job.getString("time"));
                        // Entries named No Show (any case) are dropped, so a theatre whose only
                        // entry has that name gets an empty child list.
                        if (!job.getString("f_name").equalsIgnoreCase("No Show"))
                            film_list_from_theatre.add(map);
                    }
                    JSONArray jarr_theat = j_film.getJSONArray("theat");
                    // Every theatre of the entry joins the group list and gets the entry's films
                    // under its name. A later entry with the same name replaces that film list.
                    String name = "";
                    for (int i = 0; i < jarr_theat.length(); i++) {
                        JSONObject job = jarr_theat.getJSONObject(i);
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("name", job.getString("name"));
                        name = job.getString("name");
                        temp.put("lat", job.getString("lat"));
                        temp.put("lon", job.getString("lon"));
                        temp.put("phone", job.getString("phone"));
                        theatre_fist_from_film.add(temp);
                        Films.put(name, film_list_from_theatre);
                    }
                }
                // Setting the adapter again makes the list reload from the refilled collections
                // and lets the layout animation run on the new rows.
                lv.setAdapter(exp_list_adap);
                lv.setLayoutAnimation(getListAnim());
            } catch (Exception e) {
                e.printStackTrace();
                lv.setAdapter(exp_list_adap);
                Toast.makeText(c, "oops something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the row entrance animation: each row fades in over 300 ms while sliding down from one
     * of its own heights above its place over 500 ms.
     */
    private LayoutAnimationController getListAnim() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);


        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(500);
        set.addAnimation(animation);

        // The 0.5 delay is a fraction of the set's duration, which the set takes from its longest
        // child (500 ms). Successive rows therefore start about 250 ms apart: row 0 at 0 ms, row 1
        // at 250 ms, row 2 at 500 ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        return controller;
    }

    /**
     * Film row adapter over R.layout.row; the base class fills R.id.tel2 with each item's
     * toString, and getView then sets the other views.
     */
    class adapter_for_films_from_theatre extends ArrayAdapter<HashMap<String, String>> {

        public adapter_for_films_from_theatre(ArrayList<HashMap<String, String>> content_list) {
            super(getActivity().getApplicationContext(), R.layout.row, R.id.tel2, content_list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View v = super.getView(position, convertView, parent);
            ImageView view =
                    (ImageView) v.findViewById
                            (R.id.film_thumb);
            ImageView comments = (ImageView) v.findViewById(R.id.review);
            TextView tv_name = (TextView) v.findViewById(R.id.name);
            TextView tv_time = (TextView) v.findViewById(R.id.tel1);
            RatingBar rb = (RatingBar) v.findViewById(R.id.rating);

            // Row data is read from the film_list_from_theatre field, not from the list given to
            // the constructor, so both must be the same list for positions to match.
            final HashMap<String, String> temp = film_list_from_theatre.get(position);

            tv_name.setText(temp.get("name"));
            tv_time.setVisibility(View.GONE);
            // The rating string must parse as a float; a non-numeric value throws
            // NumberFormatException out of getView.
            rb.setRating(Float.parseFloat(temp.get("rating")));

            AQuery aq = new AQuery(v);

            final ImageView fav = (ImageView) v.findViewById(R.id.imgcall_);
            Log.e("imagggggg", cm.Thumb_Image_addr(temp.get("image")));
            // AQuery loads the thumbnail with memory and file caching, no target width (0), and
            // R.drawable.off_line_image as the fallback.
            aq.id(R.id.film_thumb).image(cm.Thumb_Image_addr(temp.get("image")), true, true, 0, R.drawable.off_line_image);

            // The database is opened only for the favourite lookup and is closed again before the
            // view is returned.
            db.open();
            if (db.film_is_fav(temp.get("name") + "".trim()))
                fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_selected));
            else
                fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_));
            db.close();

            // Opens the review screen for this film by name, with image_url passed empty.
            comments.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(c, Review_comments_replay.class);
                    i.putExtra("fname", temp.get("name"));
                    i.putExtra("image_url", "");
                    c.startActivity(i);
                }
            });


            // Toggles the favourite. A film already saved is deleted, its icon is reset and its
            // row is removed from adapter_for_listview_theatre. Otherwise the film is added and
            // the selected icon is shown.
            fav.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    db.open();
                    if (db.film_is_fav(temp.get("name") + "".trim())) {
                        db.delete_from_fav_film(temp.get("name") + "".trim());
                        fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_));
                        adapter_for_listview_theatre.remove(temp);
                        adapter_for_listview_theatre.notifyDataSetChanged();
                    } else {
                        db.add_to_fav_film(temp.get("name"));
                        fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_selected));
                    }
                    db.close();
                }
            });

            return v;
        }

    }


}
