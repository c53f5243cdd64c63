/*
 * Lists the songs of one album chosen in album_songs and plays a tapped song in PlayVideoActivity.
 * onCreate reads the album name, poster URL, video link, count and label kind from the launching
 * Intent, then shows the poster and count. It attaches an empty card_adapter1 over song_list and,
 * when connected, starts all_song_list with the album name. That task appends each returned link
 * and title to song_list and reattaches the same adapter so the cards appear.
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

public class album_view extends AppCompatActivity {
    commonmethods cm;
    /**
     * Shared by rcAdapter and all_song_list. The task only appends to it, and it runs once per
     * onCreate on a fresh list.
     */
    List<song_item> song_list;
    AQuery aQuery;
    RecyclerView rView;
    String  fname;
    /**
     * image_url is the video link used for the fallback poster. image is the poster URL, which is
     * empty when the album has none.
     */
    String image_url,image;
    Context c = this;
    LinearLayoutManager lLayout;
    Bundle intentExtras;
    card_adapter1 rcAdapter;
    private View headerView, headerSpace;
    private ListView listView;
    private TextView headerText;
    ImageView poster_image;

    /**
     * One song: its video link, stored in trail_id, and its title.
     */
    class song_item {
        String title_;
        String trail_id;

        /**
         * The link comes first and the title second, the reverse of the field order.
         */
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_view);
        poster_image= (ImageView) findViewById(R.id.post);
        TextView song_number= (TextView) findViewById(R.id.song_number);
        cm = new commonmethods();
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        lLayout = new LinearLayoutManager(this);
        aQuery = new AQuery(this);
        rView = (RecyclerView) findViewById(R.id.recycle_trailer);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        song_list = new ArrayList<>();
        // The extras f_name, img, image, no and fun are all expected. image.length() and
        // fun.equalsIgnoreCase dereference their values directly, which matches the extras
        // album_songs puts on the Intent.
        intentExtras = getIntent().getExtras();
        fname= intentExtras.getString("f_name");
        image_url= intentExtras.getString("img");
        image= intentExtras.getString("image");
        final String song_no=intentExtras.getString("no");
        final String fun= intentExtras.getString("fun");
        // Same poster rule as the album cards: an empty image falls back to the thumbnail of the
        // linked video.
        if(image.length()==0) {
            aQuery.id(R.id.post).image("http://img.youtube.com/vi/" + image_url + "/0.jpg");
        }else{

            aQuery.id(R.id.post).image(image);
        }
        // "song" shows for example "5 Songs" and "trai" shows "5 Trailers". Any other value leaves
        // the count view with its layout text.
        if(fun.equalsIgnoreCase("song")){

            song_number.setText(song_no+" Songs");
        }else if(fun.equalsIgnoreCase("trai")){

        song_number.setText(song_no+" Trailers");
    }

        rcAdapter = new card_adapter1(song_list, c);
        rView.setAdapter(rcAdapter);
        // This local shadows the cm field for the rest of onCreate; the task still uses the
        // commonmethods field.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            // The album name passed from album_songs is the search key.
            new all_song_list().execute(fname);

        } else {
            Toast.makeText(getApplicationContext(), "Check your Data connection", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the songs of the album named in params[0]. It uses the same endpoint album_songs
     * calls with an empty key, but reads each element's link and title.
     */
    class all_song_list extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("key", params[0]));
            return cm.executeWithNVP(cm.SERVERADDR + "load_albumsongs.php", nm);
        }

        @Override

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cm.cancel_dialog();
            // A failed post (null) or a body of "0" counts as no songs and only shows a toast.
            if (result == null || result.equalsIgnoreCase("0")) {
                Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_SHORT).show();
            } else {

                try {

                    JSONArray re = new JSONArray(result);
                    // link and title are both required. A missing one throws and ends the loop;
                    // the songs appended so far are shown.
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);
                        String song = json.getString("link");
                        String title = json.getString("title");
                        song_item item = new song_item();
                        item.set_songs(song, title);
                        song_list.add(item);
                    }


                    // Reattaching the same adapter makes the RecyclerView rebind every row, which
                    // shows the songs just appended without a change notification.
                    rView.setAdapter(rcAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                    rcAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_SHORT).show();
                }


            }

        }
    }

    /**
     * Binds song_item entries to cards showing the title and the video thumbnail. A tap passes the
     * link to PlayVideoActivity as V_ID.
     */
    public class card_adapter1 extends RecyclerView.Adapter<card_adapter1.ViewHolder> {
        List<song_item> song_list;
        Context context;
        private int lastPosition = -1;

        card_adapter1(List<song_item> song_item_, Context con) {
            this.song_list = song_item_;
            this.context = con;
        }

        @Override
        public card_adapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.trailer_view_item, parent, false);
            card_adapter1.ViewHolder viewHolder = new card_adapter1.ViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(card_adapter1.ViewHolder holder, int position) {
            final song_item item = song_list.get(position);

            holder.song_tit.setText(item.get_title());

            // The stored link is used as the video id, both for the thumbnail and for playback.
            final String image_url = item.get_trailer_id();

            aQuery.id(holder.image).image("http://img.youtube.com/vi/" + image_url + "/0.jpg");

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), PlayVideoActivity.class);
                    i.putExtra("V_ID", image_url);
                    startActivity(i);
                }
            });


        }

        @Override
        public int getItemCount() {
            return song_list.size();
        }

        /**
         * Plays the platform slide-in-from-left animation on the view and records the position in
         * lastPosition.
         */
        private void animate(View view,final int position) {
            {
                Animation animation = AnimationUtils.loadAnimation(context,android.R.anim.slide_in_left);
                view.startAnimation(animation);
                lastPosition = position;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView song_tit;
            ImageView image;
            CardView cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.img_trailer);
                cardView = (CardView) itemView.findViewById(R.id.cardView_song);
                cardView.setCardBackgroundColor(Color.parseColor("#c0cdd5"));
                song_tit =(TextView) itemView.findViewById(R.id.s_title);
                // getItemCount is the enclosing adapter's, so animate runs once per current item
                // on this new row, each call restarting the animation. With 3 songs it runs for 0,
                // 1 and 2 and leaves lastPosition at 2; with none it never runs.
                for (int i = 0; i < getItemCount(); i++) {
                    animate(itemView, i);
                }
            }
        }
    }
}
