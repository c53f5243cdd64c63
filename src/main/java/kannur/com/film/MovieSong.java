/*
 * Shows films that have songs as a two-column card grid loaded from a server, and lets the user
 * narrow the grid by picking a film name in a search box. onCreate builds the views and, only when
 * a network is connected, starts two background tasks: movie_gallery_ with an empty key for the
 * grid, and load_fname for the dropdown suggestions. Picking a suggestion reruns movie_gallery_
 * with that name, and clearing the box reruns it with an empty key. Tapping a card opens
 * Movie_Trailer_view for that film. The tasks share image_list, film_name_list and the helper cm,
 * and they touch views only in onPostExecute, which runs on the UI thread.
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

public class MovieSong extends AppCompatActivity {

    /**
     * Backs the grid. Each movie_gallery_ result clears and refills this list, then hands it to a
     * new card_adapter.
     */
    List<image_item> image_list;
    card_adapter adapter;
    private GridLayoutManager lLayout;
    /**
     * Used for server calls, the SERVERADDR base and the progress dialog. Inside onCreate a local
     * ConnectivityManager named cm hides this field.
     */
    commonmethods cm;
    AutoCompleteTextView serach_song;
    AQuery  query;
    RecyclerView recycle_review,rView;
    Context context=this;
    /**
     * Holds the names offered by the search box. load_fname replaces its contents each time it
     * runs.
     */
    ArrayList<String > film_name_list;

   card_adapter1 rcAdapter;
    List<song_item> song_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_gallery);
        serach_song= (AutoCompleteTextView) findViewById(R.id.serach_song);
        // Suggestions are requested from the first typed character.
        serach_song.setThreshold(0);
        image_list=new ArrayList<>();
        film_name_list=new ArrayList<>();
        // This adapter is not attached to recycle_review, so the grid stays empty until
        // movie_gallery_ attaches a fresh adapter.
        adapter=new card_adapter(image_list,this.context);
        recycle_review= (RecyclerView)findViewById(R.id.recycle_review);
        recycle_review.setHasFixedSize(true);
        lLayout = new GridLayoutManager(this,2);
        recycle_review.setLayoutManager(lLayout);
        // Keeps the soft keyboard hidden when the screen opens, even though the search box is
        // present.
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
        query = new AQuery(this);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no connection neither task starts, so the grid and the suggestions stay empty for
        // the life of the screen.
        if (networkInfo != null && networkInfo.isConnected()) {
            // An empty key is what this activity sends for the unfiltered grid; the same value is
            // sent again when the search box is cleared.
            new  movie_gallery_().execute("");
            new load_fname().execute("song");//load movie name
        }
        serach_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is one of the film_name_list strings, so the chosen film name
                // becomes the key for the reload.
                String key = (String) parent.getItemAtPosition(position);
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    new movie_gallery_().execute(key);

                }
                adapter.notifyDataSetChanged();
            }
        });
        serach_song.setHintTextColor(Color.parseColor("#374a53"));
                serach_song.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // This fires on every text change, but it reloads only when the text
                        // becomes empty. For example, deleting the last character of "abc" brings
                        // back the full grid.
                        if (s.length()==0){
                            new movie_gallery_().execute("");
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
     * Fetches film names for the search suggestions, sending params[0] as fun. A null response
     * shows a toast; JSON that fails to parse is only logged, and the previous suggestions stay.
     */
    class load_fname extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("fun",params[0]));
            String response = cm.executeWithNVP(cm.SERVERADDR + "load_fname_song.php", nm);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s!=null) {
                try {

                    JSONArray jarr = new JSONArray(s);
                    // Clearing first keeps a repeated load from doubling the names.
                    film_name_list.clear();//clear previously loaded list from film name list
                    // loop through the JSON Array
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject job = jarr.getJSONObject(i);
                        //getting post items
                        String fname = job.optString("f_name");
                        film_name_list.add(fname);
                    }
                    //adding json list values to array adapter and set it to the auto text view
                    ArrayAdapter<String> adpt = new ArrayAdapter<>(MovieSong.this,
                            android.R.layout.simple_dropdown_item_1line, film_name_list);
                    // A new ArrayAdapter is built over film_name_list on every successful load and
                    // replaces the old one.
                    serach_song.setAdapter(adpt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else {
                Toast.makeText(MovieSong.this.getApplication(), "oops something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Loads the grid cards for one key, sent as params[0]. The cm progress dialog shows from
     * onPreExecute until onPostExecute.
     */
    class movie_gallery_ extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(context);
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("key",params[0]));
            String response = cm.executeWithNVP(cm.SERVERADDR + "load_songs.php", nm);
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is checked, so a null response does not
            // leave it on screen.
            cm.cancel_dialog();
            // A null response leaves the grid as it was and shows no message.
            if (result != null) {
                try {

                    JSONArray jarr = new JSONArray(result);
                    image_list.clear();

                    // loop through the JSON Array
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject job = jarr.getJSONObject(i);
                        //getting post items
                        String num = job.getString("nums");
                        String image = job.getString("image");
                        String title=job.optString("title");
                        String fname=job.optString("f_name");
                        //adding items to the structures
                        image_item review =new image_item();
                        // Fields map in this order: title to name, image, f_name to fname, and
                        // nums to num. For example,
                        // {"nums":"5","image":"u","title":"T","f_name":"F"} gives a card that
                        // shows "F" and "5 songs", with its image loaded from u.
                        review.set_review(title, image,fname,num);
                        image_list.add(review);
                    }
                    // A new adapter is attached on each load rather than a notify call, so every
                    // visible card is bound again.
                    adapter=new card_adapter(image_list, MovieSong.this.context);
                    recycle_review.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Fetches one film's song list, sending params[0] as film and params[1] as fun. It adds one
     * song_item per element to song_list and then attaches rcAdapter to rView.
     */
    class all_song_list extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(context);
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("film",params[0]));
            nm.add(new BasicNameValuePair("fun",params[1]));
            String response = cm.executeWithNVP(cm.SERVERADDR + "load_song_list.php", nm);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cm.cancel_dialog();
            // The literal text "null", in any letter case, counts as no data and skips parsing.
            if (!(result.equalsIgnoreCase("null"))) {
                try {

                    JSONArray re = new JSONArray(result);


                    // looping through parsing JSON objects
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);

                        //getting json members
                        String song = json.getString("song");
                        String title = json.getString("title");


                        song_item item = new song_item();
                        item.set_songs(song, title);
                        // song_list is not cleared here, so each run adds its items after those
                        // from earlier runs.
                        song_list.add(item);
                    }
                    rView.setAdapter(rcAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * One grid card. set_review fills only name, image, fname and num, and the adapter reads
     * fname, image and num.
     */
    class image_item {
        String name;
        String  image;
        String rating,comments,review,songs,photo_gal,trailer_no,lyrics_no,fname,num;
        void set_review(String name_,String image_,String fname_,String num_){
           this.name=name_;
            this.image=image_;
            this.fname=fname_;
            this.num=num_;

        }
        String get_review_name(){
            return name;
        }
        String get_review_image(){
            return image;
        }
        String get_fname(){
            return fname;
        }
        String get_number(){
            return num;
        }

    }


    /**
     * One song entry. trail_id holds the server's song value, which card_adapter1 uses as a video
     * id.
     */
    class song_item {
        String title_;
        String trail_id;
        /**
         * The id comes first and the title second, matching the set_songs(song, title) call in
         * all_song_list.
         */
        void set_songs(String trail,String title){
            this.title_=title;
            this.trail_id=trail;

        }
        String get_title(){
            return title_;
        }
        String get_trailer_id(){
            return trail_id;
        }

    }

    /**
     * Binds image_item entries to review_item cards. The adapter keeps the list it was given, not
     * a copy, so later changes to that list show only after a notify or a new adapter.
     */
    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder> {
        List<image_item> image_list;
        Context context;


        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_film_name;
            ImageView image;
            TextView songs_count;
            CardView cardView;
            public ViewHolder(View itemView) {
                super(itemView);
                this.txt_film_name = (TextView) itemView.findViewById(R.id.review_move_name);
                this.image=(ImageView)itemView.findViewById(R.id.img_view_layout);
                this.songs_count=(TextView)itemView.findViewById(R.id.review_comments);

                this.cardView=(CardView)itemView.findViewById(R.id.card_view1);
                // The background colour is set once when the holder is built, so later binds do
                // not repeat it.
                cardView.setCardBackgroundColor(Color.parseColor("#012331"));

            }
        }

        private int lastPosition = -1;

        card_adapter(List<image_item> review_list_,Context con) {
            this.image_list = review_list_;
            this.context = con;
        }


        @Override
        public card_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item, parent, false);
            card_adapter.ViewHolder viewHolder = new card_adapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(card_adapter.ViewHolder holder, int position) {

            // Everything a tap needs is copied into final locals, so the click listener captures
            // this item's values and not whichever item the holder shows later.
            final image_item item = image_list.get(position);


            holder.txt_film_name.setText(item.get_fname());
            final String fname = item.get_fname();

            // The count is shown as text plus a suffix; for example, num "12" shows "12 songs".
            holder.songs_count.setText(item.get_number()+ " songs");
            final String song_number=item.get_number();
            final String imge_url=item.get_review_image();

            // The activity's shared AQuery loads the image URL into this holder's image view.
            query.id(holder.image).image(imge_url);
            final String name=item.get_fname();


            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The film page receives the extras f_name, img and no, plus fun set to
                    // "song".
                    Intent i = new Intent(getApplicationContext(), Movie_Trailer_view.class);
                    i.putExtra("f_name",fname);
                    i.putExtra("img",imge_url);
                    i.putExtra("no",song_number);
                    i.putExtra("fun","song");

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


    }

    /**
     * Binds song_item entries to song_item cards. Each card shows a video thumbnail and, when
     * tapped, opens PlayVideoActivity for that video.
     */
    public class card_adapter1 extends RecyclerView.Adapter<card_adapter1.ViewHolder> {
       List<song_item> song_list;
        Context context;


        class ViewHolder extends RecyclerView.ViewHolder {
            TextView song_tit;
            ImageView image;
            CardView cardView;
            public ViewHolder(View itemView) {
                super(itemView);
                this.image=(ImageView)itemView.findViewById(R.id.img_trailer);
                this.cardView=(CardView)itemView.findViewById(R.id.cardView_song);
                // As in card_adapter, the colour is applied once per holder, not on each bind.
                cardView.setCardBackgroundColor(Color.parseColor("#4b4b4d"));
                this.song_tit=(TextView)itemView.findViewById(R.id.s_title);

            }
        }

    private int lastPosition = -1;

       card_adapter1(List<song_item> song_item_,Context con) {
            this.song_list = song_item_;
            this.context = con;
        }


        @Override
        public card_adapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, parent, false);
            card_adapter1.ViewHolder viewHolder = new card_adapter1.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(card_adapter1.ViewHolder holder, int position) {

            final song_item item = song_list.get(position);

            holder.song_tit.setText(item.get_title());
            final String image_url = item.get_trailer_id();

            // YouTube thumbnail of the song's video
            query.id(holder.image).image("http://img.youtube.com/vi/" + image_url + "/0.jpg");
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), PlayVideoActivity.class);
                    i.putExtra("V_ID",image_url);
                    startActivity(i);


                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the list the adapter was given, so songs added to that list show
            // up after the adapter is attached or notified.
            return song_list.size();
        }


        private void animate(View view, int position) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }


    }
}
