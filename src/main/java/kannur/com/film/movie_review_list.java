/*
 * Shows a list of reviews for the title passed in the starting Intent. onCreate reads the "title"
 * extra, checks for a connected network and, if there is one, starts show_move_news, which posts
 * that title as "name" to the review script. The JSON array that comes back is turned into
 * kannur_news_item rows in news_list. Kannur_news_Adapter was built on news_list, and the adapter
 * is then attached to the ListView. Tapping a row opens review_feeds with that row's fields as
 * extras.
 */
package kannur.com.film;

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

public class movie_review_list extends AppCompatActivity{
    List<kannur_news_item> news_list;
    Context c;
    commonmethods cmm;
    ProgressDialog pdia;
    Parcelable state;
    /**
     * Set to the id of each parsed row in turn, so after parsing it holds the id of the last row
     * in the server's order.
     */
    String last_id;
    Bundle s;
    ListView movies_news_grid;
    Kannur_news_Adapter news_adapter;
    TextView heading;
    String name;
    @Override

    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_movie);
        movies_news_grid=(ListView)findViewById(R.id.movies_news_grid);
        heading=(TextView)findViewById(R.id.mm);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        heading.setText("Movie Review");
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
        // The adapter keeps the news_list reference itself, so rows that show_move_news adds later
        // appear once the adapter is attached to the list.
        news_adapter=new Kannur_news_Adapter(news_list,c);
        // The starting Intent must carry extras: its "title" value becomes the name sent to the
        // server, so which reviews load depends entirely on the caller.
        s=getIntent().getExtras();
        name=s.getString("title");
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only a connected active network starts the request. With no network the list stays empty
        // and only a toast is shown.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if( isConnected == true)
        {
            new show_move_news().execute(name);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "No Network connection", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar's up arrow arrives as android.R.id.home. Finishing the activity
            // returns the user to the screen that started it.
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
         * Holds one review row. set_news_value fills the six fields in argument order: image,
         * title, date, description, id, author.
         */
        String n_image,n_title,date,n_disc,id,au;
        void set_news_value(String g,String h,String i,String j,String k,String m)
        {
            n_image=g;
            n_title=h;
            date=i;
            n_disc=j;
            id=k;
            au=m;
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
        String get_id(){return id;}
        String get_author(){return au;}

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
            // Each row is a separate object and kannur_news_item keeps identity equality, so
            // indexOf finds the same object and returns the position itself.
            return news_lis.indexOf(getItem(position));
        }
        @Override
        public View getView(int position,  View convertView,  ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.movie_review_list, null);
            ImageView news_img=(ImageView)view.findViewById(R.id.img_news);
            TextView txt_title=(TextView)view.findViewById(R.id.news_title);
            TextView txt_author=(TextView)view.findViewById(R.id.author);
            txt_author.setVisibility(View.VISIBLE);
            AQuery aa=new AQuery(view);
            // Each row slides up from half the list's height. In a list 1000 px tall a row starts
            // 500 px below its place and reaches it after 800 ms.
            Animation animationY =new TranslateAnimation(0,0, parent.getHeight() /2,0);
            animationY.setDuration(800);
            view.startAnimation(animationY);
            kannur_news_item k_item=new kannur_news_item();
            k_item=news_lis.get(position);
            final String dt=k_item.get_news_date();
            final String title=k_item.get_news_title();
            final String dis=k_item.get_news_discription();
            final String image=k_item.get_news_image();
            // The author is what gets sent as the "id" extra, so the detail screen receives the
            // author rather than the row id.
            final String author=k_item.get_author();
            // AQuery loads the image value into the row's ImageView exactly as the server sent it,
            // with no folder prefix added.
            aa.id(R.id.img_news).image(image);
            txt_title.setText(title);
            txt_author.setText(author);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(c, review_feeds.class);
                    i.putExtra("id",author);
                    i.putExtra("img",image);
                    i.putExtra("date",dt);
                    i.putExtra("title",title);
                    // cate is always the fixed value "review" here, unlike news_movie, which
                    // passes each row's own category.
                    i.putExtra("cate","review");
                    i.putExtra("discription",dis);
                    c.startActivity(i);
                }
            });
            return view;
        }

    }
    class show_move_news extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shown here is closed at the start of onPostExecute, whether or not a
            // result came back.
            cmm.Show_dialog(movie_review_list.this);
        }
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("name",params[0]));
            // Posts the single pair name=<title> to the review script under cmm.SERVERADDR.
            // onPostExecute treats a null body as failure.
            return cmm.executeWithNVP(cmm.SERVERADDR+"load_admin_review_detail.php",nm);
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
                        String news_image = json.getString("img");
                        String news_name= json.getString("name");
                        String news_description= json.getString("comment").trim();
                        String news_date= json.getString("date");
                        String news_author=json.getString("author").trim();
                        // reorder "yyyy-mm-dd hh:mm:ss" into "dd-mm-yyyy"
                        String spit_dt=news_date;
                        // Only the part before the space is kept and its three dash-separated
                        // pieces are joined in reverse, so "a-b-c t" becomes "c-b-a" and the time
                        // is dropped.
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
                        row.set_news_value(news_image,news_name,news_date,news_description,last_id,news_author);
                        news_list.add(row);
                    }
                }catch(JSONException e)
                {
                    // A parse error stops the loop, but rows added before it stay in news_list and
                    // still show, because the adapter is attached below the catch.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Sorry something went wrong",Toast.LENGTH_SHORT).show();
                }
                // Attaching the adapter only after parsing is what makes the rows appear. This
                // runs after a full parse and after a partial one.
                movies_news_grid.setAdapter(news_adapter);
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Sorry something went wrong",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
