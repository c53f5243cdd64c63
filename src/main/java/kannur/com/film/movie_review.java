/*
 * Lists reviewed movies fetched from load_admin_review.php and lets the user pick one by name.
 * onCreate builds the list and its adapter. If a network is connected, it starts show_move_news
 * with the key "test" to fill the movie rows, and load_fname with the key "list" to fill the
 * autocomplete suggestions from the same script. Choosing a suggestion reloads the rows with that
 * name as the key, and emptying the search box reloads with "test". Each row shows an image, a
 * title and a review count; tapping a row opens movie_review_list with the title. news_list is
 * shared by the tasks and the adapter, so it is cleared and refilled in place rather than
 * replaced.
 */
package kannur.com.film;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

public class movie_review extends AppCompatActivity {
    ListView movies_news_grid;
    List<kannur_news_item> news_list;
    Kannur_news_Adapter news_adapter;
    ArrayList<String> film_name_list;
    commonmethods cmm;
    String last_id;
    ProgressDialog pdia;
    Context c;
    TextView heading;
    AutoCompleteTextView serach_song;
    Parcelable state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_review);
        movies_news_grid= (ListView)findViewById(R.id.movies_news_grid);
        heading=(TextView)findViewById(R.id.mm);
        serach_song=(AutoCompleteTextView)findViewById(R.id.autocomplte);
        // AutoCompleteTextView treats a threshold below 1 as 1, so suggestions appear from the
        // first typed character.
        serach_song.setThreshold(0);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        heading.setText("Movie Review");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // SRC_ATOP keeps the arrow's shape and replaces only its colour with the tint.
        Drawable upArrow =getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        c=this;
        cmm=new commonmethods();
        news_list=new ArrayList<kannur_news_item>();
        // The adapter wraps the same list instance that show_move_news refills, so it needs no
        // rebuilding between loads.
        news_adapter=new Kannur_news_Adapter(news_list,c);
        film_name_list=new ArrayList<String>();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Both tasks post to the same script but with different keys, and their results go to
            // different targets: the list rows and the suggestion names.
            new show_move_news().execute("test");
            new load_fname().execute("list");
        } else {
            Toast.makeText(getApplicationContext(), "No Network connection", Toast.LENGTH_SHORT).show();
        }
        serach_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key=(String)parent.getItemAtPosition(position);
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // Detaching the adapter blanks the list until show_move_news attaches it again
                    // after the load for the chosen name.
                    movies_news_grid.setAdapter(null);
                    new show_move_news().execute(key);
                }
                // This runs straight away, before the task started above has returned anything.
                news_adapter.notifyDataSetChanged();
            }
        });

        serach_song.setHintTextColor(Color.parseColor("#374a53"));
        serach_song.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty box triggers a reload, using the start-up key and skipping the
                // connectivity check. Typed characters send no request; suggestions are filtered
                // locally by the ArrayAdapter.
                if (s.length() == 0) {
                    new show_move_news().execute("test");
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
            // The up arrow simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Fetches the names offered as search suggestions.
     */
    class load_fname extends AsyncTask<String,Integer,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("name",params[0]));
            String url=cmm.SERVERADDR+"load_admin_review.php";
            String result = cmm.executeWithNVP(url,nm);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s!=null){
                try {
                    JSONArray jarr=new JSONArray(s);
                        // Clearing first keeps repeated loads from duplicating names. optString
                        // gives an empty string for a missing "f_name" instead of throwing, and a
                        // new ArrayAdapter is attached over the refreshed list each time.
                        film_name_list.clear();
                        for(int i=0;i<jarr.length();i++){
                            JSONObject job=jarr.getJSONObject(i);
                            film_name_list.add(job.optString("f_name"));
                        }
                    ArrayAdapter<String>  adpt = new ArrayAdapter<String>(movie_review.this, android.R.layout.simple_dropdown_item_1line, film_name_list);
                    serach_song.setAdapter(adpt);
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
     * Builds one row per kannur_news_item from the shared list and opens the review list for the
     * tapped movie.
     */
    public class Kannur_news_Adapter extends BaseAdapter {

        String str;
        String img;
        String dtp;
        List<kannur_news_item> news_lis;
        Context c;
        commonmethods cmm;
        public Kannur_news_Adapter(List<kannur_news_item> news, Context context) {
            news_lis = news;
            c = context;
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
            // kannur_news_item does not override equals, so indexOf matches by identity. Because
            // every row is a distinct instance, this returns the position itself.
            return news_lis.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            LayoutInflater ly = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused, so each row
            // plays its slide-in animation when it is built.
            View view = ly.inflate(R.layout.kannur_news_item, null);
            ImageView news_img = (ImageView) view.findViewById(R.id.img_news);
            final TextView txt_title = (TextView) view.findViewById(R.id.news_title);
            TextView txt_count = (TextView) view.findViewById(R.id.news_count);
            txt_count.setVisibility(View.VISIBLE);
            AQuery aa=new AQuery(view);
            // The row starts half the parent's height below its place and slides up to it over 800
            // ms.
            Animation animationY = new TranslateAnimation(0,0, parent.getHeight() / 2, 0);

            animationY.setDuration(800);
            view.startAnimation(animationY);
            kannur_news_item k_item = new kannur_news_item();
            k_item = news_lis.get(position);
            final String date = k_item.get_news_date();
            final String title = k_item.get_news_title();
            final String discription = k_item.get_news_discription();
            final String url = k_item.get_news_image();
            final String au = k_item.get_author();
            final String number = k_item.get_number();
            aa.id(R.id.img_news).image(url);
            txt_title.setText(title);
            // A count of "1" gives "1 Review"; any other value, e.g. "3", gives "3 Reviews".
            // number comes from the "nums" field and must be non-null here.
            if(number.equalsIgnoreCase("1")){
                txt_count.setText(number+" Review");
            }else{
                txt_count.setText(number+" Reviews");
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the title travels, under the "title" extra, to identify the movie on
                    // the next screen.
                    Intent i = new Intent(c, movie_review_list.class);
                    i.putExtra("title",title);
                    c.startActivity(i);
                }
            });
            return view;
        }
    }
    /**
     * Holds one movie row. set_news_value fills only the image, title, id and count, so the
     * description, author and date fields stay null.
     */
    public class kannur_news_item{
        String n_title ;
        String n_disc;
        String n_image;
        String au;
        String number;
        void set_news_value(String img,String titl,String id,String num){
            n_image=img;
            n_title=titl;
            this.id=id;
            number=num;
        }
        String get_news_discription(){
            return n_disc;
        }
        String get_news_image(){
            return n_image;
        }
        String get_news_title(){
            return n_title;
        }
        String get_news_date() {
            return date;
        }
        String get_id(){
            return id;
        }
        String get_author(){
            return au;
        }
        String get_number(){
            return number;
        }
        String id, date;
    }
    /**
     * Loads the movie rows for the given key from load_admin_review.php while the shared dialog is
     * shown, then attaches the adapter.
     */
    class show_move_news extends AsyncTask<String,Integer,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cmm.Show_dialog(movie_review.this);
        }
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair>  nm=new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("name",params[0]));
            String url=cmm.SERVERADDR+"load_admin_review.php";
            String result=cmm.executeWithNVP(url,nm);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cmm.cancel_dialog();
            if(result!=null){
                try {
                    JSONArray re = new JSONArray(result);
                    // The list is cleared only after the reply parses as an array, so a non-array
                    // reply leaves the old rows in place. A JSONException partway through keeps
                    // the rows parsed so far. last_id ends up holding the id of the last row.
                    news_list.clear();
                    for ( int i=0;i<re.length();i++){
                        JSONObject json=re.getJSONObject(i);
                        String news_image = json.getString("img");
                        String news_name=json.getString("name");
                        String news_num=json.getString("nums");
                        kannur_news_item row=new kannur_news_item();
                        last_id=json.getString("id");
                        row.set_news_value(news_image,news_name,last_id,news_num);
                        news_list.add(row);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Sorry something went wrong",Toast.LENGTH_SHORT).show();
                }
                // This runs whenever the reply is non-null, even after a parse error, and it
                // restores the adapter detached by a suggestion click.
                movies_news_grid.setAdapter(news_adapter);
            }
            else{
                Toast.makeText(getApplicationContext(),"Sorry something went wrong",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
