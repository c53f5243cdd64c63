/*
 * Lists film names that have lyrics and lets the user narrow the list by picking a film from an
 * autocomplete box; tapping a name opens Review_page_lyrics for that film. When a network is
 * connected, onCreate starts load_fname to fill the suggestions and runs movie_lyrics_ with an
 * empty key to fill the list. Picking a suggestion reruns movie_lyrics_ with that name, and
 * clearing the box reruns it with an empty key. Both tasks post to server scripts and read the
 * f_name field of each object in the JSON array reply.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movie_lyrics extends AppCompatActivity {

    /**
     * Holds the activity as a context for use inside the listeners, where this would refer to the
     * listener.
     */
    Context c=this;
    ListView list;
    AutoCompleteTextView auto_lyrics;
    commonmethods cm;
    /**
     * item backs the ListView and is refilled on each movie_lyrics_ run; film_name_list backs the
     * autocomplete suggestions.
     */
    ArrayList<String> item,film_name_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_lyrics);
        list=(ListView)findViewById(R.id.list_lys);
        auto_lyrics=(AutoCompleteTextView)findViewById(R.id.auto_lyrics);
        auto_lyrics.setThreshold(0);
        auto_lyrics.setHintTextColor(Color.parseColor("#c0cdd5"));
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        item = new ArrayList<String>();
        film_name_list=new ArrayList<String>();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        cm=new commonmethods();


        ConnectivityManager c1=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo nif=c1.getActiveNetworkInfo();
        if(nif!=null && nif.isConnected())
        {

            // With no connected network neither task starts, so both the suggestion box and the
            // list stay empty; lyrics is sent as the fun parameter.
            new load_fname().execute("lyrics");
            new movie_lyrics_().execute("");

        }



        auto_lyrics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The key is the suggestion text itself. The network is checked again here because
               // the connection may have changed since onCreate.
               String key= (String) parent.getItemAtPosition(position);
                ConnectivityManager c1=(ConnectivityManager)c.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo nif=c1.getActiveNetworkInfo();
                if(nif!=null && nif.isConnected())
                {
                    new movie_lyrics_().execute(key);
                }

            }
        });
        auto_lyrics.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only an empty box brings back the full list. Typing just filters the local
                // suggestions and sends no request until a suggestion is picked.
                if(s.length()==0)
                {
                    new movie_lyrics_().execute("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's text is the film name passed on as fname.
                String fname=parent.getItemAtPosition(position).toString();
                Intent i=new Intent(getApplicationContext(),Review_page_lyrics.class);
                i.putExtra("fname",fname);
                startActivity(i);
            }
        });
    }



    class load_fname extends AsyncTask<String,Integer,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("fun",args[0]));
            String xml=cm.executeWithNVP(cm.SERVERADDR + "load_fname_song.php",nm);
            return xml;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s!=null){
                try {
                    JSONArray jarr=new JSONArray(s);
                    JSONObject job;
                    // Cleared first so that a new reply replaces the suggestions instead of adding
                    // to them.
                    film_name_list.clear();

                    for(int i=0;i<jarr.length();i++){
                        job=jarr.getJSONObject(i);

                        // optString does not throw when f_name is missing, unlike the getString
                        // call in movie_lyrics_.
                        film_name_list.add(job.optString("f_name"));
                    }
                    ArrayAdapter<String> adpt = new ArrayAdapter<String>(Movie_lyrics.this,
                            android.R.layout.simple_dropdown_item_1line,film_name_list);
                    auto_lyrics.setAdapter(adpt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(getApplication(),"oops something went wrong",Toast.LENGTH_LONG).show();
            }

        }
    }

    class movie_lyrics_ extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("key", args[0]));


            String xml=cm.executeWithNVP(cm.SERVERADDR + "load_lyrics.php",nm);
            return xml;
        }

        @Override
        protected void onPostExecute(String xml) {
            super.onPostExecute(xml);
            // The dialog is dismissed before any parsing, so it closes even when the reply is null
            // or malformed.
            cm.cancel_dialog();
            if (xml!=null){
                {
                    try {
                        JSONArray jarr=new JSONArray(xml);
                        JSONObject job;
                        String fname;
                        // Cleared on every non-null reply, so each run replaces the list with
                        // whatever the server returns for that key.
                        item.clear();


                        for(int i=0;i<jarr.length();i++)
                        {
                            job=jarr.getJSONObject(i);
                            // getString throws when f_name is missing, which ends the loop at that
                            // row; the adapter below is still built, so the rows read before that
                            // row are shown.
                            fname=job.getString("f_name");
                            fname=job.optString("f_name");


                            item.add(job.optString("f_name"));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Built outside the try so the list is rebound even after a parse error; each
                    // run sets a new adapter.
                    ArrayAdapter<String> itemsAdapter =
                            new ArrayAdapter<String>(getApplicationContext(), R.layout.lyrics_item, item);
                    list.setAdapter(itemsAdapter);
                }

            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow and the back button both leave with the in_down/out_down animation
                // pair.
                overridePendingTransition(R.anim.in_down, R.anim.out_down);
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.in_down, R.anim.out_down);
        super.onBackPressed();
    }
}
