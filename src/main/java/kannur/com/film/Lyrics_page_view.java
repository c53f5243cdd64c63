/*
 * Shows one song's details, which arrive as Intent extras: title, description, singer, music and
 * lyricist. onCreate sets up the action bar with a tinted back arrow and loads a banner ad. It
 * then fills the text views and hides each credit line whose value is empty. The floating button
 * shares the description text through the system chooser, and the action bar's home button closes
 * the screen.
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

public class Lyrics_page_view extends AppCompatActivity {
    Bundle extras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyrics_fab);
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The drawable is tinted with SRC_ATOP, so the arrow keeps its shape but takes the
        // arrow_ash colour.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        AdView adview = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adview.loadAd(adRequest1);

        // The launching Intent must carry all five string extras, and singer, music and lyr must
        // be non-null, because equalsIgnoreCase is called on them below.
        extras = getIntent().getExtras();

        String title = extras.getString("title");
        String dis = extras.getString("dis");
        String singer = extras.getString("singer");
        String music = extras.getString("music");
        String lyr = extras.getString("lyr");
        TextView txt_title= (TextView) findViewById(R.id.lyrics_title);
        TextView txt_dis= (TextView) findViewById(R.id.lyrics_dis);
        TextView txt_singer= (TextView) findViewById(R.id.lyrics_Singer);
        TextView txt_music= (TextView) findViewById(R.id.lyrics_music);
        TextView txt_lyrics= (TextView) findViewById(R.id.lyrics_lyr);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // The description is copied into a final local so that the anonymous click listener can
        // capture it.
        final String url=dis;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The shared text is the description, a newline, and then a fixed line that
                    // ends with the store link.
                    String sAux = url+"\nShared from  Cinepalm:: Install free from "
                                                        + "https://play.google.com/store/apps/details?id=kannur.com.film"   ;
                    i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                    // The chooser offers every app that accepts text/plain; an exception thrown
                    // while starting it is caught and ignored, so the tap then does nothing.
                    startActivity(Intent.createChooser(i, "Share it"));
                } catch(Exception e) {
                }
            }
        });

        txt_title.setText(title);
        txt_dis.setText(dis);
        // An empty value hides the whole line. For example, singer "" sets the singer view to
        // GONE; its "Singer ::" text is still set below but is never shown.
        if (singer.equalsIgnoreCase("")){
            txt_singer.setVisibility(View.GONE);
        }
        if (music.equalsIgnoreCase("")){
            txt_music.setVisibility(View.GONE);
        }
        if (lyr.equalsIgnoreCase("")){
            txt_lyrics.setVisibility(View.GONE);
        }
        txt_singer.setText("Singer ::"+singer);
        txt_music.setText("Music ::"+music);
        txt_lyrics.setText("Lyricist ::"+lyr);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button reports android.R.id.home, and finishing returns to the
            // previous screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
