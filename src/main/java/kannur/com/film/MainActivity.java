/*
 * Runs the home screen: a grid of fifteen feature tiles, an image pager that advances by itself, a
 * scrolling news footer, a settings popup menu, and banner and interstitial ads. onCreate wires
 * the views and reads the stored name, number and verification state from the "mypref"
 * preferences. When online, it starts three AsyncTasks. gcm fetches a project number, registers
 * for push and hands the id to register, which records the outcome back into preferences. flahnew
 * fills the footer. load_pager refills the two pager lists, which RemindTask walks on a Timer
 * thread through runOnUiThread. Swipe-to-refresh reruns flahnew and load_pager, and the back key
 * asks before finishing.
 */
package kannur.com.film;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the pager's page-change listener in onCreate, so the three page callbacks below
 * receive its events.
 */
public class MainActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener,View.OnClickListener{
    /**
     * Activity context for dialogs, toasts, the grid adapter and connectivity lookups made inside
     * anonymous classes, where this would point at the inner object instead.
     */
    Context c=this;
    protected View view;
    GridView grid;
    TextView footer_text;
    /**
     * Loaded from an asset font in onCreate and applied to the footer and to every tile title in
     * home_adpter.
     */
    Typeface custom_font;
     Dialog dl;
    List<home_item> list;
    home_adpter h_adpt;
    /**
     * Helper for the server calls (SERVERADDR, executeWithNVP, executeWithOutNVP) and for the
     * loading dialog that load_pager opens and closes.
     */
    commonmethods cm;
    AQuery aa;
    Bundle s;
    /**
     * Next pager index that RemindTask moves to. It starts at 1 because item 0 is already showing,
     * and RemindTask resets it to 0 once it passes the list size.
     */
    int page = 1;
    /**
     * Replaced each time pageSwitcher runs, and onDestroy cancels only the current instance, so
     * the old timer must be cancelled before a new one is made, as RemindTask does.
     */
    Timer timer;
    ProgressDialog pdia;
    SharedPreferences sharedpreferences;
    /**
     * Set by gcm's onPostExecute from the server reply. It stays null when the reply is null or
     * fails to parse, and it is passed as is to GCMClientManager.
     */
    String PROJECT_NUMBER;
    /**
     * File name and keys for the one SharedPreferences store. After the register task, status_gcm
     * holds "register" or "notregister", and statestatusver is compared with "notverifiednumber".
     * The name and number keys are read in this class but never written here.
     */
    String mypreference = "mypref";
    String status = "status";
    String status_gcm = "gcm";
    String statestatusver = "statever";
    String statestatusvalue = "statevalue";
    String statususer_name = "username";
    String statusnumber = "number";
    String user_number;
    String user_name;

    ConnectivityManager con;
    NetworkInfo networkInfo;
    /**
     * Result of getDeviceID, which is "not available" when the telephony service returns null; it
     * is sent as the first register parameter.
     */
    String imei;
    // important for swaping data
    Handler handler;
    SwipeRefreshLayout swipeRefreshLayout;
    InterstitialAd adinterstitial;
    /**
     * Root view that every Snackbar network warning attaches to.
     */
    RelativeLayout layout;


    private ViewPager intro_images;
    /**
     * One indicator image per pager page, rebuilt by setUiPageViewController; dotsCount holds its
     * length.
     */
    private ImageView[] dots;
    private ViewPagerAdapter mAdapter;
    private LinearLayout pager_indicator;
    private int dotsCount;
    /**
     * Parallel lists of film names and image URLs, where index i of each describes pager page i.
     * load_pager clears and refills both together, so their lengths stay equal, and RemindTask
     * reads the URL list's size to know when to wrap.
     */
    ArrayList<String> array_f_name;
    ArrayList<String> array_url_data;

    /**
     * Order matters here. The pager and its Timer start before any data arrives, and preferences
     * are read before the menu and account checks use them. The tile list is filled before the
     * adapter is attached, and network tasks start only if the connection snapshot shows a link.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        grid = (GridView) findViewById(R.id.all_);
        swipeRefreshLayout =(SwipeRefreshLayout)findViewById(R.id.swap);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        layout = (RelativeLayout)findViewById(R.id.layout_activity);

        // pager......
        intro_images = (ViewPager) findViewById(R.id.pager_introduction);
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        array_url_data = new ArrayList<String>();
        array_f_name = new ArrayList<String>();

        // The adapter receives both lists while they are still empty; load_pager fills these same
        // list objects later and then calls notifyDataSetChanged.
        mAdapter = new ViewPagerAdapter(MainActivity.this,array_url_data,array_f_name);
        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        intro_images.setOnPageChangeListener(this);
        // Starts paging every 4 seconds at once; until load_pager fills the lists, RemindTask
        // keeps wrapping back to item 0.
        pageSwitcher(4);
        custom_font = Typeface.createFromAsset(getAssets(),
                "Melbourne regular basic.otf");
        cm = new commonmethods();
        s = getIntent().getExtras();
        con=(ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // networkInfo is captured here for onCreate and the gcm callback; the grid and the menu's
        // account item read it again at click time, and the feedback and refresh paths query the
        // service themselves.
        networkInfo=con.getActiveNetworkInfo();
        // h_adpt shares this list object, so the tiles added further down appear once the grid
        // gets the adapter.
        list = new ArrayList<home_item>();
        h_adpt = new home_adpter(c, list);
        aa = new AQuery(this);
        // Created on the main thread, so refreshers posted to it later run on the UI thread.
        handler = new Handler();
        ActionBar actionBar = getSupportActionBar();
        // ORs in DISPLAY_SHOW_CUSTOM so the existing display options are kept while custom views
        // become visible.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

        ImageView imageView = new ImageView(actionBar.getThemedContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        layoutParams.rightMargin = 2;
        imageView.setLayoutParams(layoutParams);
        // This ImageView is replaced a few lines below, when the inflated action_bar_home view
        // becomes the custom view; the settings button comes from that later view.
        actionBar.setCustomView(imageView);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        final View cusrtomview = getLayoutInflater().inflate(R.layout.action_bar_home, null);
        actionBar.setCustomView(cusrtomview);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        // advertisement


        AdView adview = (AdView)findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        // The banner request is sent before the connectivity check, so it goes out even when
        // offline.
        adview.loadAd(adRequest1);

        // Offline at start: the dialog's OK finishes the activity, but onCreate keeps running
        // below while the dialog is open.
        if(networkInfo!=null && networkInfo.isConnected()){

        }else{

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to connect.Please check that you are connected to the Internet and try again.\n \n Please reboot your phone if your connection problem persists");
            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            });
            builder.show();
        }
        // The interstitial is shown from onAdLoaded as soon as its ad arrives, with isLoaded
        // checked once more before show.
        adinterstitial = new InterstitialAd(this);
        adinterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        adinterstitial.loadAd(adRequest);
        adinterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if(adinterstitial.isLoaded()){
                    adinterstitial.show();
                }
            }
        });

    // Later checks read these keys from the same "mypref" file; the push registration sends
    // user_number, so it stays null when no number was ever stored.
    sharedpreferences =getSharedPreferences(mypreference,MODE_PRIVATE);
    if(sharedpreferences.contains(statusnumber)){
        String ff=sharedpreferences.getString(statusnumber,"");
        user_number=sharedpreferences.getString(statusnumber,"");
    }

    // Settings button inside the custom action bar; each tap builds a new PopupMenu anchored to
    // it.
    final ImageView imageView_setting=(ImageView)cusrtomview.findViewById(R.id.setting);
    imageView_setting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PopupMenu popup = new PopupMenu(MainActivity.this,imageView_setting);
            popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Every path returns true, so the menu treats each item as handled; ids not
                    // listed in the switch reach the same return.
                    switch (item.getItemId()) {
                        case R.id.share:
                            shareit();
                            break;
                        case R.id.action_settings:
                            // Re-queried at click time, which also updates the shared field that
                            // the gcm callback checks later.
                            networkInfo=con.getActiveNetworkInfo();
                            if(networkInfo!=null && networkInfo.isConnected()){
                                Intent i = new Intent(getApplicationContext(),myaccount.class);
                                startActivity(i);
                            }else{
                                Snackbar   bar = Snackbar.make(layout,"Check your Network connection",
                                        Snackbar.LENGTH_LONG);
                                bar.show();

                            }


                            break;

                        case R.id.fav:
                         Intent i = new Intent(getApplicationContext(),Fav_page.class);
                            startActivity(i);
                            break;

                        case R.id.about:
                            Intent i1 = new Intent(getApplicationContext(),About.class);
                            startActivity(i1);
                            break;
                        case R.id.feedback:
                            // A new Dialog is built on each Feedback tap and kept in dl so the
                            // submit listener can dismiss it.
                            dl =new Dialog(MainActivity.this);
                            dl.setContentView(R.layout.send_feed);
                            // getIdentifier returns 0 when no titleDivider id exists, and the null
                            // check below covers a lookup that finds no view.
                            int divierId = dl.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                            View titleDivider = dl.findViewById(divierId);
                            if (titleDivider != null)
                                titleDivider.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dl.setTitle(null);
                            final EditText ed_msg =(EditText)dl.findViewById(R.id.contact_us_query);
                            Button but_sub =(Button)dl.findViewById(R.id.contact_us_ok);
                            but_sub.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                        // Read when Send is pressed rather than in onCreate;
                                        // send_feedback posts contact_no under the "email" key.
                                        String  name=sharedpreferences.getString(statususer_name,"");
                                        String contact_no=sharedpreferences.getString(statusnumber,"");
                                    String msg=ed_msg.getText().toString();
                                    ed_msg.setError(null);
                                    // Whitespace-only input counts as empty: "   " trims to length
                                    // 0, so it gets the field error and nothing is sent.
                                    if(msg.trim().length()==0){
                                        ed_msg.setError("Add Your Feedback..");
                                    }else{
                                        ConnectivityManager cm=(ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
                                        NetworkInfo networkInfo=cm.getActiveNetworkInfo();
                                        if (networkInfo!=null && networkInfo.isConnected()){
                                            // name and contact_no are read from the preferences
                                            // now, "" when the name or number is missing.
                                            new send_feedback().execute(name.trim(),contact_no.trim(),msg.trim());
                                            // The dialog closes and the text is cleared right
                                            // after the task starts, before the server replies;
                                            // send_feedback shows any reply.
                                            dl.dismiss();
                                            ed_msg.setText("");
                                        }else{

                                            Toast.makeText(c, "check your Net-connection",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                            dl.show();
                            break;

                        case R.id.rate:
                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            // Tries the store app's market: URI first. If no activity handles it,
                            // startActivity throws ActivityNotFoundException, and the same package
                            // id is then opened as an https store page.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            break;
                        case R.id.disclaimer:
                            Intent discaimer = new Intent(getApplicationContext(),disclamer.class);
                            startActivity(discaimer);
                            break;
            }
            return true;
            }
            });
            popup.show();
            }
        });

        // A stored empty name and a missing name key both open myaccount, but only the missing-key
        // case also shows the toast. Any other value is kept in user_name.
        if(sharedpreferences.contains(statususer_name)){
            if((sharedpreferences.getString(statususer_name,"")).equalsIgnoreCase("")){
                Intent i = new Intent(getApplicationContext(),myaccount.class);
                startActivity(i);
            }else{

                user_name=sharedpreferences.getString(statususer_name,"");
            }
        }else{
            Intent i = new Intent(getApplicationContext(),myaccount.class);
            startActivity(i);
            Toast.makeText(getApplicationContext(),"Please Add Your Name",Toast.LENGTH_LONG).show();
        }

        // An unverified number replaces this screen with register; finish() only marks the
        // activity as finishing, so the rest of onCreate still runs.
        if(sharedpreferences.contains(statestatusver)){
            if((sharedpreferences.getString(statestatusver,"")).equalsIgnoreCase("notverifiednumber")){
                Intent j = new Intent(getApplicationContext(),kannur.com.film.register.class);
                MainActivity.this.finish();
                startActivity(j);
            }
        }
        // Marquee scrolling runs only while the TextView is selected, so setSelected(true) starts
        // it without moving focus there.
        footer_text = (TextView) findViewById(R.id.footer);
        footer_text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        footer_text.setFocusable(true);
        footer_text.setTypeface(custom_font);
        footer_text.setSelected(true);
		/*
		 * DEVICE_IMEI
		 */
        TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Read once here and later passed to register as the device identifier.
        imei = getDeviceID(teleManager);

        // Checks the snapshot taken near the top of onCreate, not a fresh query.
        if(networkInfo!=null && networkInfo.isConnected()){
            new gcm().execute();
            new flahnew().execute();
            new load_pager().execute();

        }else{
            footer_text.setText("Ooops.. No Network connection  ....Ooops.. No Network connection  ");
        }

        // Tile order fixes each tile's grid position, and both the click switch and home_adpter's
        // colour chain key on that position (0 is Show Time, 14 is Book My Ticket). Inserting or
        // reordering a tile means updating all three places.
        home_item it = new home_item();
        it.set_value("Show Time", R.drawable.show);
        list.add(it);
        home_item it1 = new home_item();
        it1.set_value("Theaters Around Me", R.drawable.theater);
        list.add(it1);
        home_item it3 = new home_item();
        it3.set_value("Movies", R.drawable.movie_preview);
        list.add(it3);
        home_item it4 = new home_item();
        it4.set_value("User Reviews", R.drawable.review);
        list.add(it4);
        home_item it5 = new home_item();
        it5.set_value("Top Ten Movies", R.drawable.top_ten);
        list.add(it5);

        home_item it6 = new home_item();
        it6.set_value("Movie News", R.drawable.news);
        list.add(it6);

        home_item it7 = new home_item();
        it7.set_value("Short Films", R.drawable.short_film);
        list.add(it7);

        home_item it8 = new home_item();
        it8.set_value("Album Songs", R.drawable.album_song_);
        list.add(it8);

        home_item it9 = new home_item();
        it9.set_value("Movie Reviews", R.drawable.movie_review);
        list.add(it9);

        home_item it10 = new home_item();
        it10.set_value("Movie Trailers", R.drawable.main_trailer);
        list.add(it10);

        home_item it11 = new home_item();
        it11.set_value("Upcoming Movies", R.drawable.upcoming);
        list.add(it11);

        home_item it12 = new home_item();
        it12.set_value("Movie Gallery", R.drawable.main_gallery);
        list.add(it12);

        home_item it13 = new home_item();
        it13.set_value("Movie Songs", R.drawable.about);
        list.add(it13);

        home_item it14 = new home_item();
        it14.set_value("Song Lyrics", R.drawable.song);
        list.add(it14);

        home_item it15 = new home_item();
        it15.set_value("Book My Ticket", R.drawable.book_my);
        list.add(it15);


        grid.setAdapter(h_adpt);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                // Re-queried on each tap so every tile checks the current connection; the result
                // is also left in the shared field.
                networkInfo=con.getActiveNetworkInfo();
                // position is the index in the tile list built above. For example, 2 is "Movies"
                // and opens Review_page, while 3 is "User Reviews" and opens Review.
                switch (position) {
                    case 0:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),Show_time.class);
                            startActivity(i);
                            // overridePendingTransition must follow startActivity directly to
                            // apply the slide animation to this switch.
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                        }else{
                            Snackbar   bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }


                        break;

                    case 1:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(), Theatres_around_me.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                        }else{
                            Snackbar   bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }



                        break;

                    case 2:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),Review_page.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                        }else{
                            Snackbar   bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }


                        break;

                    case 3:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),Review.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                        }else{
                            Snackbar bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }


                        break;

                    case 4:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),Top_ten.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                        }else{
                            Snackbar  bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }


                        break;

                    case 5:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),news_movie.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                        }else{
                            Snackbar  bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }


                        break;

                    case 6:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),short_filim.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);

                        }else{
                            Snackbar  bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }
                        break;


                    case 7:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),album_songs.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);

                        }else{
                            Snackbar bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }


                        break;

                    case 8:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),movie_review.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);

                        }else{
                            Snackbar   bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }


                        break;

                    case 9:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),Movie_Trailer.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);

                        }else{

                            Snackbar   bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();
                        }


                        break;

                    case 10:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),Up_comingMovies.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);

                        }else{
                            Snackbar bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }

                        break;

                    case 11:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),Movie_Gallery.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);

                        }else{
                            Snackbar  bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }

                        break;

                    case 12:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),MovieSong.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                        }else{
                            Snackbar bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }

                        break;

                    case 13:

                        if(networkInfo!=null && networkInfo.isConnected()){
                            Intent i = new Intent(getApplicationContext(),Movie_lyrics.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
                        }else{
                            Snackbar bar = Snackbar.make(layout,"Check your Network connection",
                                    Snackbar.LENGTH_LONG);
                            bar.show();

                        }

                        break;

                    case 14:

                        // This tile skips the connection check because it only shows an
                        // informational dialog, whose OK cancels it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AppCompatAlertDialogStyle01);
                        builder.setMessage("This Feature will be activated soon. Apologize the delay in service. " +
                                "Thank you. Team ReelHub");
                        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                        break;

                }
            }
        });


    }

    /**
     * Sends a fixed text/plain message through the system chooser. Any exception from starting it
     * is caught and dropped, so a failed share does nothing visible.
     */
    private void shareit() {
        try { final Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            String sAux = " Wonderful app for movie lovers :: A lot of features :: ReelHub :: Install Free from  https://play.google.com/store/apps/details?id=kannur.com.film";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Share It"));
        } catch (Exception e) {
        }
    }

    /**
     * Builds one dot per pager page, in place of an earlier load's dots, and marks the first as
     * selected; with an empty adapter dots[0] throws, so this must only run once at least one page
     * exists.
     */
    private void setUiPageViewController() {
        pager_indicator.removeAllViews();

        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i]
                    .setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // setMargins takes pixels: 4 on the left and right of each dot, none above or below.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    public void onClick(View v) {

    }

    /**
     * The pager calls here because onCreate registered the activity, but none of the three
     * callbacks acts, so the dots keep the state setUiPageViewController gave them.
     */
    @Override
    public void onPageSelected(int position) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * scheduleAtFixedRate with delay 0 runs the first RemindTask at once, then every seconds*1000
     * ms; an argument of 4 gives 4000 ms. Each call makes a new Timer and overwrites the field, so
     * callers cancel the previous one first.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer(); // At this line a new Thread will be created
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period in milliseconds
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the page timer's thread, which would otherwise keep firing and hold this activity.
        timer.cancel();
    }

    // this is an inner class...
    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // As the TimerTask run on a seperate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            runOnUiThread(new Runnable() {
                public void run() {

                    // With 3 images the ticks go: page 1, 2 and 3 show items 1, 2 and 3. Then page
                    // 4 > 3 cancels the timer, shows item 0, sets page to 0 and starts a new
                    // timer, whose first tick runs at once. With an empty list, 1 > 0 holds on the
                    // first tick, so paging alternates between this reset and item 0.
                    if (page > array_url_data.size()) {
                        intro_images.setCurrentItem(0);
                        timer.cancel();
                        page = 0;
                        pageSwitcher(4);
                    } else {
                        intro_images.setCurrentItem(page++);
                    }
                }
            });

        }
    }

    /**
     * Asks before leaving. YES removes status_gcm, so the next gcm run treats the push id as
     * unregistered and calls register again. NO only cancels the dialog.
     */
    void backpressed() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
        alertDialog.setTitle("Leave Application");

        alertDialog.setMessage("Are you sure you want to leave the application");

        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if(sharedpreferences.contains(status_gcm)){

                            SharedPreferences.Editor editor = sharedpreferences.edit();

                            editor.remove(status_gcm);
                            // commit writes synchronously, so the removal is stored before the
                            // activity finishes.
                            editor.commit();

                        }
                        MainActivity.this.finish();
                        MainActivity.this.finish();

                    }
                });

        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Switches on event.getKeyCode(), which names the same key as keyCode. Only back does more
     * than log: it opens the leave dialog. Returning false for every key reports the event as not
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.e("result", "KEYCODE_VOLUME_UP");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.e("result", "KEYCODE_VOLUME_DOWN");
                break;
            case KeyEvent.KEYCODE_HOME:
                Log.e("result", "KEYCODE_HOME");
                break;
            case KeyEvent.KEYCODE_BACK:
                Log.e("result", "KEYCODE_BACK");
                backpressed();

                break;
            case KeyEvent.KEYCODE_MENU:
                Log.e("result", "KEYCODE_MENU");
                break;
            default:
                Log.e("result", "null");
                break;
        }
        return false;
    }
    /**
     * Every phone-type branch returns the same id, so the switch never changes the result; the
     * only change made is replacing a null from getDeviceId with "not available".
     */
    String getDeviceID(TelephonyManager phonyManager) {

        String id = phonyManager.getDeviceId();
        if (id == null) {
            id = "not available";
        }

        int phoneType = phonyManager.getPhoneType();
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                return id;

            case TelephonyManager.PHONE_TYPE_GSM:
                return id;

            case TelephonyManager.PHONE_TYPE_CDMA:
                return id;

            case TelephonyManager.PHONE_TYPE_SIP:
                return id;

            default:
                return id;
        }
    }
    /**
     * Posts refreshers to the handler made in onCreate instead of running it inline; the handler
     * exists before any swipe can happen.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        public void onRefresh() {
            handler.post(refreshers);
        }
    };
    /**
     * Writes the bitmap as PNG, where quality 100 has no effect, into profile.jpg in the
     * app-private imageDir, replacing any earlier file. It returns the directory path, not the
     * file path, so readers must append "profile.jpg". Write errors are printed and the path is
     * still returned.
     */
    String saveToInternalStorage(Bitmap bitmapImage) {

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);

            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directory.getAbsolutePath();
    }
    /**
     * Shows the spinner, drops any other queued copy of itself, then after 130 ms checks the
     * network and restarts flahnew and load_pager. The spinner turns off in that same delayed
     * step, right after the tasks start, not when they finish.
     */
    private Runnable refreshers = new Runnable(){
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
            handler.removeCallbacks(refreshers);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager cm=(ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo=cm.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        new flahnew().execute();
                        new load_pager().execute();
                    } else {
                        Snackbar  bar = Snackbar.make(layout, "Check your Network connection",
                                Snackbar.LENGTH_LONG);
                        bar.show();
                    }

                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 130);
        }
    };
    /**
     * Grid adapter over the tile list. It holds the list object passed in onCreate and uses the
     * outer custom_font for titles.
     */
    class home_adpter extends BaseAdapter {

        List<home_item> list;
        Context c;

        public home_adpter(Context c_, List<home_item> list_value) {
            list = list_value;
            c = c_;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * home_item does not override equals, so lastIndexOf matches by identity. Each tile object
         * is added once, so this returns the position itself, e.g. 4 for "Top Ten Movies".
         */
        @Override
        public long getItemId(int position) {
            return list.lastIndexOf(getItem(position));
        }

        /**
         * Inflates a new item view on every call and ignores convertView, so no state from another
         * row has to be reset. Background colour is chosen by position, not by tile name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            TextView txt_title = (TextView) view.findViewById(R.id.title);
            txt_title.setTypeface(custom_font);
            // Positions 1, 9 and 14 share one background and are the only ones that also set the
            // title's text colour.
            if (position == 0) {
                view.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#00384f")));
            } else if (position == 1) {
                txt_title.setTextColor(Color.parseColor("#00384f"));
                view.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#c0cdd5")));
            } else if (position == 2) {
                view.setBackgroundDrawable(new ColorDrawable(Color

                        .parseColor("#809ca7")));
            } else if (position == 3) {
                view.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#27566a")));
            } else if (position == 4) {
                view.setBackgroundDrawable(new ColorDrawable(Color

                        .parseColor("#809ca7")));

            } else if (position == 5) {
                view.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#4d7485")));
            } else if (position == 6) {

                view.setBackgroundDrawable(new ColorDrawable(
                        Color.parseColor("#809ca7")));
            } else if (position == 7) {
                view.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#00364e")));
            } else if (position == 8) {
                view.setBackgroundDrawable(new ColorDrawable(Color

                        .parseColor("#27566a")));

            } else if (position == 9) {
                txt_title.setTextColor(Color.parseColor("#00384f"));
                view.setBackgroundDrawable(new ColorDrawable(Color

                        .parseColor("#c0cdd5")));

            } else if (position == 10) {

                view.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#27566a")));

            } else if (position == 11) {
                view.setBackgroundDrawable(new ColorDrawable(Color

                        .parseColor("#4d7485")));

            } else if (position == 12) {
                view.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#27566a")));
            } else if (position == 13) {
                view.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#4d7485")));
            } else if (position == 14) {
                txt_title.setTextColor(Color.parseColor("#00384f"));
                view.setBackgroundDrawable(new ColorDrawable(Color

                        .parseColor("#c0cdd5")));

            }

            // Names with a branch get a line break for the two-line tile. Matching ignores case,
            // so "Upcoming Movies" matches "upcoming Movies" and shows "upcoming\nMovies". "Movie
            // News" matches no branch and is shown as stored through the else.
            home_item item = new home_item();

            item = list.get(position);
            String ss = item.get_name();
            if (ss.equalsIgnoreCase("Show Time")) {
                txt_title.setText("Show\nTime");
            } else if (ss.equalsIgnoreCase("Book my ticket")) {
                txt_title.setText("Book my\nticket");
            } else if (ss.equalsIgnoreCase("Movies")) {
                txt_title.setText("Movies");
            } else if (ss.equalsIgnoreCase("User Reviews")) {
                txt_title.setText("User \n Reviews");
            } else if (ss.equalsIgnoreCase("Theaters Around Me")) {
                txt_title.setText("Theaters\nAround Me");
            } else if (ss.equalsIgnoreCase("Top Ten Movies")) {
                txt_title.setText("Top Ten\nMovies");
            } else if (ss.equalsIgnoreCase("Movie Trailers")) {
                txt_title.setText("Movie \nTrailers");
            } else if (ss.equalsIgnoreCase("upcoming Movies")) {
                txt_title.setText("upcoming\nMovies");
            } else if (ss.equalsIgnoreCase("Movies News")) {
                txt_title.setText("Movies\nNews");
            } else if (ss.equalsIgnoreCase("Movie Gallery")) {
                txt_title.setText("Movie\nGallery");
            } else if (ss.equalsIgnoreCase("Movie Songs")) {
                txt_title.setText("Movie\nSongs");
            } else if (ss.equalsIgnoreCase("Song Lyrics")) {
                txt_title.setText("Song\nLyrics");
            } else if (ss.equalsIgnoreCase("Short Films")) {
                txt_title.setText("Short\nFilms");
            } else if (ss.equalsIgnoreCase("Album Songs")) {
                txt_title.setText("Album\nSongs");
            } else if (ss.equalsIgnoreCase("Movie Reviews")) {
                txt_title.setText("Movie\nReviews");
            } else {
                txt_title.setText(item.get_name());
            }

            img.setImageResource(item.get_img());
            return view;
        }
    }

    /**
     * Holder for a tile's label and drawable resource id, filled through set_value.
     */
    class home_item {
        String name;
        int image;

        void set_value(String nme, int img) {
            name = nme;
            image = img;
        }

        String get_name() {
            return name;
        }

        int get_img() {
            return image;
        }
    }
    /**
     * Fetches the push project number in the background, then starts registration with
     * GCMClientManager on the UI thread. On success it hands the id to register, unless
     * preferences already say "register".
     */
    class gcm extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();

            // Runs on the background thread; a null return is handled in onPostExecute.
            String res=cm.executeWithOutNVP(cm.SERVERADDR+"gcm_project_id.php");
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result!=null ){
                try {
                    JSONArray jarr =new JSONArray(result);
                    // Each entry overwrites PROJECT_NUMBER, so with several entries the last one
                    // wins.
                    for(int i=0;i<jarr.length();i++){
                        JSONObject job =jarr.getJSONObject(i);
                        String project_number =job.getString("project_number");
                        PROJECT_NUMBER=project_number;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when the result was null or unparsable; PROJECT_NUMBER then keeps its
            // earlier value, which is null on the first run.
            final GCMClientManager pushClientManager = new GCMClientManager(MainActivity.this, PROJECT_NUMBER);
            pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
                @Override
                public void onSuccess(String registrationId, boolean isNewRegistration) {

                    Log.d("Registration id", registrationId);
                    //send this registrationId to your server

                    if(sharedpreferences.contains(status_gcm)){
                        // Registers again when the stored state is anything but "register", e.g.
                        // "notregister" after a rejected attempt; an absent key takes the same
                        // action below. networkInfo here is the shared field, not a fresh query.
                        if(!(sharedpreferences.getString(status_gcm,"")).equalsIgnoreCase("register")){
                            if(networkInfo != null && networkInfo.isConnected()){
                                new register().execute(imei,registrationId,user_number);
                            }

                        }

                    }else{
                        if(networkInfo != null && networkInfo.isConnected()){
                            new register().execute(imei,registrationId,user_number);
                        }

                    }

                }

                @Override
                public void onFailure(String ex) {
                    super.onFailure(ex);
                }
            });
        }
    }
    /**
     * Loads the footer news. A null reply shows a toast. Otherwise each entry overwrites the
     * footer, so only the last title remains, written twice with two spaces between.
     */
    class flahnew extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();

            String res=cm.executeWithOutNVP(cm.SERVERADDR+"flash_news.php");
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {

                Toast.makeText(
                        getApplicationContext(),
                        "Ooops.. something went wrong please try again..",
                        Toast.LENGTH_LONG).show();

            } else {
                try {
                    JSONArray jarr = new JSONArray(result);
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject job = jarr.getJSONObject(i);
                        String news_title = job.getString("title");
                        // getString throws JSONException when project_number is missing, which
                        // ends the loop before that entry's title is set.
                        String project_number=job.getString("project_number");
                        footer_text.setText(news_title+"  "+news_title);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Shows cm's loading dialog before the request and closes it in onPostExecute, whether or not
     * a reply came.
     */
    class load_pager extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(MainActivity.this);
        }
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            String res=cm.executeWithOutNVP(cm.SERVERADDR+"pager_loding_upcomingmovies.php");
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closed first, so the dialog goes away even when the reply is null or fails to parse.
            cm.cancel_dialog();
            if(result!=null ){
                try {
                    // The reply is parsed before the lists are cleared, so a reply that is not a
                    // JSON array leaves the current pages in place.
                    JSONArray jarr =new JSONArray(result);
                    array_url_data.clear();
                    array_f_name.clear();

                    // getString makes f_name and image required. A missing key throws before that
                    // entry's two add calls, so both lists keep the same length, but later entries
                    // and the adapter notification are skipped.
                    for(int i=0;i<jarr.length();i++){
                        JSONObject job =jarr.getJSONObject(i);
                        String f_name =job.getString("f_name");
                        String url =job.getString("image");

                        array_f_name.add(job.optString("f_name"));
                        array_url_data.add(job.optString("image"));
                    }

                    mAdapter.notifyDataSetChanged();
                    // The guard keeps setUiPageViewController away from an empty adapter. A reply
                    // of [] empties both lists, notifies the adapter and skips rebuilding the
                    // dots.
                    if (mAdapter.getCount() > 0) setUiPageViewController();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Posts imei, push id and number, taken in that order as params 0 to 2, and records the
     * outcome under status_gcm.
     */
    class register extends AsyncTask<String, Integer, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList <NameValuePair>nm =new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("imei",params[0]));
            nm.add(new BasicNameValuePair("regid",params[1]));
            nm.add(new BasicNameValuePair("number",params[2]));
            String res=cm.executeWithNVP(cm.SERVERADDR+"registergcm_new.php",nm);
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // String.valueOf logs "null" for a missing reply instead of throwing.
            Log.e("result",String.valueOf(s));

            if(s!=null ){
                // Only a trimmed, case-insensitive "updated" or "insert" counts as success. Any
                // other non-null text stores "notregister". A null reply leaves the stored state
                // unchanged, so the next gcm run tries again.
                if(s.trim().equalsIgnoreCase("updated") || s.trim().equalsIgnoreCase("insert")){
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(status_gcm,"register");
                    editor.commit();

                }else {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(status_gcm,"notregister");
                    editor.commit();

                }
            }
        }
    }
    /**
     * Posts the feedback while a progress dialog shows, kept in the pdia field from onPreExecute
     * until onPostExecute.
     */
    class send_feedback extends AsyncTask<String, Intent, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new ProgressDialog is made for each send; pdia always refers to the latest one.
            pdia=new ProgressDialog(MainActivity.this);
            pdia.setMessage("Message sending..");
            pdia.show();
        }
        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("name",params[0]));
            // The second value, the stored contact number, is posted under the "email" key.
            nm.add(new BasicNameValuePair("email",params[1]));
            try {
                // Only the message is URL-encoded, so "good app" becomes "good+app". UTF-8 is
                // always supported, so the catch is not expected to run; if it did, the message
                // pair would be left out.
                nm.add(new BasicNameValuePair("message",URLEncoder.encode(params[2],"UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String res=cm.executeWithNVP(cm.SERVERADDR+"send_feedback.php",nm);
            return res;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdia.dismiss();


            // Calling equalsIgnoreCase on the literal means a null reply just skips the dialog.
            // Only "ok", in any case, shows the thank-you dialog; any other reply shows nothing.
            if("ok".equalsIgnoreCase(result)){
                AlertDialog.Builder alb =new AlertDialog.Builder(c);
                alb.setTitle("Message sent");
                alb.setMessage("Thank you for contacting us . Your Message has been received. We will get back to you soon .\n\n  Admin\n ReelHub");
                alb.setNegativeButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alb.show();
            }
        }

    }
}
