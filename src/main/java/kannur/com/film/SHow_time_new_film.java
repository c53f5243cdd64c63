/*
 * Shows, for a chosen Kerala district, which films are playing and in which theatres and at what
 * times, as an expandable list. Picking a district in the spinner clears the shared lists and
 * starts load_details, which posts the district to the server. When the reply arrives, it fills
 * film_list_from_theatre with one row per film for the group rows and Films with the theatres for
 * each film, then attaches the adapter. The adapter is built once in onCreateView around these
 * same collection objects, so they are cleared and refilled in place rather than replaced.
 */
package kannur.com.film;

import android.content.Context;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SHow_time_new_film extends Fragment {

    /**
     * Built once around film_list_from_theatre and Films; it is detached while loading and
     * attached again only after a reply has been parsed.
     */
    Exp_List_adapter_for_film_as_parent exp_list_adap;
    /**
     * Theatre rows for one film; reassigned to a fresh list for each film, so every Films entry
     * keeps its own list.
     */
    ArrayList<HashMap<String, String>> theatre_fist_from_film;
    ExpandableListView lv;
    /**
     * Group rows, one map per film with keys name, rating and image.
     */
    ArrayList<HashMap<String, String>> film_list_from_theatre;
    commonmethods cm;
    /**
     * Child rows keyed by film name; each value is the theatre list built for that film.
     */
    HashMap<String, List<HashMap<String, String>>> Films;
    Context c;
    Spinner spinner_dist;
    String selected_dist;
    ArrayAdapter<String> dist_adapter;

    /**
     * Index 0 is a prompt, not a district, and selecting it never starts a load.
     */
    String[] districts = {"Choose District", "Alappuzha", "Ernakulam", "Idukki", "Kannur", "Kasargode", "Kollam",
            "Kottayam", "Kozhikode", "Malappuram", "Palakkad", "Pathanamthitta",
            "Trissur", "Trivandrum", "Wayanad"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.show_times_film, null, false);
        spinner_dist = (Spinner) v.findViewById(R.id.show_times_dist);

        // Used later for the connectivity check and toasts, so a view-derived context is kept
        // instead of calling getActivity() each time.
        c = container.getContext();

        dist_adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_text, districts);
        dist_adapter.setDropDownViewResource(R.layout.spinnerdropdown);

        cm = new commonmethods();

        com.google.android.gms.ads.AdView adview = (com.google.android.gms.ads.AdView) v.findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adview.loadAd(adRequest1);

        film_list_from_theatre = new ArrayList<HashMap<String, String>>();
        theatre_fist_from_film = new ArrayList<HashMap<String, String>>();// for child from parent
        Films = new HashMap<String, List<HashMap<String, String>>>();

        lv = (ExpandableListView) v.findViewById(R.id.list);
        lv.setEmptyView(v.findViewById(R.id.Empty_));

        exp_list_adap = new Exp_List_adapter_for_film_as_parent(
                getActivity(), film_list_from_theatre, Films,lv);


        // The listener is set before the adapter, so the initial selection of the prompt entry
        // also reaches onItemSelected and is ignored by the check below.
        spinner_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Detaching the adapter empties the visible list while a new district loads, so
                // rows from the previous district are not shown.
                lv.setAdapter((BaseExpandableListAdapter) null);
                selected_dist = (String) parent.getItemAtPosition(position);


                if(!selected_dist.equalsIgnoreCase("Choose District"))
                {
                    ConnectivityManager cmr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
                    // Without an active connected network no request is made and the lists keep
                    // their old contents while the list stays detached.
                    if(networkInfo != null && networkInfo.isConnected()) {
                        // The progress dialog opened here is closed in onPostExecute, which is the
                        // only place cancel_dialog is called for this request.
                        cm.Show_dialog(getActivity());
                        film_list_from_theatre.clear();
                        Films.clear();
                        new load_details().execute(selected_dist);
                    }
                    else
                    {
                        Toast.makeText(c,"Connection Error , Please try again later",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_dist.setAdapter(dist_adapter);

        return v;
    }

    /**
     * Builds the entry animation for the list rows: each row fades in over 300 ms while sliding
     * down from one row height above over 500 ms. Each row starts half an animation duration after
     * the previous one.
     */
    private LayoutAnimationController getListAnim() {

        AnimationSet set = new AnimationSet(true);
        /* Alpha Animation */
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        /* Translate Animation */
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        return controller;
    }


    /**
     * Fetches the district's film and theatre data off the main thread, then parses it on the main
     * thread and fills the shared lists. It expects a JSON array where each element has a "film"
     * array of film objects and a "theat" array of theatre objects.
     */
    class load_details extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> name = new ArrayList<NameValuePair>();
            name.add(new BasicNameValuePair("dist", params[0]));

            // The request sends a single "dist" parameter holding the district name, such as
            // "Kannur".
            String result = cm.executeWithNVP(cm.SERVERADDR + "load_film_exp_list_new.php", name);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            cm.cancel_dialog();

            try {
                // Any error while parsing leaves the lists partly filled and the adapter not
                // attached, because the exception skips everything up to the catch block, which
                // says the load went wrong.
                Films.clear();
                theatre_fist_from_film.clear();
                film_list_from_theatre.clear();

                JSONArray jarr = new JSONArray(result);

                for (int j = 0; j < jarr.length(); j++) {
                    JSONObject j_film = jarr.getJSONObject(j);
                    JSONArray jarr_film = j_film.getJSONArray("film");

                    for (int i = 0; i < jarr_film.length(); i++) {

                        JSONObject job = jarr_film.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", job.getString("f_name"));
                        map.put("rating",job.getString("rating"));
                        map.put("image",job.getString("image"));
                        Log.e("show_time_new",""+job.getString("image"));

                        // Entries named "No Show" in any letter case get no group row, although a
                        // Films entry is still stored under that name.
                        if(!job.getString("f_name").equalsIgnoreCase("No Show")){
                            film_list_from_theatre.add(map);

                        }

                    }

                    JSONArray jarr_theat = j_film.getJSONArray("theat");
                    theatre_fist_from_film = new ArrayList<HashMap<String, String>>();
                    theatre_fist_from_film.clear();

                    for (int i = 0; i < jarr_theat.length(); i++) {

                        JSONObject job = jarr_theat.getJSONObject(i);

                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("name", job.getString("name"));
                        temp.put("lat", job.getString("lat"));
                        temp.put("lon", job.getString("lon"));
                        temp.put("phone", job.getString("phone"));
                        temp.put("time", job.getString("time"));

                        theatre_fist_from_film.add(temp);
                    }

                    // Every film of the element gets its theatres. A later element with the same
                    // film name replaces the earlier theatre list for that name.
                    for (int i = 0; i < jarr_film.length(); i++)
                        Films.put(jarr_film.getJSONObject(i).getString("f_name"), theatre_fist_from_film);
                }
                // HashMap equality compares entries, so films repeated across elements with the
                // same name, rating and image collapse into one group row. Their order is then
                // lost and is restored by the sort below.
                HashSet h = new HashSet();
                h.addAll(film_list_from_theatre);
                film_list_from_theatre.clear();
                film_list_from_theatre.addAll(h);
                lv.setAdapter(exp_list_adap);
                lv.setLayoutAnimation(getListAnim());
                // Sorting happens after the adapter is attached, in place on the same list object
                // the adapter holds. Names are ordered by String.compareTo, which is
                // case-sensitive.
                Collections.sort(film_list_from_theatre, new Comparator<HashMap<String,String>>() {
                    @Override
                    public int compare(HashMap<String, String> m1, HashMap<String, String> m2) {
                        return m1.get("name").compareTo(m2.get("name"));
                    }
                });


            }

            catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(c, "oops something went wrong", Toast.LENGTH_LONG).show();
            }

        }
    }

}
