package kannur.com.film;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id comes in the "V_ID" extra, in a WebView on YouTube's embed
 * page for that id.
 */
public class PlayVideoActivity extends AppCompatActivity {
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video);
        web = (WebView) findViewById(R.id.video_web);
        // The embed page runs its player in JavaScript.
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("V_ID"));
    }

    // Pausing the WebView stops the video's sound when the screen is left.
    @Override
    protected void onPause() {
        web.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        web.onResume();
    }
}
