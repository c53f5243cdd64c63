/*
 * Loads movie gallery entries from the server's load_movie_gallery.php and shows them as cards in
 * a vertical list. gallery_list runs the request off the main thread, parses the JSON array into
 * gallery_item rows and refills item_list. item_list is the same list object card_adapter reads,
 * so a reload means clearing and refilling that list and then reattaching the adapter. The first
 * load starts from onCreate. Later loads come from pull-to-refresh through refreshListener and
 * refreshers, which first check for a connected network. Tapping a card opens Movie_gallery_Main
 * with that entry's category.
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
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movie_Gallery extends AppCompatActivity{
    /**
     * The activity itself, kept so the inner task, adapter and runnables can reach a Context for
     * dialogs, system services and AQuery.
     */
    Context c=this;
    commonmethods cmm;
    AutoCompleteTextView autocomplte;
    RelativeLayout layout;
    AQuery aa;
    List<gallery_item> item_list;
    card_adapter adapter;
    RecyclerView rcView;
    String fname;
    Handler handler ;
    LinearLayoutManager linearLayoutManagerVertical;
    SwipeRefreshLayout swipeRefreshLayout;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * The swipe gesture only posts refreshers to handler; the spinner, delay and network check all
     * happen there. handler is assigned in onCreate after this listener is registered, which works
     * because no swipe can arrive before onCreate has returned.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            handler.post(refreshers);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_gallery);
        autocomplte=(AutoCompleteTextView)findViewById(R.id.autocomplte);
        // The layout carries a search field, but this screen does not use it, so it is hidden.
        autocomplte.setVisibility(View.GONE);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        // SRC_ATOP paints the arrow_ash colour over the drawable's opaque pixels, keeping the
        // arrow's shape while changing its colour.
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swap_gallery);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        handler = new Handler();

        layout=(RelativeLayout)findViewById(R.id.linear_gallery1);
        rcView=(RecyclerView)findViewById(R.id.recycle_review);

        linearLayoutManagerVertical=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rcView.setLayoutManager(linearLayoutManagerVertical);

        cmm=new commonmethods();
        item_list=new ArrayList<>();
        // The adapter holds a reference to item_list itself, so rows that gallery_list adds later
        // show up once the adapter is attached or rebinds.
        adapter=new card_adapter(item_list,c);

        // The first load runs without the connectivity check that pull-to-refresh applies.
        new gallery_list().execute();
    }

    private Runnable refreshers = new Runnable() {

        @Override
        public void run() {
            // Keeps the spinner showing through the 130 ms wait below.
            swipeRefreshLayout.setRefreshing(true);
            // Drops any copies of this runnable still queued on handler, so repeated swipes do not
            // stack up extra loads.
            handler.removeCallbacks(refreshers);
            // After a 130 ms pause the network is checked; with no active connected network
            // nothing is loaded and the current list stays as it is.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    ConnectivityManager cm =
                            (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                    if (networkInfo != null && networkInfo.isConnected())
                    {
                        new gallery_list().execute();
                    }

                    // The spinner stops as soon as the load has been started, not when it
                    // finishes; the progress dialog opened by gallery_list covers the rest of the
                    // wait.
                    swipeRefreshLayout.setRefreshing(false);

                }
            }, 130);

        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class gallery_list extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the progress dialog that onPostExecute closes, so each run pairs one
            // Show_dialog with one cancel_dialog.
            cmm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... psrams) {
            ArrayList<NameValuePair> nm=new ArrayList<>();
            // Runs on the background thread; onPostExecute treats a null result as no images.
            String result1=cmm.executeWithOutNVP(cmm.SERVERADDR+"load_movie_gallery.php");
            return result1;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            cmm.cancel_dialog();
            // On a null response the list is left as it was, so rows from an earlier load stay on
            // screen.
            if(result==null)
            {
                Snackbar bar =
                        Snackbar.make(layout,"Images Not Found", Snackbar.LENGTH_LONG)
                                .setActionTextColor(Color.RED);
                bar.show();
            }
            else
            {

                try
                {
                    // Clearing first keeps a refresh from appending: a list of 4 rows reloaded
                    // with a reply of 4 rows still holds 4, not 8.
                    item_list.clear();
                    JSONArray re = new JSONArray(result);
                    for (int i = 0; i < re.length(); i++)
                    {
                        JSONObject json = re.getJSONObject(i);
                        // getString throws when a key is missing. That ends the loop; the rows
                        // parsed so far are shown with a message.
                        String title=json.getString("title");
                        String image=json.getString("image");
                        String category=json.getString("category");
                        gallery_item row=new gallery_item();
                        row.set_gallery(title,image,category);
                        item_list.add(row);
                    }
                    // Setting the same adapter again makes the RecyclerView drop its old views and
                    // bind every row from the refilled list.
                    rcView.setAdapter(adapter);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                    // If the text is not a JSON array at all, the constructor throws after the
                    // clear, so the list is attached empty.
                    rcView.setAdapter(adapter);
                    Snackbar.make(layout,"Images Not Found", Snackbar.LENGTH_LONG)
                            .setActionTextColor(Color.RED).show();
                }
            }

        }
    }

    /**
     * One gallery row; its three fields are set together through set_gallery and read back by
     * card_adapter through the getters.
     */
    class gallery_item
    {
        String image_,category_,title_;

        void set_gallery(String title,String image,String category)
        {
            title_=title;
            image_=image;
            category_=category;
        }

        String get_title() {
            return title_;
        }
        String get_image_() {
            return image_;
        }
        String get_category_()
        {
            return category_;
        }
    }

    /**
     * Binds gallery_item rows to cards; gallery_item_list is the activity's item_list, held by
     * reference, so clears and refills in gallery_list reach it directly.
     */
    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder>
    {
        List<gallery_item> gallery_item_list;
        Context context;

        private int lastPosition = -1;
        card_adapter(List<gallery_item> gallery_item_,Context con)
        {
            gallery_item_list=gallery_item_;
            context=con;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txt_galcate;
            ImageView gal_image;
            CardView cardView;

            public ViewHolder(View itemView)
            {
                super(itemView);
                txt_galcate=(TextView)itemView.findViewById(R.id.gall_cate);
                gal_image=(ImageView) itemView.findViewById(R.id.gall_img);
                cardView = (CardView) itemView.findViewById(R.id.gallery_card);
                // The card background is set once per view holder, not on every bind.
                cardView.setBackgroundColor(Color.parseColor("#0e2e3c"));
                //animation apply
                for (int i=0;i<getItemCount();i++)
                    animate(itemView,i);
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder; }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            final gallery_item item=gallery_item_list.get(position);
            // A new Typeface is created from the asset file on every bind, once for each row that
            // scrolls into view.
            Typeface custom_font = Typeface.createFromAsset(getAssets(),"Melbourne regular basic.otf");
            holder.txt_galcate.setTypeface(custom_font);
            // Two spaces are prepended to the category, so a category of "Songs" shows as "
            // Songs".
            holder.txt_galcate.setText(" "+" "+item.get_category_());

            final String image=item.get_image_();
            final String cate=item.get_category_();
            final String title=item.get_title();
            // A new AQuery bound to the activity context is created on every bind and stored in
            // the activity-level aa field.
            aa=new AQuery(c);
            // Memory and file caching are both on; a target width of 0 means no downsampling, and
            // the RATIO_PRESERVE ratio keeps the image's own aspect ratio.
            aa.id(holder.gal_image)
                    .image(image,true,true,0,0,null,AQuery.FADE_IN,AQuery.RATIO_PRESERVE);

            // Only the category is passed on, as the extra "cate"; the title and image read above
            // are not sent.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getApplicationContext(),Movie_gallery_Main.class);
                    i.putExtra("cate",cate);
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, so it changes as soon as gallery_list
            // clears or refills it.
            return gallery_item_list.size();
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
}
