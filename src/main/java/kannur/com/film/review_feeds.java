/*
 * Shows one review handed in through the launching Intent's extras and lets the user share it as
 * plain text. onCreate styles the action bar with a tinted back arrow and loads a banner ad. It
 * then reads the "id", "date", "title", "discription" and "img" extras. The description is
 * rendered from HTML for display, while the raw text goes into the share message kept in url. The
 * floating button sends that message through a system chooser, the "id" value is shown as the
 * courtesy line, and the picture is fetched with AQuery.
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

public class review_feeds extends AppCompatActivity {
    ImageView display_img;
    TextView txt_date,txt_title,txt_discript,cc;
    String url;
    Bundle s;
    Context c=this;
    String title,id,str;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_movie);
        display_img=(ImageView)findViewById(R.id.display_img);
        txt_date=(TextView)findViewById(R.id.display_date);
        txt_discript=(TextView)findViewById(R.id.display_dis);
        txt_title=(TextView)findViewById(R.id.display_title);
        cc=(TextView)findViewById(R.id.courtesy);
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
        AdView adview = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adview.loadAd(adRequest1);
        s=getIntent().getExtras();
        AQuery aa=new AQuery(this);
        s=getIntent().getExtras();
        // The date, title and discription extras are required: their values are trimmed directly,
        // so each key must be present in the Intent.
        id=s.getString("id");
        String date=s.getString("date").trim();
         title=s.getString("title").trim();
        String dis=s.getString("discription").trim();
        String imgs=s.getString("img");
        String cate=s.getString("cate");
        // Html.fromHtml strips markup for the on-screen text only; the share message built next
        // uses the raw description dis.
        String descriptions= Html.fromHtml(dis).toString();
          // The share text is the title, the id value and the raw description separated by blank
          // lines, followed by a divider and a fixed footer line.
          url=title +"\n \n"+
                id +"\n \n"+
                dis+
                 "\n:::::::::::::::::::::::::::::::::::::::::::::::::::::\n" +
                 "Shared from CinePalm::"+
                " Install from  https://play.google.com/store/apps/details?id=kannur.com.film";

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure starting the chooser is caught and ignored, so the tap then has no
                // visible effect.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");

                    String sAux =url;
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Share it"));

                } catch (Exception e) {

                }
            }
        });
        txt_date.setText("Posted On :" + date);
        txt_title.setText(title);
        txt_discript.setText(descriptions);
        str="";
        cc.setVisibility(View.VISIBLE);
        cc.setText("Courtesy  : "+id);
        // With str empty, the URL is the img extra unchanged; AQuery is asked to use its memory
        // and file caches, and the 0.6875 ratio sizes the view's height to 11/16 of its width.
        aa.id(R.id.display_img).image(str+imgs, true, true, 0, 0, null, 0, 0.6875f);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // android.R.id.home is the up arrow enabled above; finishing returns to the previous
            // screen rather than opening a new one.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
