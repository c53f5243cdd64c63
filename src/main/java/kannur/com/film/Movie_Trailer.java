/*
 * Shows movie trailers grouped by film in a two-column grid, with a search box that filters them
 * by film name. On start, if a network connection is active, movie_gallery_ requests
 * load_trailers.php with an empty key, and load_fname requests load_fname_song.php with "trail" to
 * fill the search suggestions. Choosing a suggestion reruns movie_gallery_ with that film name,
 * and clearing the box reruns it with an empty key. movie_gallery_ refills image_list, which
 * card_adapter reads, and tapping a card opens Movie_Trailer_view. card_adapter1 and all_song_list
 * form a second list of song_item rows whose cards show a video thumbnail and open
 * PlayVideoActivity.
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

public class Movie_Trailer extends AppCompatActivity{
    AutoCompleteTextView serach_song;
    Context c=this;
    /**
     * Film names delivered by load_fname, used as the search suggestions.
     */
    ArrayList<String> film_name_list;
    /**
     * Trailer cards, shared by reference with card_adapter and refilled by movie_gallery_.
     */
    List<image_item> image_list;
    List<song_item> song_list;
    card_adapter adapter;
    RecyclerView recycle_review;
    AQuery aa;
    commonmethods cm;
    RecyclerView rView;
    private GridLayoutManager lLayout;
    card_adapter1 rcAdapter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_trailer);
        serach_song=(AutoCompleteTextView)findViewById(R.id.auto_review);
        // AutoCompleteTextView treats a threshold of 0 or below as 1, so suggestions open after
        // the first typed character.
        serach_song.setThreshold(0);

        image_list=new ArrayList<>();
        film_name_list=new ArrayList<>();

        // The adapter is created before any load, so the failure path in movie_gallery_ and the
        // suggestion click listener always have an adapter to use.
        adapter=new card_adapter(image_list,c);
        recycle_review=(RecyclerView)findViewById(R.id.recycle_trailer) ;
        // Fixed size lets the RecyclerView skip measuring itself again when rows change, because
        // its own size does not depend on its rows.
        recycle_review.setHasFixedSize(true);
        // Two cards per row.
        lLayout = new GridLayoutManager(Movie_Trailer.this,  2 );
        recycle_review.setLayoutManager(lLayout);

        // Keeps the soft keyboard closed when the screen opens, even though the search box can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        cm=new commonmethods();
        aa=new AQuery(this);
        // This local ConnectivityManager, also named cm, hides the commonmethods field cm only
        // inside onCreate; the tasks still use the field.
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected())
        {
            // The empty key is the same value sent when the search box is cleared. Without a
            // connection neither load runs, so the grid stays empty and no suggestions appear.
            new movie_gallery_().execute("");
            new load_fname().execute("trail");
        }

        serach_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is a film name string from the ArrayAdapter that load_fname
                // installs.
                String key= (String) parent.getItemAtPosition(position);

                ConnectivityManager cm =
                        (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected())
                {
                    new movie_gallery_().execute(key);
                }
                // This runs right after the task has been started and before it finishes, so it
                // only redraws the current rows; the filtered rows appear when movie_gallery_
                // attaches its new adapter.
                adapter.notifyDataSetChanged();
            }
        });

        serach_song.setHintTextColor(Color.parseColor("#374a53"));
        serach_song.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Only a change that leaves the box empty triggers a reload; other edits only
                // update the suggestions.
                if(s.length()==0)
                {
                    new movie_gallery_().execute("");
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * Posts a film name and a function code to load_song_list.php and turns the reply into
     * song_item rows for card_adapter1. It must be given two parameters, film first, since both
     * params[0] and params[1] are read.
     */
    class all_song_list extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm=new ArrayList<>();
            nm.add(new BasicNameValuePair("film",params[0]));
            nm.add(new BasicNameValuePair("fun",params[1]));

            String result=cm.executeWithNVP(cm.SERVERADDR+"load_song_list.php",nm);
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            cm.cancel_dialog();

            // The server's literal text "null", in any letter case, means no songs and leaves the
            // list untouched.
            if(!result.equalsIgnoreCase("null"))
            {

                try
                {
                    JSONArray re = new JSONArray(result);
                    for (int i = 0; i < re.length(); i++)
                    {
                        JSONObject json = re.getJSONObject(i);
                        // The song value becomes the trail_id that card_adapter1 uses as the video
                        // id.
                        String song=json.getString("song");
                        String title=json.getString("title");
                        song_item row=new song_item();
                        row.set_songs(song,title);
                        song_list.add(row);
                    }
                    rView.setAdapter(rcAdapter);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Fetches the film names for the search suggestions; params[0] is sent as "fun".
     */
    class load_fname extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params)
        {

            ArrayList<NameValuePair> nm=new ArrayList<>();
            nm.add(new BasicNameValuePair("fun",params[0]));

            String result=cm.executeWithNVP(cm.SERVERADDR+"load_fname_song.php",nm);
            return result;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            if (s != null)
            {
                try
                {
                    JSONArray jarr = new JSONArray(s);
                    // The clear comes after the JSON array has parsed, so a malformed reply keeps
                    // the previous suggestions.
                    film_name_list.clear();
                    for (int i = 0; i < jarr.length(); i++)
                    {
                        JSONObject job = jarr.getJSONObject(i);
                        // optString returns an empty string when f_name is missing, so such a row
                        // still adds an empty suggestion.
                        film_name_list.add(job.optString("f_name"));
                    }
                    // A fresh ArrayAdapter over film_name_list replaces any earlier one each time
                    // names arrive.
                    ArrayAdapter<String> adpt = new ArrayAdapter<String>(Movie_Trailer.this, android.R.layout.simple_dropdown_item_1line, film_name_list);
                    serach_song.setAdapter(adpt);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                // No reply at all shows a toast and leaves the suggestions as they were.
                Toast.makeText(getApplication(),"oops something went wrong",Toast.LENGTH_LONG).show();
            }

        }
    }

    class movie_gallery_ extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the progress dialog that onPostExecute closes.
            cm.Show_dialog(c);
        }
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm=new ArrayList<>();
            // key is a chosen film name, or the empty string sent on start and when the box is
            // cleared.
            nm.add(new BasicNameValuePair("key",params[0]));

            String result=cm.executeWithNVP(cm.SERVERADDR+"load_trailers.php",nm);
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            cm.cancel_dialog();
            // A null reply closes the dialog and changes nothing else.
            if(result!=null)
            {

                try
                {
                    JSONArray jarr = new JSONArray(result);
                    // The clear comes after the array has parsed. A malformed reply keeps the old
                    // rows, while a valid one replaces them, so narrowing 12 rows to a reply of 2
                    // leaves 2.
                    image_list.clear();
                    for (int i = 0; i < jarr.length(); i++)
                    {
                        JSONObject job = jarr.getJSONObject(i);
                        // id, trail_no and image are required: a missing one throws and stops the
                        // loop, showing the rows read so far. title and f_name fall back to "".
                        String id = job.getString("id");
                        String num = job.getString("trail_no");
                        String image = job.getString("image");
                        String title = job.optString("title");
                        String fname = job.optString("f_name");

                        image_item item=new image_item();
                        item.set_review(title,image,fname,num);
                        image_list.add(item);
                    }
                    // A new adapter is made over the same image_list and replaces the one in the
                    // field.
                    adapter=new card_adapter(image_list,c);
                    recycle_review.setAdapter(adapter);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // The adapter here shares image_list, so it shows the rows parsed before a
                    // missing key stopped the loop.
                    recycle_review.setAdapter(adapter);
                    Toast.makeText(getApplication(),"oops something went wrong",Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * One film card; set_review fills name, image, fname and num, and the four getters read those
     * fields.
     */
    class image_item
    {
        String trailer_no; String image; String name;
        String fname;
        String lyrics_no,review,rating,photo_gal,num,comments,songs;

        /**
         * Arguments arrive as title, image, f_name and trail_no and are stored in name, image,
         * fname and num.
         */
        void set_review(String name_,String image_,String fname_,String num_)
        {
            name=name_;
            image=image_;
            fname=fname_;
            num=num_;
        }

        String get_review_name() {
            return name;
        }
        String get_review_image() {
            return image;
        }
        String get_fname(){return fname;}
        String get_number(){return num;}

    }
    /**
     * One video entry; trail_id holds the song value from load_song_list.php and serves as the
     * video id.
     */
    class song_item
    {
        String trail_id; String title_;

        void set_songs(String trail,String title)
        {
            title_=title;
            trail_id=trail;
        }

        String get_title() {
            return title_;
        }

        String get_trailer_id() {
            return trail_id;
        }
    }

    /**
     * Binds image_item rows into film cards; image_list here is whatever list is passed in, which
     * is the activity's image_list each time the adapter is constructed.
     */
    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder>
    {
        List<image_item> image_list;
        Context context;
        private int lastPosition = -1;
        card_adapter(List<image_item> review_list_,Context con)
        {
            image_list=review_list_;
            context=con;
        }
        class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView txt_film_name;
            ImageView image;
            TextView songs_count;

            CardView cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                txt_film_name=(TextView)itemView.findViewById(R.id.review_move_name);
                image=(ImageView) itemView.findViewById(R.id.img_view_layout);
                songs_count=(TextView)itemView.findViewById(R.id.review_comments);
                cardView = (CardView) itemView.findViewById(R.id.card_view1);
                // The card background is set once per view holder, not on every bind.
                cardView.setCardBackgroundColor(Color.parseColor("#012331"));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            final image_item item=image_list.get(position);
            holder.txt_film_name.setText(item.get_fname());
            final String fname=item.get_fname();
            // num is shown with a suffix, so "3" reads "3 Trailers"; it stays a string and is
            // never parsed as a number.
            holder.songs_count.setText(item.get_number()+" Trailers");
            final String song_number=item.get_number();
            final String imge_url=item.get_review_image();
            // Uses the activity-level AQuery created in onCreate to load the row's image URL into
            // the card.
            aa.id(holder.image)
                    .image(imge_url)
            ;

            final String fnc=item.get_fname();

            // The tap sends the film name, image URL, trailer count and the function code "trai"
            // as extras. These are captured as finals at bind time, so each card sends its own
            // row's values.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getApplicationContext(),Movie_Trailer_view.class);
                    i.putExtra("f_name",fname);
                    i.putExtra("img",imge_url);
                    i.putExtra("no",song_number);
                    i.putExtra("fun","trai");
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return image_list.size();
        }

        /**
         * Plays the platform slide_in_left animation on the given view and stores the position in
         * lastPosition.
         */
        private void animate(View view, final int position) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Binds song_item rows into video cards that show a thumbnail and a title.
     */
    public class card_adapter1 extends RecyclerView.Adapter<card_adapter1.ViewHolder>
    {
        List<song_item> song_list;
        Context context;

        private int lastPosition = -1;
        card_adapter1(List<song_item> song_item_,Context con)
        {
            song_list=song_item_;
            context=con;
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            ImageView image;
            TextView song_tit;

            CardView cardView;

            public ViewHolder(View itemView)
            {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.img_trailer);
                cardView = (CardView) itemView.findViewById(R.id.cardView_song);
                song_tit=(TextView)itemView.findViewById(R.id.s_title);
                // The card background is set once per view holder, not on every bind.
                cardView.setCardBackgroundColor(Color.parseColor("#4b4b4d"));

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            final song_item item=song_list.get(position);

            holder.song_tit.setText(item.get_title());
            // Holds the video id taken from trail_id; the thumbnail address below is built from
            // it.
            final String image_url=item.get_trailer_id();
            // thumbnail of the YouTube video
            aa.id(holder.image)
                    .image("http://img.youtube.com/vi/" + image_url + "/0.jpg")
                    ;

            // The tap passes the same id to PlayVideoActivity as the extra "V_ID".
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getApplicationContext(), PlayVideoActivity.class);
                    i.putExtra("V_ID", image_url);
                    startActivity(i);

                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the list passed to the constructor.
            return song_list.size();
        }

        /**
         * Plays the platform slide_in_left animation on the given view and stores the position in
         * lastPosition.
         */
        private void animate(View view, final int position)
        {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }
}
