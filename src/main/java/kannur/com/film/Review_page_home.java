/*
 * Shows a film's summary screen: the poster from a URL passed in the intent, plus a background
 * request that posts the film name and a mode string to a server script. The reply fills the
 * review text, rating stars, a theatre-count or release-date line, director, cast, language and
 * the counts on each button. onCreate reads the extras, starts the task and wires the buttons,
 * which open other screens with the film name. The task's onPostExecute runs on the UI thread; it
 * first stores the last reply row in fields and then writes them to the views. The trailer and
 * songs buttons pass counts from those fields, so a tap before the reply arrives passes null.
 */
package kannur.com.film;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Review_page_home extends AppCompatActivity {

    Context c=this;
    ScrollView layout;
    AQuery aa;
    commonmethods cmm;
    String img_url;
    /**
     * fanme and function come from the intent extras; function picks between a release-date line,
     * when it is "up", and a theatre-count line for any other value.
     */
    String fanme,cat_name,function,r_date;
    /**
     * Filled from the server reply; theater_no and therter_no are both read from the same "no"
     * key, and only theater_no is shown.
     */
    String rate,comments_no,review,theater_no,songs_no,trailer_no,photo_gal_no,lyrics_no, therter_no;
    TextView  but_comments, but_admin_review, txt_review,txt_theater, but_songs, but_trailer,  but_lyrics, but_gallery;
    Bundle s;
    Bundle bundle;
    RatingBar rateing;
    ImageView img;
    Float ratt;
    TextView txt_director,txt_starring,txt_language;
    String director,starring,language;
    RecyclerView rView;
    TextView txt_film;
    Dialog dl;
    private LinearLayoutManager lLayout;



    /**
     * Review count for the admin review button, read from the "a_no" key.
     */
    String a_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrolling_review);

        layout=(ScrollView)findViewById(R.id.scroll_layout);
        txt_film = (TextView) findViewById(R.id.p_fname);
        txt_review = (TextView) findViewById(R.id.p_review);
        txt_theater=(TextView)findViewById(R.id.p_theater_no);
        rateing = (RatingBar) findViewById(R.id.p_review_rating);
        img= (ImageView) findViewById(R.id.p_image_view);
        aa=new AQuery(this);
        but_comments = (TextView) findViewById(R.id.but_comments);
        but_songs= (TextView) findViewById(R.id.but_songs_);
        but_trailer=(TextView) findViewById(R.id.but_trailer);
        but_lyrics=(TextView)findViewById(R.id.but_lyrics);
        but_admin_review=(TextView)findViewById(R.id.but_admin_review);
        but_gallery=(TextView)findViewById(R.id.but_gallery);
        txt_director=(TextView)findViewById(R.id.director);
        txt_starring=(TextView)findViewById(R.id.starring);
        txt_language=(TextView)findViewById(R.id.language);

        cmm=new commonmethods();

        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);



        // If the activity is started without extras, getExtras returns null and the getString call
        // below throws.
        s=getIntent().getExtras();
        fanme=s.getString("f_name");
        img_url=s.getString("image_url");
        function=s.getString("fun");

        // The film name and mode arrive in the task as params[0] and params[1]; it posts them
        // under the keys "f_name" and "fun".
        new load_film_from_theatrres().execute(fanme, function);

        but_lyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(), Review_page_lyrics.class);
                i.putExtra("fname",fanme);
                startActivity(i);
            }
        });

        but_admin_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(c, movie_review_list.class);
                i.putExtra("title", fanme);
                c.startActivity(i);
            }
        });



        but_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(getApplicationContext(), Movie_gallery_Main_01.class);
                i.putExtra("cate_name",fanme);
                i.putExtra("title",fanme);
                startActivity(i);
            }
        });

        // Trailer and songs open the same screen; only the "fun" value ("trai" or "song") and the
        // count passed under "no" differ.
        but_trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(), Movie_Trailer_view.class);
                i.putExtra("f_name",fanme);
                i.putExtra("img",img_url);
                i.putExtra("no",trailer_no);
                i.putExtra("fun","trai");
                startActivity(i);
            }
        });

        but_songs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(), Movie_Trailer_view.class);
                i.putExtra("f_name",fanme);
                i.putExtra("img",img_url);
                i.putExtra("no",songs_no);
                i.putExtra("fun","song");
                startActivity(i);
            }
        });
        // The title comes straight from the extra, so it shows before the server replies.
        txt_film.setText(fanme);

        but_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(getApplication(), Review_comments_replay.class);
                i.putExtra("fname",fanme);
                i.putExtra("image_url",img_url);
                startActivity(i);
            }
        });
        // AQuery fetches the poster from img_url into the image view; the server's image value
        // plays no part here.
        aa.id(R.id.p_image_view).image(img_url);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity and returns to whatever screen started it.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Loads the film's details off the UI thread; params are the film name and the mode string.
     */
    class load_film_from_theatrres extends AsyncTask<String,String,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute closes the dialog on every outcome.
            cmm.Show_dialog( c );
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm=new ArrayList<>(  );
            nm.add( new BasicNameValuePair( "f_name",params[0] ) );
            nm.add( new BasicNameValuePair( "fun",params[1] ) );

            // onPostExecute treats a null return as a connection failure and any other text as a
            // JSON array of rows.
            return cmm.executeWithNVP( cmm.SERVERADDR+"Load_review_home.php",nm );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute( result );
            cmm.cancel_dialog();
            if (result!=null){
                try{
                    JSONArray jarr= new JSONArray( result );
                    // Each row overwrites the same fields, so with several rows only the last one
                    // shows. With an empty array every field stays null.
                    for(int i=0;i< jarr.length();i++){
                        JSONObject job= jarr.getJSONObject( i );
                        // getString throws when a key is absent, so each row needs every key read
                        // here, including image, or the catch shows the error toast.
                        job.getString( "image" );
                        rate= job.getString( "rating" );
                        comments_no= job.getString( "comments" );
                        review= job.getString( "review" );
                        theater_no=job.getString( "no" );
                        songs_no= job.getString( "nosong" );
                        trailer_no= job.getString( "tr_no" );
                        photo_gal_no= job.getString( "po" );
                        lyrics_no= job.getString( "ly" );
                        therter_no= job.getString( "no" );

                        director= job.getString("director");
                        starring= job.getString("starring");
                        language=job.getString("language");
                        a_no=job.getString("a_no");

                        r_date=job.getString( "r_date" );
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText( getApplicationContext(),"oops something went wrong",Toast.LENGTH_LONG ).show();
                }
            }else{
                Toast.makeText( getApplicationContext(),"please check your connection",Toast.LENGTH_LONG ).show();
            }
            // r_date is the last key read from a row, so it is still null after a failed request,
            // an empty reply or a row missing a key: the views keep their defaults.
            if (r_date==null) return;


            // With mode "up" the line shows the release date, e.g. r_date "2018-05-04" gives
            // "Releasing date : 2018-05-04"; an empty date gives the not-declared message.
            if(function.equalsIgnoreCase( "up" )){
                if(r_date.equalsIgnoreCase( "" )){
                    txt_theater.setText("Releasing date not declared yet");
                }else{
                    txt_theater.setText( "Releasing date : "+r_date );
                }

            }
            else{
                // A count of "0" shows the not-showing text; any other value, e.g. "12", gives "12
                // Theatres Showing <film> in Kerala" and makes the line open the theatre list for
                // this film.
                if(theater_no.equalsIgnoreCase("0"))
                {
                    txt_theater.setText(fanme+" Not Showing in any  Theatres "  );

                }else{
                    txt_theater.setText(theater_no+" Theatres Showing "+fanme+" in Kerala" );
                    txt_theater.setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick( View v )
                        {
                            Intent i = new Intent( getApplicationContext(), Theater_list.class );
                            i.putExtra( "fname", fanme );
                            startActivity( i );
                        }
                    } );
                }


            }

            txt_review.setText( review );

            // getString returns the text "null" for a JSON null, so both that and an empty value
            // show as 0 on the button; the same rule holds for each count below.
            if (comments_no.equalsIgnoreCase( "null" )||comments_no.equalsIgnoreCase( "" )){
                but_comments.setText( "0"+"\nComments" );
            }else{
                but_comments.setText( comments_no+"\nComments" );
            }

            if ( trailer_no.equalsIgnoreCase( "null" )|| trailer_no.equalsIgnoreCase( "" )){
                but_trailer.setText( "0"+"\nTrailer" );
            }else{
                but_trailer.setText( trailer_no+"\nTrailer" );
            }
            if (songs_no.equalsIgnoreCase( "null" )|| songs_no.equalsIgnoreCase( "" )){
                but_songs.setText( "0"+"\nsongs" );
            }else{
                but_songs.setText( songs_no+"\nsongs" );
            }
            if (lyrics_no.equalsIgnoreCase( "null" )||lyrics_no.equalsIgnoreCase( "" )){
                but_lyrics.setText( "0"+"\nLyrics" );
            }else{
                but_lyrics.setText( lyrics_no+"\nLyrics" );
            }
            if (photo_gal_no.equalsIgnoreCase( "null" )|| photo_gal_no.equalsIgnoreCase( "" )){
                but_gallery.setText( "0"+"\nGallery" );
            }else{
                but_gallery.setText( photo_gal_no+"\nGallery" );
            }
            // A rating such as "3.5" fills 3.5 stars; layer 2 of the bar's layered drawable is the
            // filled-star layer, tinted orange here.
            if(!rate.equalsIgnoreCase( "" )){
                rateing.setRating( Float.parseFloat( rate ) );
                LayerDrawable stars = (LayerDrawable) rateing.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#ffa12d"), PorterDuff.Mode.SRC_ATOP);
            }
            else{
                // With no rating, every star is filled but tinted grey, so the bar reads as
                // unrated.
                rateing.setRating( Float.parseFloat( "5.0" ) );
                LayerDrawable stars = (LayerDrawable) rateing.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#c4c3c3"), PorterDuff.Mode.SRC_ATOP);
            }

            // Empty values leave whatever text the layout gives these views.
            if(!director.equalsIgnoreCase( "" )){
                txt_director.setText( director.trim() );
            }
            if(!starring.equalsIgnoreCase( "" )){
                txt_starring.setText( starring.trim() );
            }
            if(!language.equalsIgnoreCase( "" )){
                txt_language.setText( language.trim() );
            }
            if(a_no==null ){
                but_admin_review.setText("0"+"\nReview");
            }
            else{
                // The count and label are split over two lines, e.g. "4\nReview".
                but_admin_review.setText(a_no+"\nReview");
            }



        }
    }
}
