/*
 * Shows a two-column grid of gallery entries for one category, which arrives as "cate" in the
 * intent, together with a search box that suggests names. When online, onCreate starts
 * movie_gallery_ with an empty key to load every entry, and load_fname to fill the suggestions.
 * Picking a suggestion runs movie_gallery_ again with that name as the key, and clearing the text
 * or pulling to refresh runs it with an empty key. Each result replaces the contents of the shared
 * image_list and installs a new card_adapter. Tapping a card opens Movie_gallery_Main_01 with the
 * entry's category name and title.
 */
package kannur.com.film;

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
import android.os.Parcelable;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movie_gallery_Main extends AppCompatActivity {

    RecyclerView recycle_review;
    card_adapter adapter;
    List<image_item> image_list;
    private GridLayoutManager lLayout;
    AQuery aa;
    commonmethods cm;
    Context c = this;
    Bundle extras;
    String cate;
    Handler handler;
    ImageView img;
    ImageLoader imageLoader;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout progress_layout;
    ProgressBar bar;
    /**
     * Ends up holding the "id" of the last row parsed by movie_gallery_, because each row
     * overwrites it.
     */
    String last_id;
    Parcelable saved_state;
    ArrayList<String> film_name_list;
    String key;
    private boolean loading = true;
    AutoCompleteTextView search_gallery;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_gallery);

        image_list = new ArrayList<>();
        // Built before any data arrives, so the adapter is never null when the suggestion click
        // listener calls notifyDataSetChanged.
        adapter = new card_adapter(image_list, c);
        film_name_list = new ArrayList<>();


        recycle_review = (RecyclerView) findViewById(R.id.recycle_review);

        search_gallery = (AutoCompleteTextView) findViewById(R.id.autocomplte);
        search_gallery.setHintTextColor(Color.parseColor("#374a53"));
        // AutoCompleteTextView applies a threshold of 1 for any value of 0 or less, so suggestions
        // appear once one character is typed.
        search_gallery.setThreshold(0);

        recycle_review.setHasFixedSize(true);
        // A span count of 2 puts two cards on each row.
        lLayout = new GridLayoutManager(this, 2);
        recycle_review.setLayoutManager(lLayout);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swap_gallery);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        handler = new Handler();

        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Keeps the soft keyboard closed when the screen opens, so the grid is visible rather than
        // the search box taking input.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        extras = getIntent().getExtras();
        // The intent must carry extras with "cate"; this value is sent as the category in every
        // request made from this screen.
        cate = extras.getString("cate");

        cm = new commonmethods();
        aa = new AQuery(this);



        imageLoader = ImageLoader.getInstance();
        // Configures the process-wide ImageLoader singleton with its default settings.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // The two tasks run independently and their results may arrive in either order. The
            // first loads all entries (empty key), and the second loads the suggestion names with
            // "gallery" as the function.
            new movie_gallery_().execute("",cate);
                new load_fname().execute("gallery",cate);

        }

        search_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // The chosen suggestion text is kept in key and becomes the search key for the
                 // next load.
                 key = (String) parent.getItemAtPosition(position);
                ConnectivityManager cm =
                        (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    new movie_gallery_().execute(key,cate);
                }
                // This runs at once, before the task replies; the grid really changes only when
                // onPostExecute installs a new adapter.
                adapter.notifyDataSetChanged();
            }
        });

        search_gallery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty box triggers a request, reloading the full category, for example
                // after the last character is deleted. Typing itself only filters the local
                // suggestion list.
                if (s.toString().length()==0) {
                    ConnectivityManager cm =
                            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        new movie_gallery_().execute("",cate);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pull-to-refresh does not load data itself; it posts refreshers to the shared handler.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            handler.post(refreshers);
        }
    };

    private Runnable refreshers = new Runnable() {
        @Override
        public void run() {
            // Keeps the spinner showing, and removeCallbacks drops any copy of this runnable still
            // queued, so repeated pulls do not pile up.
            swipeRefreshLayout.setRefreshing(true);
            handler.removeCallbacks(refreshers);
            // After a 130 ms delay the full category is reloaded. The spinner is turned off right
            // after the task starts, not when it finishes, and the progress dialog covers the
            // wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager cm =
                            (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        new movie_gallery_().execute("",cate);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 130);
        }
    };

    /**
     * One grid entry. Only name, image and fname are ever set here; the other fields stay null.
     */
    class image_item {

        String image, fname, trailer_no, lyrics_no, photo_gal, rating, review, songs, name, comments;

        /**
         * The argument order is category name, image URL, then title, which matches the call in
         * onPostExecute.
         */
        void set_review(String cate_name_, String image_, String fname_) {
            name = cate_name_;
            image = image_;
            fname = fname_;
        }

        String get_cate_name_() {
            return name;
        }

        String get_review_image() {
            return image;
        }

        String get_fname() {
            return fname;
        }

    }

    class movie_gallery_ extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            // An empty "key" asks for every entry in the category, while a suggestion name narrows
            // the result.
            nm.add(new BasicNameValuePair("key", params[0]));
            nm.add(new BasicNameValuePair("cate", params[1]));

            return cm.executeWithNVP(cm.SERVERADDR + "Movie_gallery_Main.php", nm);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cm.cancel_dialog();

            // A null reply leaves the current grid as it is, and nothing is shown to the user.
            if (result != null) {
                try {
                    JSONArray jarr = new JSONArray(result);
                    // The list is cleared only after the reply parses as an array, so each search
                    // or refresh replaces the entries rather than appending to them, and a reply
                    // that is not an array keeps the old ones.
                    image_list.clear();

                    for (int i = 0; i < jarr.length(); i++) {

                        JSONObject job = jarr.getJSONObject(i);

                        // "image" is required, because getString throws and stops the loop; the
                        // rows read so far are shown. The other fields use optString and become
                        // empty strings when missing.
                        String image = job.getString("image");
                        String title = job.optString("cat_name");
                        String fname = job.optString("title");
                        last_id = job.optString("id");

                        image_item item = new image_item();
                        item.set_review(title, image, fname);
                        image_list.add(item);

                    }
                    // A new adapter over the same list makes the RecyclerView rebind every card
                    // from the new rows.
                    adapter = new card_adapter(image_list, c);
                    recycle_review.setAdapter(adapter);
                    lLayout.onRestoreInstanceState(saved_state);
                    loading = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                    recycle_review.setAdapter(adapter);
                    Toast.makeText(getApplication(), "oops something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder> {
        List<image_item> image_list;
        private int lastPosition = -1;
        Context context;

        card_adapter(List<image_item> review_list_, Context con) {
            image_list = review_list_;
            context = con;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_gall_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final image_item item = image_list.get(position);

            holder.txt_film_name.setText(item.get_fname());

            String imge_url = item.get_review_image();

            // AQuery caches the image in memory and in files. The last argument is a
            // height-to-width ratio, so a card 200 px wide gets an image 175 px tall.
            aa.id(holder.image).image(imge_url, true, true, 0, 0, null, 0, 0.875F);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.no_image)
                    .showImageOnFail(R.drawable.no_image)
                    .showImageOnLoading(R.drawable.no_image)
                    .build();

            // The values are captured as finals for the click listener, so each card opens its own
            // entry even after its holder is reused.
            final String cate_name = item.get_cate_name_();
            final String gal_title = item.get_fname();

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The next screen receives the entry's category name as "cate_name" and its
                    // title as "title".
                    Intent i = new Intent(getApplicationContext(), Movie_gallery_Main_01.class);
                    i.putExtra("cate_name", cate_name);
                    i.putExtra("title", gal_title);
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return image_list.size();
        }

        private void animate(View view, int position) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_film_name;
            public TextView review_move_name;
            ImageView image;
            CardView cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                txt_film_name = (TextView) itemView.findViewById(R.id.film_name);
                image = (ImageView) itemView.findViewById(R.id.img_item);
                cardView = (CardView) itemView.findViewById(R.id.card_view_movie_gall);
                // Every card gets the same fixed dark background.
                cardView.setCardBackgroundColor(Color.parseColor("#012331"));
            }
        }
    }

    /**
     * Loads the names offered in the search box. It shows no progress dialog, so it can run
     * alongside movie_gallery_ without touching the shared dialog.
     */
    class load_fname extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            // Sent as "fun" and "cat"; onCreate passes "gallery" and the screen's category.
            nm.add(new BasicNameValuePair("fun", params[0]));
            nm.add(new BasicNameValuePair("cat", params[1]));

            return cm.executeWithNVP(cm.SERVERADDR + "load_fname_song.php", nm);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Unlike movie_gallery_, a null reply here does show an error toast.
            if (s != null) {
                try {
                    JSONArray jarr = new JSONArray(s);
                    film_name_list.clear();

                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject job = jarr.getJSONObject(i);
                        // optString turns a missing "cat_name" into an empty suggestion rather
                        // than stopping the loop.
                        film_name_list.add(job.optString("cat_name"));

                    }

                    // A new ArrayAdapter over the refreshed name list is attached each time, and
                    // it filters those names locally as the user types.
                    ArrayAdapter<String> adpt = new ArrayAdapter<>(
                            Movie_gallery_Main.this,
                            android.R.layout.simple_dropdown_item_1line,
                            film_name_list);

                    search_gallery.setAdapter(adpt);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplication(), "oops something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}
