/*
 * Shows film reviews as cards in a two-column grid, with a search box whose suggestions come from
 * a film-name list on the server. onCreate wires the views, then starts two tasks when the device
 * is online: load_fname fills the suggestions, and load_film_from_theatrres fetches the first page
 * with an empty Key. The same first-page loader runs again with the chosen name when a suggestion
 * is picked, and with an empty Key when the box is cleared. Scrolling to the end runs
 * load_film_from_theatrres_updated with last_id, which appends rows. Both loaders share item_list,
 * last_id, saved_state and the loading flag. Tapping a card opens Review_page_home with its image
 * URL and name.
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
import android.support.v7.app.ActionBar;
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

public class Review_page extends AppCompatActivity
{
    Context c=this;
    ProgressDialog pdia;
    AQuery aa;
    AutoCompleteTextView auto_text;
    /**
     * Suggestion strings for auto_text, refilled by load_fname; the ArrayAdapter built there wraps
     * this same list.
     */
    ArrayList<String> film_name_list;
    /**
     * The suggestion picked last, sent as the Key parameter of a first-page load.
     */
    String key;
    String  film_name;
    RelativeLayout layout;
    /**
     * Rows behind the grid: the first-page loader clears and refills it, the next-page loader
     * appends to it, and each card_adapter built by either wraps this same list.
     */
    List<review_item> item_list;
    RecyclerView recycle_review;
    RecyclerView.LayoutManager recycle_mng;

    card_adapter adapter;
    /**
     * last_id is overwritten by every parsed row, so after any successful load it holds the id of
     * the last row received, which the next-page request sends.
     */
    commonmethods cm;String last_id;


    /**
     * Grid manager read by the scroll listener for its child count, item count and first visible
     * position, and used to save and restore the scroll position around adapter swaps.
     */
    private GridLayoutManager lLayout;


    int visibleItemCount,totalItemCount,pastVisiblesItems;
    /**
     * Gates paging so only one next-page request starts per scroll-to-end. It is set false before
     * a request and back to true when a loader's request ends, whether or not it succeeded.
     */
    private boolean loading = true;
    String mypreference = "mypref";
    String statestatusvalue = "statevalue";
    SharedPreferences sharedpreferences;

    /**
     * Scroll state taken when a next-page request starts; each loader restores it after setting a
     * new adapter, since setting an adapter returns the grid to its top.
     */
    Parcelable saved_state ;
    String state;

    /**
     * Order matters here: the lists, AQuery and the commonmethods helper are created before any
     * loader starts, because the loaders' onPostExecute writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_page);
        recycle_review=(RecyclerView)findViewById(R.id.recycle_review);
        recycle_review.setHasFixedSize(true);
        // Two columns; the scroll listener's end check counts items across both columns.
        lLayout = new GridLayoutManager(this, 2);
        recycle_review.setLayoutManager(lLayout);
        auto_text=(AutoCompleteTextView)findViewById(R.id.autocomplte);
        // AutoCompleteTextView applies a threshold of 1 for any value of 0 or below, so
        // suggestions appear after one typed character.
        auto_text.setThreshold(0);
        layout=(RelativeLayout)findViewById(R.id.layout_review);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        ImageView imageView = new ImageView(actionBar.getThemedContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);


        // The back-arrow drawable is tinted with arrow_ash before it is set as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        aa=new AQuery(c);
        // The ConnectivityManager local named cm below hides this commonmethods field only inside
        // onCreate; the loader classes still reach the field.
        cm=new commonmethods();
        film_name_list=new ArrayList<String>();
        item_list=new ArrayList<review_item>();

        // Keeps the soft keyboard closed when the screen opens, even though the search box is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);






        // Both loads start only with an active, connected network; offline, a snackbar is shown
        // and the grid stays empty.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active_network = cm.getActiveNetworkInfo();
        if(active_network != null && active_network.isConnected())
        {
            new load_fname().execute();
            // The empty string is passed as Key so the first page is not filtered by a name.
            new load_film_from_theatrres().execute("");
        }
        else
        {
            final Snackbar bar = Snackbar.make(layout, "Check Your Connection", Snackbar.LENGTH_LONG);
            bar.show();
        }

        // Picking a suggestion replaces the grid with a load filtered by that name, after the same
        // connectivity check used at start-up.
        auto_text.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The item comes from the ArrayAdapter of film names, so it is always a String.
                key = (String) parent.getItemAtPosition(position);

                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo active_network = cm.getActiveNetworkInfo();
                if (active_network != null && active_network.isConnected())
                {
                  new load_film_from_theatrres().execute(key);
                }
                else
                {
                    final Snackbar bar = Snackbar.make(layout, "Check Your Connection", Snackbar.LENGTH_LONG);
                    bar.show();
                }
                // adapter is assigned only in onPostExecute of a loader, so it is null here if no
                // list has arrived yet, and then there is nothing to notify.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });

        auto_text.setHintTextColor(Color.parseColor("#374a53"));

        // Only onTextChanged acts: once the box becomes empty, the unfiltered first page is loaded
        // again.
        auto_text.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each change that leaves the text empty, such as deleting its last character,
                // starts one full reload.
                if (s.toString().length() == 0)
                {
                    new load_film_from_theatrres().execute("");
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // loads the next page once the end of the list is scrolled into view
        recycle_review.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Only downward scrolls are checked, so scrolling up near the end never starts a
                // page request.
                if (dy > 0)
                {
                    visibleItemCount = lLayout.getChildCount();
                    totalItemCount = lLayout.getItemCount();
                    pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        // Example: with 10 items, 4 visible children and first visible position 6,
                        // 4 + 6 = 10 >= 10, so the end is in view and the next page is requested.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // Set before the request so further scroll events are ignored until a
                            // loader's onPostExecute sets it back to true.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            new load_film_from_theatrres_updated().execute(last_id);
                            // Taken right after the request starts, so the grid can return to this
                            // spot when the appended list gets a new adapter.
                            saved_state  = lLayout.onSaveInstanceState();
                        }
                    }
                }

            }
        });
    }

    /**
     * The up arrow in the action bar closes this screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Fetches the film names for the search suggestions; its result is a JSON array of objects
     * whose f_name values become the suggestions.
     */
    class load_fname extends AsyncTask<String, Integer,String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params)
        {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            String result1=null;

            // SERVERADDR from commonmethods is the base the endpoint name is appended to, here as
            // in both review loaders.
            String fileurl = cm.SERVERADDR+"load_fname_list.php";
            result1 = cm.executeWithOutNVP(fileurl);

            return result1;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // A null result shows a toast; a JSON error is only printed, which leaves the previous
            // suggestions in place.
            if (s !=null)
            {
                try
                {
                    JSONArray jarr1=new JSONArray(s);
                    // Cleared only after the body parses as an array, so repeated loads do not
                    // duplicate names and a bad body leaves the old list.
                    film_name_list.clear();

                    for(int i=0;i<jarr1.length();i++)
                    {
                        JSONObject job=jarr1.getJSONObject(i);
                        // optString does not throw on a missing key, so one incomplete object does
                        // not stop the rest of the names from loading.
                        film_name_list.add(job.optString("f_name"));
                    }

                    ArrayAdapter<String> adpt = new ArrayAdapter<String>(Review_page.this,android.R.layout.simple_dropdown_item_1line, film_name_list);
                    auto_text.setAdapter(adpt);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Toast.makeText(getApplication(),"oops something went wrong",Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Loads the first page of review cards, posting params[0] as Key: empty at start-up and after
     * clearing, or a chosen film name. It shows the commonmethods dialog before the request and
     * replaces item_list with the result.
     */
    class load_film_from_theatrres extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            cm.Show_dialog(c);

        }

        @Override
        protected String doInBackground(String... params)
        {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            String result = null;
            // Every caller passes exactly one argument, so params[0] is always present.
            String Key           =   params[0];
            nm.add(new BasicNameValuePair("Key",Key));
            String fileurl = cm.SERVERADDR+"load_all_films.php";
            result = cm.executeWithNVP(fileurl, nm);
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // The progress dialog is cancelled and paging turned back on before any branch, so a
            // null result or a JSON error leaves neither the dialog showing nor paging off.
            cm.cancel_dialog();
            loading=true;
            if (result != null)
            {
                try
                {
                    // A JSON error or a missing key rethrows into the catch below, which tells the
                    // attached adapter of the rows already changed and says the load failed.
                    JSONArray jarr = new JSONArray(result);
                    // Cleared only after the body parses as a JSON array, so a body that is not an
                    // array keeps the old rows on screen.
                    item_list.clear();

                    for (int i = 0; i < jarr.length(); i++)
                    {
                        JSONObject job = jarr.getJSONObject(i);
                        // With an empty array the loop does not run, item_list stays empty and
                        // last_id keeps its earlier value.
                        last_id=job.getString("id");
                        String name = job.getString("name");
                        String rating = job.getString("rating");
                        String image = job.getString("image");
                        String comments = job.getString("comments");
                        String status = job.getString("status");
                        review_item row = new review_item();
                        row.set_review(name, rating, image,comments,status);
                        item_list.add(row);
                        }
                    // A new adapter wraps the same item_list; setAdapter puts the grid back at its
                    // top, hence the restore on the next line.
                    adapter = new card_adapter(item_list, c);
                    recycle_review.setAdapter(adapter);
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
     * Loads the next page after the last row shown, posting last_id, and appends the rows to
     * item_list without clearing it.
     */
    class load_film_from_theatrres_updated extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            cm.Show_dialog(c);

        }

        @Override
        protected String doInBackground(String... params)
        {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            String result = null;
            String Key           =   params[0];
            nm.add(new BasicNameValuePair("last_id",Key));
            String fileurl = cm.SERVERADDR+"load_all_films_updated.php";
            result = cm.executeWithNVP(fileurl, nm);
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Cancelled and paging turned back on before any branch, so a failed page can be
            // requested again.
            cm.cancel_dialog();
            loading = true;
            if (result != null)
            {
                try {
                    JSONArray jarr = new JSONArray(result);
                    // Example: 10 rows on screen and a page of 10 give 20 rows in item_list, and
                    // last_id becomes the 20th row's id for the following request.
                    for (int i = 0; i < jarr.length(); i++)
                    {
                        JSONObject job = jarr.getJSONObject(i);
                        last_id = job.getString("id");
                        String name = job.getString("name");
                        String rating = job.getString("rating");
                        String image = job.getString("image");
                        String comments = job.getString("comments");
                        String status = job.getString("status");
                        review_item row = new review_item();
                        row.set_review(name, rating, image, comments, status);
                        item_list.add(row);
                    }
                    // The adapter is replaced, so the scroll state saved when this request started
                    // is restored to keep the grid near where paging began.
                    adapter = new card_adapter(item_list, c);
                    recycle_review.setAdapter(adapter);
                    lLayout.onRestoreInstanceState(saved_state);
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getApplication(),"oops something went wrong",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * One review card: set_review fills name, rating, image, comments and status, and the getters
     * below return them to card_adapter.
     */
    class review_item
    {
        String name, rating, image,comments,status;
        String therter_no,songs,photo_gal,trailer_no,lyrics_no,review;

        void set_review(String name_, String rating_, String image_,String comments_,String status_)
        {
            name = name_;
            rating = rating_;
            image = image_;
            comments=comments_;
            status=status_;
        }

        String get_review_name() {
            return name;
        }

        String get_review_rating() {
            return rating;
        }

        String get_review_image() {
            return image;
        }

        String get_review_comments() {
            return comments;
        }

        String get_status()
        {
            return status;
        }
    }

    /**
     * Binds review_item rows to cards, reading the list it is given, which is the activity's
     * item_list, so appended rows show after a rebind.
     */
    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder>
    {
        List<review_item> review_list;
        Context context;
        private int lastPosition = -1;
        card_adapter(List<review_item> review_list_, Context con)
        {
            review_list=review_list_;
            context=con;
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView  txt_film_name,comments;
            ImageView image;
            public RatingBar rating;
            CardView cardView;

            public ViewHolder(View itemView)
            {
                super(itemView);
                txt_film_name = (TextView) itemView.findViewById(R.id.review_move_name);
                rating=(RatingBar)itemView.findViewById(R.id.review_rating);
                // The cast expects the bar's progress drawable to be a LayerDrawable with at least
                // three layers; only layer 2 receives the orange tint.
                LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#ffa12d"), PorterDuff.Mode.SRC_ATOP);
                comments=(TextView)itemView.findViewById(R.id.review_comments);
                // The comment count is still set in onBindViewHolder but stays hidden, while its
                // view keeps its space in the card.
                comments.setVisibility(View.INVISIBLE);
                image = (ImageView) itemView.findViewById(R.id.img);
                cardView = (CardView) itemView.findViewById(R.id.card_view);
                cardView.setCardBackgroundColor(Color.parseColor("#1d3b48"));
            }
        }
        @Override
        public card_adapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item_review, parent, false);
            final ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position)
        {
            final review_item item=review_list.get(position);
            holder.txt_film_name.setText(item.get_review_name());
            holder.comments.setText(item.get_review_comments()+" Comments ");
            try
            {
                // The rating arrives as text: "3.5" shows three and a half stars, while a null or
                // unparseable value falls to the catch and shows 0.
                holder.rating.setRating(Float.parseFloat(item.get_review_rating()));
            }
            catch (Exception e)
            {
                holder.rating.setRating(0);
            }
            // Copied into finals because the click listener below captures them for this row.
            final String imge_url=item.get_review_image();
            final String f_name=item.get_review_name();
            final String status=item.get_status();
            // AQuery downloads the image URL into this card's image view using the activity's
            // shared AQuery instance.
            aa.id(holder.image).image(imge_url);

            holder.cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Status chooses the fun extra, compared without case: "no" sends "rev" and
                    // "yes" sends "up"; any other status makes the tap do nothing.
                    if(status.equalsIgnoreCase("no"))
                    {
                        Intent i = new Intent(getApplication(), Review_page_home.class);
                        i.putExtra("image_url",imge_url );
                        i.putExtra("f_name",f_name);
                        i.putExtra("fun","rev");
                        startActivity(i);
                    }
                    else if(status.equalsIgnoreCase("yes"))
                    {

                        Intent i = new Intent(getApplication(), Review_page_home.class);
                        i.putExtra("image_url",imge_url );
                        i.putExtra("f_name",f_name);
                        i.putExtra("fun","up");
                        startActivity(i);
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return review_list.size();
        }
        private void animate(View view, int position)
        {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;

        }
    }
}
