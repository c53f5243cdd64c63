/*
 * Shows a vertical list of short films loaded from the server's load_short_film.php. onCreate sets
 * up the action bar, pull-to-refresh and the RecyclerView, then starts the shortfilm task when a
 * network is connected. The task posts an empty "lan" value, parses the reply as a JSON array into
 * gallery_item rows in item_list, and attaches card_adapter, which reads that same list. Each card
 * shows a title and an image, and tapping a card opens PlayVideoActivity with that row's url
 * value. Pulling to refresh reruns the same task after a short delay.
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
import android.widget.Spinner;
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

public class short_filim extends AppCompatActivity {
    RecyclerView rcView;
    SwipeRefreshLayout swipeRefreshLayout;
    Handler handler;
    card_adapter adapter;
    /**
     * This is the same List instance handed to card_adapter, so clearing or filling it here
     * changes what the adapter shows.
     */
    List<gallery_item> item_list;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    RelativeLayout layout;
    LinearLayoutManager linearLayoutManagerVertical;
    commonmethods cmm;
    Context c=this;
    ArrayList<String> lang_list;
    /**
     * Replaced with a new AQuery on every bind.
     */
    AQuery aa;
    Spinner spinner_lang;
    String fname;
    AutoCompleteTextView autocomplte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_film);
        autocomplte=(AutoCompleteTextView)findViewById(R.id.autocomplte);
        // The layout's text box is hidden on this screen.
        autocomplte.setVisibility(View.GONE);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        // Tints the back arrow with the arrow_ash colour; SRC_ATOP keeps the arrow's shape and
        // replaces its colour.
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swap_gallery);
        swipeRefreshLayout.setColorSchemeColors(
                //First Color of Progress bar
                Color.RED,
                //Second Color of Progress bar
                Color.GREEN,
                //Third Color of Progress bar
                Color.BLUE,
                //Fourth Color of Progress bar
                Color.CYAN);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        handler= new Handler();

        layout=(RelativeLayout)findViewById(R.id.linear_gallery1);
        rcView=(RecyclerView)findViewById(R.id.recycle_review);
        linearLayoutManagerVertical= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcView.setLayoutManager(linearLayoutManagerVertical);
        cmm=new commonmethods();
        item_list= new ArrayList<gallery_item>();
        // The adapter is created here but only attached to rcView once a fetch finishes, so the
        // list stays empty until then.
        adapter= new card_adapter(item_list,c);
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            // The empty string is what doInBackground sends as the lan parameter.
            new shortfilm().execute("");
        }
        else
        {
            // Nothing is loaded and no retry is scheduled; the user must pull to refresh.
            Toast.makeText(getApplicationContext(),"Check your Data connection",Toast.LENGTH_LONG).show();
        }
    }


    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Posting to the handler runs refreshers on the main thread, where the spinner and
            // views can be touched.
            handler.post(refreshers);
        }
    };

    private Runnable refreshers = new Runnable() {
        @Override
        public void run() {

            swipeRefreshLayout.setRefreshing(true);
            // Drops any copies of refreshers still queued, so several quick pulls posted before
            // this ran do not each start a fetch.
            handler.removeCallbacks(refreshers);
            // Reload after a short delay if a connection is available
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        new shortfilm().execute("");
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 130);

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The action bar's up button behaves like Back by finishing this activity.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Holds one list row. The setter's third argument, stored in category_, receives the JSON
     * "image" value and is read back by get_im. url_ holds the JSON "url" value and is read by
     * get_image_.
     */
    class gallery_item
    {
        String title_,url_,category_;
        void set_gallery(final String title, final String url,final String category)
        {
            this.title_=title;
            this.url_=url;
            this.category_=category;
        }
        String get_title()
        {
            return this.title_;
        }
        String get_image_()
        {
            return this.url_;
        }
        String get_im()
        {
            return this.category_;
        }
    }

    class shortfilm extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // cmm's dialog is opened here and closed by cancel_dialog in onPostExecute, so the two
            // calls must stay paired.
            cmm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("lan",params[0]));
            return cmm.executeWithNVP(cmm.SERVERADDR + "load_short_film.php", nm);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cmm.cancel_dialog();

            // A null reply shows the message and leaves the existing rows and adapter untouched.
            if (result == null) {
                Snackbar bar = Snackbar.make(layout, "Images Not Found", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED);
                bar.show();
            }
            else{
                try {
                    // The list is cleared before parsing. If parsing fails partway, the rows
                    // parsed so far are shown with a message.
                    item_list.clear();
                    JSONArray re = null;
                    re = new JSONArray(result);
                    for (int i = 0; i < re.length(); i++)
                    {
                        JSONObject json = re.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which stops the
                        // loop at that row.
                        String title = json.getString("title");
                        String image = json.getString("url");
                        String im = json.getString("image");
                        gallery_item row = new gallery_item();
                        row.set_gallery(title, image,im);
                        item_list.add(row);
                    }
                    // Setting the adapter again after each fetch makes the RecyclerView rebuild
                    // its rows from the updated item_list; no notify call is made.
                    rcView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The adapter is still attached here, so any rows parsed before the failure
                    // are shown.
                    rcView.setAdapter(adapter);
                    Snackbar.make(layout, "Images Not Found", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                }

            }
        }
    }
    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder>{
        List<gallery_item> gallery_item_list;
        Context context;
        /**
         * Set by animate to the last index it was given.
         */
        private int lastPosition = -1;
        card_adapter(List<gallery_item>gallery_item_, Context con)
        {
            this.gallery_item_list=gallery_item_;
            this.context=con;

        }
        @Override
        public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.short_film_item_list, parent, false);

            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder,  int position) {
            gallery_item item = gallery_item_list.get(position);
            // The font is loaded from the assets folder on every bind, by this exact file name.
            Typeface custom_font=Typeface.createFromAsset(getAssets(),"Melbourne regular basic.otf");
            holder.txt_galcate.setTypeface(custom_font);
            holder.txt_galcate.setText(item.get_title());
            final String image =item.get_image_();

            String text=item.get_title();
            aa=new AQuery(c);
            String im=item.get_im();
            // A non-empty image value is loaded as given. Otherwise a YouTube thumbnail address is
            // built from the row's url value, which is also what gets passed on as the video id.
            if (im.length()!=0)
            {
                aa.id(holder.gal_image).image(im);
            }
            else
            {
                aa.id(holder.gal_image).image("http://img.youtube.com/vi/"+image+"/0.jpg");
            }
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i=new Intent(getApplicationContext(),PlayVideoActivity.class);
                    // The row's url value is passed under the extra key V_ID.
                    i.putExtra("V_ID",image);
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return gallery_item_list.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_galcate;
            ImageView gal_image;
            CardView cardView;
            public ViewHolder(View itemView) {
                super(itemView);
                txt_galcate=(TextView)itemView.findViewById(R.id.gall_cate);
                // With no unit given, setTextSize uses scaled pixels.
                txt_galcate.setTextSize(20);
                gal_image=(ImageView)itemView.findViewById(R.id.gall_img);
                cardView=(CardView)itemView.findViewById(R.id.gallery_card);
                cardView.setBackgroundColor(Color.parseColor("#0e2e3c"));
                // Calls animate once for each row currently in the list, and each call restarts
                // the same slide-in on this new item view. With 5 rows, it starts 5 times and
                // lastPosition ends at 4.
                for (int i = 0; i < getItemCount(); i++) {
                    animate(itemView, i);
                }
            }

        }
        private void animate(View view, int position) {
            // Uses the platform's built-in slide-in-from-left animation.
            Animation animation = AnimationUtils.loadAnimation(context,android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }

    }
}
