/*
 * Shows film reviews as a two-column grid of cards, with a search box that suggests film names as
 * the user types. On start it checks connectivity and then runs two background tasks: one fills
 * the name suggestions, the other loads the first set of review rows using an empty key. Picking a
 * suggestion or clearing the text reloads the grid with that key and replaces item_list, while
 * scrolling to the bottom fetches the rows after last_id and appends them. The tasks share
 * item_list, last_id, saved_state and the loading flag, and each one builds a new adapter and
 * restores the saved scroll position when its results arrive.
 */
package kannur.com.film;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.RatingBar;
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

public class Review extends AppCompatActivity {

    AutoCompleteTextView auto_text;
    ProgressDialog pdia;
    Context c=this;
    ArrayList<String> film_name_list;
    commonmethods cm;
    /**
     * Backing list for the grid, passed by reference to each card_adapter. A key search clears and
     * refills it, and the paging task adds to its end.
     */
    List<review_item> item_list;
    String film_name,state;
    AQuery aa;
    RecyclerView recycle_review;
    RecyclerView.LayoutManager recycle_mng;
    RelativeLayout layout;
    /**
     * Filled in by the scroll listener on each downward scroll, and used only to decide whether
     * the last row has come into view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Blocks repeat page requests. The scroll listener sets it to false when it starts a fetch,
     * and each load task sets it back to true when its request ends, whether or not it succeeded.
     */
    private boolean loading = true;
    private GridLayoutManager lLayout;
    /**
     * Layout-manager state taken when a page fetch starts. Both load tasks restore it after they
     * swap in the new adapter, so the grid does not jump back to the top. It is still null before
     * the first fetch.
     */
    Parcelable saved_state;
    /**
     * Id of the last row in the most recent response, sent as the "last_id" parameter when asking
     * for the next page. If a response array is empty, the value is left as it was.
     */
    String last_id,key;
    String mypreference = "mypref";
    String statestatusvalue = "statevalue";
    SharedPreferences sharedpreferences;
    card_adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_page);


        recycle_review=(RecyclerView)findViewById(R.id.recycle_review);
        recycle_review.setHasFixedSize(true);

        // Two columns, so one row of the grid shows two review cards.
        lLayout = new GridLayoutManager(Review.this, 2);
        recycle_review.setLayoutManager(lLayout);

        auto_text=(AutoCompleteTextView)findViewById(R.id.autocomplte);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first typed character.
        auto_text.setThreshold(0);
        layout=(RelativeLayout)findViewById(R.id.layout_review);

        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        aa=new AQuery(c);
        cm=new commonmethods();
        film_name_list=new ArrayList<String>();
        item_list=new ArrayList<review_item>();

        // This local variable hides the commonmethods field cm only for the rest of onCreate. The
        // tasks started below still use the field.
        ConnectivityManager  cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Snackbar bar = Snackbar.make(layout, "Check Your Connection", Snackbar.LENGTH_LONG);
            bar.show();
        } else {
            // The two tasks run independently, and neither depends on the other having finished.
            new load_fname().execute();
            // An empty key is also what the text watcher sends when the box is cleared, so startup
            // and clearing both load the same list.
            new load_film_from_theatrres().execute("");
        }


        auto_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion string becomes the "Key" that load_film_from_theatrres
                // sends. It is kept in the key field, but the paging task never uses it.
                key = (String) parent.getItemAtPosition(position);

                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    Snackbar bar = Snackbar.make(layout, "Check Your Connection", Snackbar.LENGTH_LONG);
                    bar.show();
                } else {
                    new load_film_from_theatrres().execute(key);
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });

        auto_text.setHintTextColor(Color.parseColor("#374a53"));

        auto_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the text becomes empty, not on every keystroke. This brings back
                // the list loaded at startup.
                if(s.toString().length() == 0){
                    new load_film_from_theatrres().execute("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recycle_review.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Upward scrolls (dy < 0) and layout passes with no movement (dy == 0) never start
                // a page load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = lLayout.getChildCount();
                    totalItemCount = lLayout.getItemCount();
                    pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                    if (loading) {

                        // Example: with 6 children attached, first visible position 14, and 20
                        // items in total, 6 + 14 = 20 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the fetch starts so that later scroll events during
                            // the request do not start a second request.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            new load_film_from_theatrres_updated().execute(last_id);
                            // This is captured after execute is called, but onPostExecute always
                            // runs later on the main thread, so the saved position is ready before
                            // the task restores it.
                            saved_state = lLayout.onSaveInstanceState();
                        }
                    }
                }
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
     * Fetches the list of film names once, without parameters, and uses it as the dropdown source
     * for auto_text.
     */
    class load_fname extends AsyncTask<String,Integer,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            String res=cm.executeWithOutNVP(cm.SERVERADDR+"load_fname_list.php");

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(s!=null) {
                try {
                    JSONArray jarr = new JSONArray(s);
                    JSONObject job;

                    // Cleared before parsing. If the JSON fails partway through, the list is left
                    // partly filled and no new adapter is attached.
                    film_name_list.clear();

                    for (int i = 0; i < jarr.length(); i++) {
                        job = jarr.getJSONObject(i);

                        // optString yields an empty string instead of throwing when "f_name" is
                        // missing, so an incomplete entry still adds a row.
                        film_name_list.add(job.optString("f_name"));

                    }
                    ArrayAdapter<String> adpt=new ArrayAdapter<String>(Review.this,android.R.layout.simple_dropdown_item_1line,film_name_list);
                    auto_text.setAdapter(adpt);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else{
                Toast.makeText(getApplication(),"oops something went wrong",Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Binds review_item rows to card views. Each card opens Review_comments_replay, passing that
     * film's image URL and name.
     */
    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder>{

        List<review_item> review_list;
        Context context;


        card_adapter(List<review_item> review_list, Context con) {
            this.review_list = review_list;
            this.context= con;
        }

        @Override
        public card_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item_review, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(card_adapter.ViewHolder holder, int position) {

            // The list is shared with the activity. The paging task adds to it and then attaches a
            // fresh adapter, instead of notifying this one.
            final review_item item = review_list.get(position);

            holder.txt_film_name.setText(item.get_review_name());
            holder.comments.setText(item.get_review_comments() +" Comments ");

            // A rating that is null or not a number falls back to zero stars. For example, "3.5"
            // shows three and a half stars, and "" shows none.
            try{
                holder.rating.setRating(Float.parseFloat(item.get_review_rating()));
            }catch (Exception e){
                holder.rating.setRating(0);
            }

            final String imge_url=item.get_review_image();
            final String f_name=item.get_review_name();

            // AQuery loads the image from the URL into the card's ImageView.
            aa.id(holder.image).image(imge_url);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image URL and name are captured as final locals so that this listener
                    // sends the values for this position, even after the holder is reused.
                    Intent i=new Intent(getApplication(),Review_comments_replay.class);
                    i.putExtra("image_url",imge_url);
                    i.putExtra("fname",f_name);
                    startActivity(i);

                }
            });


        }

        @Override
        public int getItemCount() {
            return review_list.size();
        }

        private int lastPosition = -1;

        private void animate(View view, int position) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_film_name;
            public RatingBar rating;
            public TextView comments;
            ImageView image;
            CardView cardView;
            public ViewHolder(View itemView) {
                super(itemView);

                txt_film_name=(TextView)itemView.findViewById(R.id.review_move_name);
                rating=(RatingBar)itemView.findViewById(R.id.review_rating);
                // Tints only the third layer of the rating bar's progress drawable, leaving the
                // other two layers with their default look.
                LayerDrawable stars = (LayerDrawable)rating.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#ffa12d"), PorterDuff.Mode.SRC_ATOP);
                comments=(TextView)itemView.findViewById(R.id.review_comments);
                image=(ImageView)itemView.findViewById(R.id.img);
                cardView=(CardView)itemView.findViewById(R.id.card_view);
                this.cardView.setCardBackgroundColor(Color.parseColor("#1d3b48"));
            }
        }
    }
    /**
     * Simple holder for one review row. Only name, rating, image and comments are ever set or
     * read.
     */
    class review_item {
        String name,rating,image,comments;
        String songs,trailer_no,photo_gal,lyrics_no,therter_no,review;

        /**
         * All four values are kept as the strings the server sent. Rating is parsed only when a
         * card is bound.
         */
        void set_review(String name,String rating,String image,String comments){
            this.name=name;
            this.rating=rating;
            this.image=image;
            this.comments=comments;
        }

        String get_review_name(){
            return name;
        }

        String get_review_rating(){
            return rating;
        }

        String get_review_image(){
            return image;
        }
        String get_review_comments(){
            return comments;
        }

    }
    /**
     * Loads the review rows for params[0] (empty or a chosen film name) and replaces the whole
     * grid contents. A progress dialog is shown through cm while it runs.
     */
    class load_film_from_theatrres extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            // The key is always sent, even when it is empty.
            nm.add(new BasicNameValuePair("Key",params[0]));
            String res=cm.executeWithNVP(cm.SERVERADDR+"load_all_film_review.php",nm);

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is dismissed and paging turned back on before any branch, so a failed
            // request or a JSON error leaves neither the dialog showing nor paging off.
            cm.cancel_dialog();
            loading=true;
            if(s!=null) {
                try {
                    JSONArray jarr = new JSONArray(s);
                    JSONObject job;

                    // Replacing rather than appending makes a new search start the list over. Rows
                    // fetched by paging for an earlier key are dropped.
                    item_list.clear();

                    for (int i = 0; i < jarr.length(); i++) {
                        job = jarr.getJSONObject(i);

                        // Overwritten on every row, so after the loop it holds the id of the final
                        // row, which is the starting point for the next page.
                        last_id=job.getString("id");
                        String name=job.getString("name");
                        String rating=job.getString("rating");
                        String image=job.getString("image");
                        // getString throws if any of these fields is missing, which ends the loop.
                        // Rows parsed before that stay in item_list, and the catch below tells the
                        // attached adapter.
                        String comments=job.getString("comments");

                        review_item row=new review_item();
                        row.set_review(name,rating,image,comments);
                        item_list.add(row);

                    }
                    adapter = new card_adapter(item_list, c);
                    recycle_review.setAdapter(adapter);
                    // Restores the position saved by the last page fetch, not the current one. On
                    // the first load saved_state is null.
                    lLayout.onRestoreInstanceState(saved_state);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    Toast.makeText(getApplication(),"oops something went wrong",Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Fetches the rows that follow last_id and appends them to item_list, then rebuilds the
     * adapter so the grid shows the longer list.
     */
    class load_film_from_theatrres_updated extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            // Uses the id of the last row currently shown, as set by whichever load task parsed
            // most recently.
            nm.add(new BasicNameValuePair("last_id",params[0]));
            String res=cm.executeWithNVP(cm.SERVERADDR+"load_all_film_updated_review.php",nm);

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // There is no null check here. A null response makes new JSONArray throw into the catch
            // block. Paging is turned back on first, so the page can be requested again.
            cm.cancel_dialog();
            loading=true;
            try {
                JSONArray jarr = new JSONArray(s);
                JSONObject job;


                for (int i = 0; i < jarr.length(); i++) {
                    job = jarr.getJSONObject(i);

                    last_id=job.getString("id");
                    String name=job.getString("name");
                    String rating=job.getString("rating");
                    String image=job.getString("image");
                    String comments=job.getString("comments");

                    review_item row=new review_item();
                    row.set_review(name,rating,image,comments);
                    // Appended, not cleared first, so earlier pages stay at the top of the grid.
                    item_list.add(row);

                }
                adapter = new card_adapter(item_list, c);
                recycle_review.setAdapter(adapter);
                // Brings back the scroll position captured when this fetch was started, so the
                // user stays near the point where the new rows begin.
                lLayout.onRestoreInstanceState(saved_state);


            } catch (Exception e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                Toast.makeText(getApplication(),"oops something went wrong",Toast.LENGTH_LONG).show();
            }
        }
    }


}
