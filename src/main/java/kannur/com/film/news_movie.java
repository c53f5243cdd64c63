/*
 * Shows a film news list that grows as the user scrolls. onCreate starts show_move_news for the
 * first page when a network is connected. A scroll listener then starts update_move_Scroll for
 * later pages, sending the id of the last row loaded so far. Both tasks parse a JSON array into
 * kannur_news_item rows, append them to the shared news_list and record the last id in last_id, so
 * each page request builds on the one before. userScrolled and pageLoading gate the scroll loads,
 * and state carries the scroll position across the adapter reset that follows each page.
 */
package kannur.com.film;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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

@SuppressLint("NewApi")
public class news_movie extends AppCompatActivity {
    List<kannur_news_item> news_list;
    Context c;
    commonmethods cmm;
    ProgressDialog pdia;
    /**
     * Scroll position saved just before a page request and restored after the adapter is set
     * again.
     */
    Parcelable state;
    /**
     * Id of the most recently parsed row. It is the value sent as last_id when the next page is
     * requested.
     */
    String last_id;
    ListView movies_news_grid;
    Kannur_news_Adapter news_adapter;
    /**
     * Becomes true only on a touch scroll and is cleared when a page load starts, so each load
     * needs a fresh touch.
     */
    Boolean userScrolled=false;
    /** Set while a page request is out, so a second scroll does not ask for the same page. */
    Boolean pageLoading=false;
    @Override

    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_movie);
        movies_news_grid=(ListView)findViewById(R.id.movies_news_grid);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //set the back arrow in the color you want
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        c=this;
        cmm=new commonmethods();
        news_list=new ArrayList<kannur_news_item>();
        news_adapter=new Kannur_news_Adapter(news_list,c);
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if( isConnected == true)
        {
            // The name pair carries the literal text "name" here, not a value taken from the
            // Intent.
            new show_move_news().execute("name");
        }
        else
        {
            Toast.makeText(getApplicationContext(), "No Network connection", Toast.LENGTH_SHORT).show();
        }

        movies_news_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // remember that the user started a touch scroll
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // Fling and idle states leave the flag unchanged, so a fling that follows a
                    // touch still counts.
                    userScrolled = true;
                }

            }

            // onScroll also fires on layout changes and during flings. Requiring userScrolled
            // means that reaching the end without a touch scroll loads nothing.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {



                // when the user has scrolled to the end of the list, load the next items
                if (userScrolled && !pageLoading && (firstVisibleItem + visibleItemCount == totalItemCount)) {

                    // End test: with 10 rows, first visible 6 and 4 visible, 6 + 4 == 10, so the
                    // next page is requested. Both flags change before the task starts, so further
                    // onScroll calls that arrive meanwhile are ignored.
                    userScrolled = false;
                    pageLoading = true;

                    // Saved before the request because onPostExecute calls setAdapter, which puts
                    // the list back at the top. Restoring this returns the user to the same place.
                    state = movies_news_grid.onSaveInstanceState();
                    // last_id is the id of the last row parsed so far. It stays null if no page
                    // has loaded yet.
                    new update_move_Scroll().execute(last_id);
                }
            }
        });

    }
    //menu listener
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow arrives as android.R.id.home, and finishing returns to the previous
            // screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //array list items

    public class kannur_news_item{
        /**
         * Holds one news row. set_news_value takes its fourth argument as the category and its
         * fifth as the description, the order both tasks pass them in.
         */
        String n_image,n_title,date,n_disc,cate,id;
        void set_news_value(String g,String h,String i,String k,String j,String l)
        {
            n_image=g;
            n_title=h;
            date=i;
            cate=k;
            n_disc=j;
            id=l;
        }
        String get_news_discription()
        {
            return n_disc;
        }
        String get_news_image()
        {
            return n_image;
        }
        String get_news_title()
        {
            return n_title;
        }
        String get_news_date() {return  date;}
        /**
         * Returns the category string, not an image. getView uses it to choose the image folder.
         */
        String get_news_cate_image(){return cate;}
        String get_id(){return id;}

    }

    //arrayList adapter


    public class Kannur_news_Adapter extends BaseAdapter{
        List<kannur_news_item> news_lis;
        Context c;
        String img,str,dtp;
        commonmethods cmm;
        public Kannur_news_Adapter(List<kannur_news_item> news,Context val)
        {
            news_lis=news;
            c=val;
            cmm = new commonmethods();
        }


        @Override
        public int getCount() {
            return news_lis.size();
        }

        @Override
        public Object getItem(int position) {
            return news_lis.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are distinct objects with identity equality, so this returns the position
            // itself.
            return news_lis.indexOf(getItem(position));
        }
        @Override
        public View getView(int position,  View convertView,  ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.kannur_news_item, null);
            ImageView news_img=(ImageView)view.findViewById(R.id.img_news);
            TextView txt_title=(TextView)view.findViewById(R.id.news_title);
            // Rows slide up from half the list's height over 800 ms. In a list 1000 px tall that
            // means 500 px.
            Animation animationY =new TranslateAnimation(0,0, parent.getHeight() /2,0);
            animationY.setDuration(800);
            view.startAnimation(animationY);
            kannur_news_item k_item=new kannur_news_item();
            k_item=news_lis.get(position);
            final String check_cate=k_item.get_news_cate_image();
            final String dt=k_item.get_news_date();
            final String title=k_item.get_news_title();
            final String dis=k_item.get_news_discription();
            final String image=k_item.get_news_image();
            final String id=k_item.get_id();

            // The category picks one of six image folder prefixes, compared without regard to
            // case.
            if(check_cate.equalsIgnoreCase("kannur"))
            {
                str="http://www.cinesite.example/images/news/kannur/";
            }
            else if(check_cate.equalsIgnoreCase("featured"))
            {
                str="http://www.cinesite.example/images/news/featured/";
            }
            else if(check_cate.equalsIgnoreCase("film"))
            {
                str="http://www.cinesite.example/images/news/film/";
            }
            else if(check_cate.equalsIgnoreCase("technical"))
            {
                str="http://www.cinesite.example/images/news/technical/";
            }
            else if(check_cate.equalsIgnoreCase("auto"))
            {
                str="http://www.cinesite.example/images/news/auto/";
            }
            else if(check_cate.equalsIgnoreCase("university"))
            {
                str="http://www.cinesite.example/images/news/university/";
            }

            AQuery aa=new AQuery(view);
            img=k_item.get_news_image().trim();
            // A blank or whitespace-only image name shows the no_image background instead of
            // loading anything. Otherwise the trimmed name is appended to the chosen prefix, for
            // example the film folder prefix followed by a.jpg.
            if(img.trim().length()==0)
            {
                news_img.setBackgroundResource(R.drawable.no_image);
            }
            else {
                aa.id(R.id.img_news).image(str + k_item.get_news_image().trim());
            }
            // The title is trimmed for display, but the untrimmed value goes into the extras
            // below.
            txt_title.setText(k_item.get_news_title().trim());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(c, News_feeds.class);
                    // The extras carry the bare image name rather than the prefixed URL, along
                    // with the row's own category as cate.
                    i.putExtra("id",id);
                    i.putExtra("img",image);
                    i.putExtra("date",dt);
                    i.putExtra("title",title);
                    i.putExtra("cate",check_cate);
                    i.putExtra("discription",dis);
                    c.startActivity(i);
                }
            });
            return view;
        }

    }

    /**
     * Loads the page after last_id. Unlike show_move_news it opens no progress dialog, so nothing
     * covers the list during paging.
     */
    class update_move_Scroll extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("last_id",params[0]));
            // Posts last_id to the update script. The body is parsed with the same field names as
            // the first page.
            return cmm.executeWithNVP("http://www.cinesite.example/cine_app/filmnews_update.php",nm);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cleared first, so the parse path below, including a JSON error, also leaves scroll
            // loading available again.
            pageLoading=false;
            // A failed page is dropped silently, with no dialog or toast. The flags are
            // cleared, so a new touch scroll retries with the same last_id.
            if(result==null)
            {
                return;
            }
            try{
                JSONArray re=new JSONArray(result);
                for(int i=0;i<re.length();i++)
                {
                    JSONObject json = re.getJSONObject(i);
                    String news_image = json.getString("image");
                    String news_category = json.getString("category");
                    String news_date= json.getString("date");
                    // reorder "yyyy-mm-dd hh:mm:ss" into "dd-mm-yyyy"
                    String spit_dt=news_date;
                    // The date part's three dash-separated pieces are reversed, so "a-b-c t"
                    // becomes "c-b-a".
                    String[] parts=spit_dt.split(" ");
                    String part1 = parts[0];
                    String  part2 = parts[1];
                    spit_dt=part1;
                    parts=spit_dt.split("-");
                    String d1=parts[0];
                    String d2=parts[1];
                    String d3=parts[2];
                    news_date = d3+"-"+d2+"-"+d1;
                    String news_name= json.getString("title");
                    String news_description= json.getString("description");
                    // last_id advances row by row, so after the loop, or after a parse error, it
                    // holds the id of the last row that reached this step.
                    last_id=json.getString("id");
                    kannur_news_item row=new kannur_news_item();
                    row.set_news_value(news_image,news_name,news_date,news_category,news_description,last_id);
                    news_list.add(row);
                }
            }catch(JSONException e)
            {
                // A parse error keeps the rows already added and shows nothing to the user.
                e.printStackTrace();
            }
            // setAdapter puts the list back at the top, and restoring state right after returns it
            // to the position saved in onScroll. An empty page still goes through this reset.
            movies_news_grid.setAdapter(news_adapter);
            movies_news_grid.onRestoreInstanceState(state);

        }

    }
    class show_move_news extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute cancels it, which happens before the result
            // is checked.
            cmm.Show_dialog(news_movie.this);
        }
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("name",params[0]));
            // Requests the first page. last_id is filled while parsing, so scroll paging can only
            // continue from this page.
            return cmm.executeWithNVP("http://www.cinesite.example/cine_app/film_news.php",nm);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cmm.cancel_dialog();
            if(result!=null)
            {
                try{
                    JSONArray re=new JSONArray(result);
                    for(int i=0;i<re.length();i++)
                    {
                        JSONObject json = re.getJSONObject(i);
                        String news_image = json.getString("image");
                        String news_category = json.getString("category");
                        String news_name= json.getString("title");
                        // The description is trimmed here, while update_move_Scroll stores it
                        // untrimmed.
                        String news_description= json.getString("description").trim();
                        String news_date= json.getString("date");
                        // reorder "yyyy-mm-dd hh:mm:ss" into "dd-mm-yyyy"
                        String spit_dt=news_date;
                        String[] parts=spit_dt.split(" ");
                        String part1 = parts[0];
                        String  part2 = parts[1];
                        spit_dt=part1;
                        parts=spit_dt.split("-");
                        String d1=parts[0];
                        String d2=parts[1];
                        String d3=parts[2];
                        news_date = d3+"-"+d2+"-"+d1;
                        kannur_news_item row=new kannur_news_item();
                        last_id=json.getString("id");
                        row.set_news_value(news_image,news_name,news_date,news_category,news_description,last_id);
                        news_list.add(row);
                    }
                }catch(JSONException e)
                {
                    // A parse error here is only logged. The toast appears only for a null result.
                    e.printStackTrace();
                }
                // The adapter is attached after the first page, and each later page sets it again
                // in update_move_Scroll.
                movies_news_grid.setAdapter(news_adapter);
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Sorry something went wrong",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
