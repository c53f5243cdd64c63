/*
 * Shows one news item passed in through intent extras: date, title, the HTML description converted
 * to plain text, and a header image. The image URL is a category folder chosen from the "cate"
 * extra joined with the "img" file name, loaded through AQuery. A floating button shares the title
 * and raw description as plain text through the system chooser, and the up arrow closes the
 * screen.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class News_feeds extends AppCompatActivity{
    Context c=this;
    ImageView display_img;
    TextView txt_date,txt_title,txt_discript;
    Bundle s;
    /**
     * str holds the category folder URL for the image; url holds the text shared by the button.
     */
    String id,str,url,title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_view);

        display_img=(ImageView)findViewById(R.id.display_img);
        txt_date=(TextView)findViewById(R.id.display_date);
        txt_discript=(TextView)findViewById(R.id.display_dis);
        txt_title=(TextView)findViewById(R.id.display_title);


        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final AdView adview=(AdView)findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest1);

        s=getIntent().getExtras();
        // AQuery bound to this activity, used below to load the header image.
        AQuery aa=new AQuery(this);
        s=getIntent().getExtras();

        id=s.getString("id");
        String date=s.getString("date").trim();
        title=s.getString("title").trim();
        String dis=s.getString("discription").trim();
        String imgs=s.getString("img");
        String check_cate=s.getString("cate");
        // Html.fromHtml drops the markup for display; the share text below uses the raw
        // description, markup included.
        String descriptions= Html.fromHtml(dis).toString();

        // Share text: title, blank line, raw description, a divider line and an install note.
        url=title+"\n \n"+dis+"\n:::::::::::::::::::::::::::::::::::::::::::::::::::::\nShared from CinePalm:: "+"Install from  https://play.google.com/store/apps/details?id=kannur.com.film";

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String sAux = url;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                    // createChooser makes the user pick the target app each time; any exception is
                    // caught and ignored, leaving the screen as it was.
                    startActivity(Intent.createChooser(sendIntent, "Share it"));


                } catch (Exception e) {
                }

            }
        });


        txt_date.setText("Posted On :"+date);

        txt_title.setText(title);
        txt_discript.setText(descriptions);

        // equalsIgnoreCase, so "Film" and "FILM" both pick the film folder.
        if(check_cate.equalsIgnoreCase("kannur")){
            str="http://www.newsportal.example/images/news/kannur/";
        }
        else if(check_cate.equalsIgnoreCase("featured")){
            str="http://www.newsportal.example/images/news/featured/";
        }
        else if(check_cate.equalsIgnoreCase("film")){
            str="http://www.newsportal.example/images/news/film/";
        }
        else if(check_cate.equalsIgnoreCase("technical")){
            str="http://www.newsportal.example/images/news/technical/";
        }
        else if(check_cate.equalsIgnoreCase("auto")){
            str="http://www.newsportal.example/images/news/auto/";
        }
        else if(check_cate.equalsIgnoreCase("university")){
            str="http://www.newsportal.example/images/news/university/";
        }
        // The two true flags turn on AQuery's memory and file caching, and 0.6875 sets the view's
        // height to that fraction of its width, e.g. 220 pixels tall for a 320-pixel-wide view.
        aa.id(R.id.display_img).image(str+imgs,true,true,0,0,null,0,0.6875f);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
