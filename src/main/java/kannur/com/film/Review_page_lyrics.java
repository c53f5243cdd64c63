/*
 * Lists the song lyrics of one film and opens a detail screen for the row the user taps. onCreate
 * reads the film name from the "fname" extra, builds an empty list and an adapter bound to it, and
 * starts a background request that posts the name as "film" to a server script. On a JSON array
 * reply, each row becomes an item appended to that shared list, and the adapter is attached only
 * after the loop. A reply of the text "null" shows a snackbar instead.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Review_page_lyrics extends AppCompatActivity {
    Context c=this;
    LinearLayout layout;
    commonmethods cmm;
    /**
     * Shared by the adapter and the task: the task appends rows and the adapter reads them, so it
     * must exist before the adapter is built.
     */
    List<item> lyrics_list;
    ListView list_lyrics;
    Bundle s;
    reviews_and_Lyrics adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_page_lyrics);
        layout=(LinearLayout)findViewById(R.id.layout);
        list_lyrics=(ListView)findViewById(R.id.list_lyrics);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        cmm=new commonmethods();

        s=getIntent().getExtras();
        String fname=s.getString("fname");

        lyrics_list=new ArrayList<>();

        // The adapter holds this same list but is not attached to the list view until the task
        // finishes.
        adapter=new reviews_and_Lyrics(lyrics_list,c);

        new load_lyrics().execute(fname);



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
     * Adapter over the shared item list; each row shows only the title and carries all five values
     * into the detail screen on tap.
     */
    class reviews_and_Lyrics extends BaseAdapter{
        List<item> item_list;
        Context c;

        reviews_and_Lyrics(List<item> list, Context value){
            this.item_list=list;
            this.c=value;
        }

        @Override
        public int getCount() {
            return item_list.size();
        }

        @Override
        public Object getItem(int position) {
            return item_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // item does not override equals, so indexOf matches by identity; each row is a
            // distinct object, so the id equals the position.
            return this.item_list.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each call inflates a fresh row view with no parent, so convertView is not used.
            View v = inflater.inflate(R.layout.review_lyrics,null);
            TextView txt_title,txt_discription;
            txt_title=(TextView)v.findViewById(R.id.textView_title);
            txt_discription=(TextView)v.findViewById(R.id.textView_discr);

            item itm = new item();

            itm = item_list.get(position);

            txt_title.setText(itm.get_title());

            // Copied into finals so the click listener keeps this row's values rather than reading
            // the list later.
            final String title=itm.get_title();
            final String dis= itm.get_discription();
            final String singer=itm.get_singer();
            final  String music=itm.get_music();
            final String lyr= itm.get_lyricist();

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(getApplicationContext(), Lyrics_page_view.class);
                    i.putExtra("title",title);
                    i.putExtra("dis",dis);
                    i.putExtra("singer",singer);
                    i.putExtra("music",music);
                    i.putExtra("lyr",lyr);
                    startActivity(i);
                }
            });

            return v;
        }
    }


    /**
     * Plain holder for one lyrics row; set_lyrics_value takes title, description, singer, music,
     * lyricist in that order, which differs from the field declaration order.
     */
    class item{
        String title,dis,music,lyricist,singer;

        void set_lyrics_value(String t,String d,String s,String m,String l){
            title=t;
            dis=d;
            singer=s;
            music=m;
            lyricist=l;
        }

        String get_title(){
            return title;
        }
        String get_discription(){
            return dis;
        }
        String get_singer(){
            return singer;
        }
        String get_music(){
            return  music;
        }
        String get_lyricist(){
            return  lyricist;
        }
    }
    class  load_lyrics extends AsyncTask<String,Integer,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is closed first thing in onPostExecute, before the reply is
            // checked.
            cmm.Show_dialog( Review_page_lyrics.this );

        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm=new ArrayList<>(  );
            nm.add( new BasicNameValuePair( "film",params[0] ) );
            // The raw reply text is handed to onPostExecute unchanged.
            String re=cmm.executeWithNVP( cmm.SERVERADDR+"load_lyrics_list.php",nm );

            return re;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute( s );
            cmm.cancel_dialog();

            // The server sends the literal text "null" when there are no lyrics. A null result,
            // for example a failed request, is not equal to that text. It reaches the JSONArray
            // constructor instead, and the catch below says the load went wrong.
            if ("null".equals(s)){
                Snackbar bar= Snackbar.make( layout,"No Lyrics List Avilable",Snackbar.LENGTH_LONG )
                        .setActionTextColor( Color.RED );
                bar.show();

            }else{
                try {
                    JSONArray re=new JSONArray(s);
                    // A new item is created for every row, so each entry in the list is a separate
                    // object.
                    item row = null;
                    for (int i =0;i<re.length();i++){
                        JSONObject job=re.getJSONObject( i );
                        String  title=job.getString( "title" );
                        String discription=job.getString( "description" );
                        String singer=job.getString( "singer" );
                        String music= job.getString( "music" );
                        // A row missing any of these keys makes getString throw. Rows already
                        // added stay in the list and show, with a message.
                        String lyricist= job.getString( "lyricist" );

                        row = new item();
                        row.set_lyrics_value(title,discription,singer,music,lyricist);
                        lyrics_list.add(row);
                    }
                    // Attaching after the loop shows all rows at once; an empty array attaches an
                    // empty list with no message.
                    list_lyrics.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The adapter is attached here too, so rows parsed before the error still
                    // appear.
                    list_lyrics.setAdapter(adapter);
                    Toast.makeText(c, "oops something went wrong", Toast.LENGTH_LONG).show();
                }
            }

        }
    }


}
