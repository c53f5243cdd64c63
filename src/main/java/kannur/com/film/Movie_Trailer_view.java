/*
 * Shows the songs or trailers of one film as a list of cards. onCreate reads the film name, poster
 * URL, item count and mode from the launching intent, shows the poster and the count, and starts
 * all_song_list with the film name and mode when a network connection is active. That task sends
 * both values to the server and parses the JSON array it gets back into song_item objects. Those
 * objects are appended to the shared song_list, which card_adapter1 was built on. Each card shows
 * a title and a YouTube thumbnail for its video id, and tapping a card opens PlayVideoActivity
 * with that id.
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
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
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

public class Movie_Trailer_view extends AppCompatActivity {
    RecyclerView rView;
    ImageView poster_image;
    List<song_item> song_list;
    card_adapter1 rcAdapter;
    LinearLayoutManager lLayout;
    AQuery aa;
    /**
     * Holds the activity itself, so the inner task and adapter can use it as a Context for the
     * progress dialog and the animations.
     */
    Context c = this;
    commonmethods cm;
    String image_url, fname;
    Bundle extras;
    private TextView headerText;
    private View headerView;
    private View headerSpace;
    private ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trailer_view);

        poster_image = (ImageView) findViewById(R.id.post);
        TextView song_number = (TextView) findViewById(R.id.song_number);
        cm = new commonmethods();

        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        lLayout = new LinearLayoutManager(this);

        aa = new AQuery(this);
        rView = (RecyclerView) findViewById(R.id.recycle_trailer);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        song_list = new ArrayList<>();

        extras = getIntent().getExtras();
        // The launching intent must carry extras holding "f_name", "img", "no" and "fun"; "fun"
        // must not be null, because equalsIgnoreCase is called on it below.
        fname = extras.getString("f_name");
        image_url = extras.getString("img");
        String song_no = extras.getString("no");
        String fun = extras.getString("fun");

        aa.id(R.id.post).image(image_url);


        // The mode is compared ignoring case: "Song" with a count of "5" shows "5 Songs", and any
        // mode other than song or trai leaves the count text as laid out.
        if (fun.equalsIgnoreCase("song")) {
            song_number.setText(song_no + " Songs");
        } else if (fun.equalsIgnoreCase("trai")) {
            song_number.setText(song_no + " Trailers");
        }

        // The adapter keeps a reference to song_list itself, not a copy, so rows that
        // all_song_list adds later are what it shows.
        rcAdapter = new card_adapter1(song_list, c);
        rView.setAdapter(rcAdapter);

        // This local name hides the commonmethods field cm only inside onCreate; the task still
        // uses the field.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active connection no request is made, and the list stays empty with no message.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            new all_song_list().execute(fname, fun);
        }
    }

    /**
     * The toolbar's up button just finishes this activity, which returns to whichever screen
     * started it.
     */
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
     * One row of the list. trail_id holds the video id from the "song" field and is used both for
     * the thumbnail and for playback, and title_ is the text shown on the card.
     */
    class song_item {
        String trail_id, title_;
        void set_songs(String trail,String title){
            title_ =title;
            trail_id =trail;
        }
        String get_title(){
            return title_;
        }
        String get_trailer_id(){
            return trail_id;
        }


    }

    /**
     * Takes two strings in order, film name then mode, and sends them as the "film" and "fun"
     * parameters. doInBackground runs off the UI thread, while onPreExecute and onPostExecute run
     * on it, so they can touch views.
     */
    class all_song_list extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the request and closed first thing in onPostExecute, so
            // it covers the whole round trip.
            cm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("film", params[0]));
            nm.add(new BasicNameValuePair("fun", params[1]));

            return cm.executeWithNVP(cm.SERVERADDR + "load_song_list.php", nm);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cm.cancel_dialog();


            // A reply of exactly "0", or none at all, is treated as no results and only shows a toast.
            if (result == null || result.equalsIgnoreCase("0")) {
                Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    // The reply must be a JSON array of objects, each with "song" and "title". A
                    // missing key throws JSONException, which stops the loop with only the rows
                    // before it added; those are shown with a message.
                    JSONArray re = new JSONArray(result);

                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);

                        String song = json.getString("song");
                        String title = json.getString("title");

                        song_item item = new song_item();
                        item.set_songs(song, title);
                        song_list.add(item);
                    }

                    // Setting the same adapter again makes the RecyclerView drop its views and
                    // bind them afresh from song_list, which now holds the new rows.
                    rView.setAdapter(rcAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    rcAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "oops something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class card_adapter1 extends RecyclerView.Adapter<card_adapter1.ViewHolder> {

        List<song_item> song_list;
        private int lastPosition = -1;
        Context context;

        card_adapter1(List<song_item> song_item_, Context con) {
            song_list = song_item_;
            context = con;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trailer_view_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The video id is captured as final so that each card's click listener opens its own
            // video.
            final song_item item = song_list.get(position);

            holder.song_tit.setText(item.get_title());
            final String image_url = item.get_trailer_id();

            // The thumbnail is loaded through AQuery from YouTube's image host, keyed by the video
            // id.
            aa.id(holder.image).image("http://img.youtube.com/vi/"+image_url+"/0.jpg");

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), PlayVideoActivity.class);
                    // The id is passed under the "V_ID" key.
                    i.putExtra("V_ID", image_url);
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {

            // The count follows the shared list, so it grows as the task appends rows.
            return song_list.size();
        }

        private void animate(View view, int position) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            CardView cardView;
            TextView song_tit;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.img_trailer);
                cardView = (CardView) itemView.findViewById(R.id.cardView_song);
                // Every card gets the same fixed light grey-blue background.
                cardView.setCardBackgroundColor(Color.parseColor("#c0cdd5"));
                song_tit = (TextView) itemView.findViewById(R.id.s_title);

                for (int i=0; i<getItemCount(); i++) {
                    animate(itemView, i);
                }


            }
        }
    }
}
