/*
 * Shows one review's title, author and text taken from the intent extras and loads a banner ad. A
 * floating button shares the review text, with a separator and an attribution line appended,
 * through the system share chooser.
 */
package kannur.com.film;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class admin_review_share extends AppCompatActivity {
Bundle s;
    /**
     * url holds the share text, which is built once in onCreate and reused on every click.
     */
    String url,dis;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_share);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow =
                getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.fab_share);
        // Requires the starting intent to carry extras; the keys match those put by admin_review.
        s = getIntent().getExtras();
       String str = s.getString("data");
        String auther=s.getString("auther");
        String title=s.getString("title");
        TextView text_details=(TextView)findViewById(R.id.text_details);
        TextView  review_title=(TextView)findViewById(R.id.reviewtitle);
        TextView review_auther=(TextView)findViewById(R.id.auther);
        review_title.setText(title);
        review_auther.setText(auther);
        text_details.setText(str);
        AdView adview = (AdView) findViewById(R.id.adView);
        // A default ad request, loaded into the banner.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adview.loadAd(adRequest1);
         // The review body is followed by a separator line and a fixed attribution line.
         url=str+"\n:::::::::::::::::::::::::::::::::::::::::::::::::::::" +
                "\nShared from CinePalm:: Install from  https://play.google.com/store/apps/details?id=kannur.com.film";

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while launching the share is caught and ignored, so a failure
                // leaves the screen unchanged with no message.
                try {
                    // ACTION_SEND with text/plain, wrapped in a chooser so the user picks the
                    // target app each time.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String sAux = url;
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Share it"));
                } catch (Exception e) { }
            }
        });
    }
    /**
     * The up arrow closes this screen and returns to the review list.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
