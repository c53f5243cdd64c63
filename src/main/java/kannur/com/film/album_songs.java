/*
 * Shows a searchable, pull-to-refresh list of album cards and opens an album's song page on tap.
 * When a network is active, onCreate wires the views and starts two background loads: album
 * fetches every album (empty key) into image_list, and load_fname fills the search box's
 * suggestions. Picking a suggestion runs album_search. Clearing the search box or swiping down
 * reruns album. All three list loads refill the shared image_list and install a new card_adapter
 * over it. That adapter builds each card and hands the album's fields to album_view as Intent
 * extras.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class album_songs extends AppCompatActivity {

    /**
     * Helper for the HTTP posts and the loading dialog. Inside onCreate a local
     * ConnectivityManager hides this name after its declaration, but the tasks always use this
     * field.
     */
    commonmethods cm;
    RecyclerView recycle_review;
    /**
     * Album names offered as search suggestions; load_fname clears and refills it.
     */
    ArrayList<String> film_name_list;
    AQuery aQuery;
    RecyclerView rView;
    LinearLayoutManager linearLayoutManagerVertical;
    /**
     * Set when the activity object is built, so it always refers to this activity. The inner
     * tasks, listeners and adapters use it as their Context.
     */
    Context c = this;
    /**
     * Backing list for every card_adapter this screen creates. Each load clears and refills this
     * same instance, so the adapter on screen sees the changes even before it is replaced.
     */
    List<image_item> image_list;
    List<song_item> song_list;
    card_adapter adapter;
    AutoCompleteTextView serach_song;
    /**
     * Main-thread handler that the swipe listener posts refreshers to.
     */
    Handler handler;
    RelativeLayout layout;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One album card: its song count, id, name, video link and image URL, all kept as the strings
     * read from the JSON.
     */
    class image_item {
        String name_;
        String id_;
        String num_;
        String link_;
        String image;

        /**
         * Arguments come in the order count, id, name, link, image, which differs from the field
         * order. Callers pass them in the order they read the JSON keys.
         */
        void set_review(String num, String id, String name, String link, String im) {
            name_ = name;
            id_ = id;
            num_ = num;
            link_ = link;
            image = im;
        }

        String get_name() {
            return name_;
        }

        String get_link_() {
            return link_;
        }

        String get_id() {
            return id_;
        }

        String get_number() {
            return num_;
        }

        String get_image() {
            return image;
        }
    }

    class song_item {
        String title_;
        String trail_id;

        void set_songs(String trail, String title) {
            title_ = title;
            trail_id = trail;
        }

        String get_title() {
            return title_;
        }

        String get_trailer_id() {
            return trail_id;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_film);
        serach_song = (AutoCompleteTextView) findViewById(R.id.autocomplte);
        // AutoCompleteTextView raises values below 1 to 1, so suggestions appear after the first
        // typed character.
        serach_song.setThreshold(0);
        image_list = new ArrayList<>();
        film_name_list = new ArrayList<>();
        // An empty adapter is created before any load runs, so adapter is never null when the
        // item-click listener calls notifyDataSetChanged.
        adapter = new card_adapter(image_list, c);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swap_gallery);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        handler = new Handler();
        layout = (RelativeLayout) findViewById(R.id.linear_gallery1);
        recycle_review = (RecyclerView) findViewById(R.id.recycle_review);
        linearLayoutManagerVertical = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycle_review.setLayoutManager(linearLayoutManagerVertical);
        // Keeps the soft keyboard closed when the screen opens, even though the search box is the
        // first input field.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        cm = new commonmethods();
        aQuery = new AQuery(this);
        // This local shadows the cm field for the rest of onCreate; the tasks started below still
        // use the commonmethods field.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Both loads run only with an active connection. Without one the list stays empty until a
        // connected swipe refresh, and load_fname runs nowhere else, so this instance never gets
        // suggestions.
        if (ni != null && ni.isConnected()) {
            // An empty key asks the album endpoint for the full list.
            new album().execute("");
            // "album" is posted as the fun parameter to the names endpoint; the reply feeds the
            // suggestion dropdown.
            new album_songs.load_fname().execute("album");
        } else {
            Toast.makeText(getApplicationContext(), "Check your Data connection", Toast.LENGTH_LONG).show();

        }
        serach_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped suggestion is an album name from film_name_list and becomes the
                // search key.
                String key = (String) parent.getItemAtPosition(position);
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    // Detaching the adapter blanks the list while album_search runs; its
                    // onPostExecute attaches a fresh adapter. Without a connection nothing is
                    // detached or fetched.
                    recycle_review.setAdapter(null);
                    new album_search().execute(key);
                }
                // Acts on the adapter last assigned, which shares image_list with whatever is
                // shown.
                adapter.notifyDataSetChanged();


            }
        });
        serach_song.setHintTextColor(Color.parseColor("#374a53"));
        serach_song.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // reload the full list once the search box is cleared
                if (s.length() == 0) {
                    // Unlike the other triggers this skips the connectivity check. A failed post
                    // yields a null result, and album's onPostExecute then leaves the list as it
                    // is.
                    new album().execute("");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button is handled, and it simply finishes this activity.
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches albums for the key in params[0], empty meaning all, and rebuilds the card list. The
     * shared loading dialog stays up for the duration.
     */
    class album extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show_dialog keeps the dialog in cm and onPostExecute cancels it through the same
            // object, so both calls must go through this one commonmethods instance.
            cm.Show_dialog(c);

        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("key", params[0]));
            // Runs on a background thread and returns the response body, or null when the post
            // fails.
            return cm.executeWithNVP(cm.SERVERADDR + "load_albumsongs.php", nm);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cm.cancel_dialog();
            // A null result from a failed request leaves the current list and adapter untouched.
            if (result != null) {

                try {
                    JSONArray jarr = new JSONArray(result);
                    // The list is cleared only after the body parses as a JSON array, so an
                    // invalid body keeps the old cards. A missing nums or id throws mid-loop,
                    // leaving the items added so far in image_list with no new adapter set.
                    image_list.clear();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject job = jarr.getJSONObject(i);
                        // getString makes nums and id required. optString gives name, link and
                        // image an empty string when absent.
                        String num = job.getString("nums");
                        String id = job.getString("id");
                        String name = job.optString("name");
                        String link = job.optString("link");
                        String image = job.optString("image");
                        image_item item = new image_item();
                        item.set_review(num, id, name, link, image);
                        image_list.add(item);
                    }
                    // A new adapter over the same list replaces the old one. This is also what
                    // reattaches an adapter after the search click has detached it.
                    adapter = new card_adapter(image_list, c);
                    recycle_review.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }
    }

    /**
     * Follows the same flow as album but posts the chosen suggestion to the search endpoint. It
     * reads the reply with the same keys into the same list.
     */
    class album_search extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("key", params[0]));
            return cm.executeWithNVP(cm.SERVERADDR
                    + "load_albumsongs_search.php", nm);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cm.cancel_dialog();
            if (result != null) {

                try {
                    JSONArray jarr = new JSONArray(result);
                    image_list.clear();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject job = jarr.getJSONObject(i);
                        String num = job.getString("nums");
                        String id = job.getString("id");
                        String name = job.optString("name");
                        String link = job.optString("link");
                        String image = job.optString("image");

                        image_item item = new image_item();
                        item.set_review(num, id, name, link, image);
                        image_list.add(item);
                    }
                    adapter = new card_adapter(image_list, c);
                    recycle_review.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }
    }

    /**
     * Binds image_item entries to album cards and opens album_view for the tapped album.
     */
    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder> {
        List<image_item> image_list;
        Context context;
        private int lastPosition = -1;

        card_adapter(List<image_item> review_list_, Context con) {
            this.image_list = review_list_;
            this.context = con;
        }

        @Override
        public card_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.album_song_item_list, parent, false);
            card_adapter.ViewHolder viewHolder = new card_adapter.ViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(card_adapter.ViewHolder holder, final int position) {
            final image_item item = image_list.get(position);
            // The font asset is loaded from assets on every bind and applied to both the name and
            // the count text.
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "Melbourne regular basic.otf");
            holder.txt_film_name.setTypeface(custom_font);
            holder.songs_count.setTypeface(custom_font);
            holder.txt_film_name.setText(item.get_name());
            final String img = item.get_image();
            // This is an exact string comparison. "1" shows "1 song", while "3" shows "3 songs"
            // and "0" shows "0 songs".
            if (item.get_number().equalsIgnoreCase("1")) {

                holder.songs_count.setText(item.get_number() + " song");
            } else {
                holder.songs_count.setText(item.get_number() + " songs");
            }
            // Values are copied into final locals so the click listener keeps this row's data even
            // after the holder is rebound to another position.
            final String fname = item.get_name();
            final String song_number = item.get_number();
            final String imge_url = item.get_link_();
            // without an image, fall back to the YouTube thumbnail of the linked video
            if (img.length() == 0) {
                aQuery.id(holder.image).image("http://img.youtube.com/vi/" + imge_url + "/0.jpg");
            } else {
                // When the album has its own image URL, AQuery loads it into the card's ImageView
                // instead.
                aQuery.id(holder.image).image(img);
            }
            item.get_name();

            // Extras read by album_view: f_name is the album name it sends as search key, img the
            // video link for its fallback poster, no the count and image the poster URL, possibly
            // empty. fun "song" selects its "Songs" label.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), album_view.class);
                    i.putExtra("f_name", fname);
                    i.putExtra("img", imge_url);
                    i.putExtra("no", song_number);
                    i.putExtra("image", img);
                    i.putExtra("fun", "song");
                    startActivity(i);
                }
            });


        }

        @Override
        public int getItemCount() {
            return image_list.size();
        }

        /**
         * Caches the card's views. Text size, count visibility and card colour are set once here,
         * when the holder is created, rather than on every bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txt_film_name;
            ImageView image;
            CardView cardView;
            TextView songs_count;

            public ViewHolder(View itemView) {
                super(itemView);
                txt_film_name = (TextView) itemView.findViewById(R.id.gall_cate);
                txt_film_name.setTextSize(15.0F);
                image = (ImageView) itemView.findViewById(R.id.gall_img);
                songs_count = (TextView) itemView.findViewById(R.id.song_number);
                songs_count.setVisibility(View.VISIBLE);
                cardView = (CardView) itemView.findViewById(R.id.gallery_card);
                cardView.setCardBackgroundColor(Color.parseColor("#012331"));
            }

        }
    }

    /**
     * Loads the album names for the search suggestions. Unlike the list loads it shows no dialog,
     * and a null result raises a toast.
     */
    class load_fname extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("fun", params[0]));

            return cm.executeWithNVP(cm.SERVERADDR + "load_fname_song.php", nm);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {

                try {
                    JSONArray jarr = new JSONArray(s);
                    film_name_list.clear();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject job = jarr.getJSONObject(i);
                        // An element without an "album" key becomes an empty-string suggestion,
                        // since optString returns "" for it.
                        film_name_list.add(job.optString("album"));


                    }
                    // A new ArrayAdapter over film_name_list replaces any earlier suggestion
                    // adapter on the search box.
                    ArrayAdapter<String> adpt = new ArrayAdapter<String>(album_songs.this, android.R.layout.simple_dropdown_item_1line, film_name_list);
                    serach_song.setAdapter(adpt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplication(), "oops something went wrong", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * The swipe gesture only posts refreshers to handler, so the reload steps run on the main
     * thread in a later loop pass.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            handler.post(refreshers);
        }
    };
    /**
     * Shows the spinner and drops any still-queued copy of itself, so repeated swipes do not
     * stack. It then starts a full album load after 130 ms if connected. The spinner is hidden
     * right after the task starts, not when data arrives; the loading dialog covers that wait.
     */
    private Runnable refreshers = new Runnable() {

        public void run() {
            swipeRefreshLayout.setRefreshing(true);
            handler.removeCallbacks(refreshers);
            // This delayed runnable goes to a separate new Handler, so the removeCallbacks on
            // handler above never cancels it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null && ni.isConnected()) {
                        new album().execute("");
                    }
                    swipeRefreshLayout.setRefreshing(false);

                }
            }, 130);

        }

    };
}
