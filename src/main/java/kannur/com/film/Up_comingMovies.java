/*
 * Shows upcoming films as a two-column grid of cards, with a search box whose suggestions come
 * from a separate film-name request. When a network is connected, onCreate starts load_fname to
 * fill the suggestion adapter and upcoming_list to fetch the film entries. Pull-to-refresh,
 * picking a suggestion and clearing the search box each start a new upcoming_list with a key. Each
 * upcoming_list run refills the shared upcoming_list_ in place and installs a fresh card_adapter
 * over it. Tapping a card opens Review_page_home with that film's image URL and name.
 */
package kannur.com.film;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Up_comingMovies extends AppCompatActivity {
    /**
     * Holds the activity itself, so anonymous listeners and tasks can reach system services and
     * pass it to the adapter as its context.
     */
    Context c = this;
    RecyclerView recyclerView_up;
    AutoCompleteTextView auto_search;
    card_adapter adapter;
    /**
     * Filled by upcoming_list and read by card_adapter. It is cleared and refilled rather than
     * replaced, so it stays the same object that every adapter holds.
     */
    List<upcoming> upcoming_list_;
    /**
     * Backs the suggestion ArrayAdapter, which is built over this list by load_fname.
     */
    ArrayList<String> film_name_list;
    RecyclerView.LayoutManager layoutManager_mng;
    ProgressDialog pdia;
    commonmethods cmm;
    SwipeRefreshLayout swipeRefreshLayout;
    private GridLayoutManager lLayout;
    Handler handler;
    RelativeLayout Layoutview;
    AQuery aa;
    /**
     * Posts refreshers to the handler instead of running the reload inside the callback.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            handler.post(refreshers);
        }
    };
    /**
     * Shows the spinner and drops queued copies of itself. After 130 ms it checks connectivity,
     * starts an unfiltered reload only when connected, and then hides the spinner. The spinner
     * therefore covers only that delay; the request shows its own progress dialog.
     */
    private Runnable refreshers = new Runnable() {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
            // Removes other pending posts of this runnable, so several pulls queued before it ran
            // lead to a single reload.
            handler.removeCallbacks(refreshers);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager cm =
                            (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        new upcoming_list().execute("");
                    }
                    // Runs whether or not a request was started, so a pull while offline just
                    // stops the spinner with no message.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 130);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_comingmovies);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Keeps the keyboard hidden when the screen opens, even though the search box is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Drawable upArrow =
                getResources().getDrawable(R.drawable.ic_backarrow);
        // Tints the back-arrow drawable before it becomes the action bar's up indicator.
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        auto_search = (AutoCompleteTextView) findViewById(R.id.autocomplte_search);
        // Asks for suggestions from the first typed character; AutoCompleteTextView applies
        // thresholds below 1 as 1.
        auto_search.setThreshold(0);
        recyclerView_up = (RecyclerView) findViewById(R.id.recycle_upmovie);
        recyclerView_up.setHasFixedSize(true);
        // Two cards per row.
        lLayout = new GridLayoutManager(Up_comingMovies.this, 2);
        recyclerView_up.setLayoutManager(lLayout);
        Layoutview = (RelativeLayout) findViewById(R.id.cood_layout);
        handler = new Handler();
        cmm = new commonmethods();
        upcoming_list_ = new ArrayList<upcoming>();
        film_name_list = new ArrayList<String>();
        aa = new AQuery(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swap);
        // The refresh spinner cycles through these four colors.
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Both loads start only when connected. Otherwise the grid and the suggestions stay empty
        // until a later refresh or search finds a network.
        if (networkInfo != null && networkInfo.isConnected()) {
            // Sends "upcom" as the fun parameter of the film-name request.
            new load_fname().execute("upcom");
            // An empty key is what every unfiltered load sends: first load, refresh and clearing
            // the search box.
            new upcoming_list().execute("");
        }
        auto_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion text becomes the key of the filtered request.
                String key = (String) parent.getItemAtPosition(position);
                ConnectivityManager cm =
                        (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    new upcoming_list().execute(key);
                }
                // Notifies the current adapter, if a list has loaded, at once; the request's result
                // arrives later, and onPostExecute installs a new adapter for it.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
        auto_search.setHintTextColor(Color.parseColor("#374a53"));
        auto_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires when the text becomes empty, for example after deleting the last
                // character, and reloads the unfiltered list. This path does not check
                // connectivity first.
                if (s.length() == 0) {
                    new upcoming_list().execute("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * One film entry from the upcoming response; set_upcoming_data sets name, date, image and
     * reviews together.
     */
    class upcoming {
        String name, date, img, reviews, trail;

        void set_upcoming_data(String name_, String date_, String img_, String reviews_) {
            name = name_;
            date = date_;
            img = img_;
            reviews = reviews_;
        }

        String get_name() {
            return name;
        }

        String get_date() {
            return date;
        }

        String get_img() {
            return img;
        }

        String get_review() {
            return reviews;
        }

    }

    /**
     * Binds upcoming entries to card layouts. It keeps the list it is given by reference, so later
     * changes to upcoming_list_ show through it.
     */
    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder> {
        List<upcoming> upcoming_list;
        Context context;

        card_adapter(List<upcoming> upcoming_, Context con) {
            upcoming_list = upcoming_;
            context = con;
        }

        /**
         * Looks up a card's views once, when the card is inflated, and sets its background color.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_fname, txt_date, txt_review;
            ImageView image;

            CardView card_view;

            public ViewHolder(View itemView) {
                super(itemView);
                txt_fname = (TextView) itemView.findViewById(R.id.txt_move_name);
                txt_date = (TextView) itemView.findViewById(R.id.txt_move_date);
                image = (ImageView) itemView.findViewById(R.id.img);
                card_view = (CardView) itemView.findViewById(R.id.card_view);
                card_view.setBackgroundColor(Color.parseColor("#012331"));
                // Calls animate on this card once per item in the list, so a card created while
                // the list has n items starts the slide-in animation n times in a row.
                for (int i = 0; i < getItemCount(); i++) {
                    animate(itemView, i);
                }
            }

        }

        @Override
        public card_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.upcoming_movie, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final card_adapter.ViewHolder holder, final int position) {
            upcoming item = upcoming_list.get(position);
            holder.txt_fname.setText(item.get_name());
            // An empty date clears the text a reused card may still show from another film.
            if (!item.get_date().equalsIgnoreCase("")) {
                holder.txt_date.setText(item.get_date());
            } else {
                holder.txt_date.setText("");
            }
            // Copied into finals so the click listener below can capture them.
            final String imge_url = item.get_img();
            final String f_name = item.get_name();
            // AQuery loads the image from this URL into the card's ImageView.
            aa.id(holder.image).image(imge_url);
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplication(), Review_page_home.class);
                    i.putExtra("image_url", imge_url);
                    i.putExtra("f_name", f_name);
                    // Passes the image URL, the film name and the fixed value "up" under "fun" to
                    // Review_page_home.
                    i.putExtra("fun", "up");
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return upcoming_list.size();
        }

        /**
         * Set to the index of the latest animate call.
         */
        private int lastPosition = -1;

        private void animate(View view, int position) {
            Animation animation =
                    AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }

    }

    /**
     * Fetches film names for the search suggestions, sending params[0] as "fun". It shows no
     * progress dialog.
     */
    class load_fname extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("fun", params[0]));
            // A null result from executeWithNVP is the failure case that onPostExecute reports
            // with a toast.
            String result = cmm.executeWithNVP(cmm.SERVERADDR + "load_fname_song.php", nm);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONArray jarr = new JSONArray(s);
                    // Cleared before refilling, so a repeated load does not duplicate names.
                    film_name_list.clear();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject job = jarr.getJSONObject(i);
                        // optString returns "" for a missing f_name, so such a row adds an empty
                        // suggestion instead of ending the parse.
                        String f_name = job.optString("f_name");
                        film_name_list.add(f_name);
                    }
                    // The adapter is built only after the list is full. It is not installed if
                    // parsing throws.
                    ArrayAdapter<String> adpt = new ArrayAdapter<String>(Up_comingMovies.this,
                            android.R.layout.simple_dropdown_item_1line,
                            film_name_list);
                    auto_search.setAdapter(adpt);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(getApplication(), "oops something went wrong", Toast.LENGTH_LONG)
                        .show();
        }
    }

    /**
     * Fetches film entries for params[0] as "key" and rebuilds the grid from the response.
     */
    class upcoming_list extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and cancelled first thing in onPostExecute, so it
            // covers the whole request.
            cmm.Show_dialog(Up_comingMovies.this);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("key", params[0]));
            String result = cmm.executeWithNVP(cmm.SERVERADDR + "upcoming_films.php", nm);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so it also closes when the request fails.
            cmm.cancel_dialog();
            if (result != null) {
                JSONArray re;
                try {
                    re = new JSONArray(result);
                    // Cleared in place; any earlier adapter still refers to this same list.
                    upcoming_list_.clear();
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);
                        // getString throws when a field is missing. Parsing then stops at that
                        // row, earlier rows stay in the list, and the catch below tells the
                        // current adapter.
                        String f_name = json.getString("f_name");
                        String r_date = json.getString("r_date");
                        String image = json.getString("image");
                        String reviews = json.getString("reviews");
                        upcoming item = new upcoming();
                        item.set_upcoming_data(f_name, r_date, image, reviews);
                        upcoming_list_.add(item);
                    }
                    // A new adapter over the same list is set each time, so the RecyclerView
                    // rebinds every card.
                    adapter = new card_adapter(upcoming_list_, c);
                    recyclerView_up.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    Snackbar.make(Layoutview, "Sorry Something Went Wrong", Snackbar.LENGTH_LONG).show();
                }
            } else {
                // On a null result only a Snackbar appears; the list and the adapter keep their
                // previous contents.
                Snackbar bar =
                        Snackbar.make(Layoutview, "Sorry Something Went Wrong", Snackbar.LENGTH_LONG);
                bar.show();
            }
        }
    }

    /**
     * The up arrow closes this screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
