/*
 * Shows a three-column grid of images for one category named in the launching intent, and opens a
 * detail screen when an image is tapped. onCreate reads the category and title, starts load_data
 * when a network is connected, and binds GalleryAdapter to the shared data list, which starts
 * empty. load_data posts the category to a server script and parses the JSON array reply into
 * ImageModel entries that hold a normal and an HD url. It appends them to data and tells the
 * adapter to redraw. A tap passes the whole data list and the tapped position to DetailActivity.
 */
package kannur.com.film;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movie_gallery_Main_01 extends AppCompatActivity {
    GalleryAdapter mAdapter;
    RecyclerView mRecyclerView;
    Bundle s;
    /**
     * array_url_data and array_url_hd_data each get one url per parsed row, in reply order, and
     * load_data reads them back by row index, so each entry must line up with its row.
     */
    ArrayList<String> array_url_data, array_url_hd_data, film_name_list;
    TextView title_item;

    /**
     * The adapter and load_data share this list: the task appends to it in place and then notifies
     * mAdapter, and the click handler sends it whole to DetailActivity.
     */
    ArrayList<ImageModel> data = new ArrayList<ImageModel>();
    commonmethods cm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_list_layout);
        title_item = (TextView) findViewById(R.id.title);
        cm=new commonmethods();
        array_url_data = new ArrayList<>();
        array_url_hd_data = new ArrayList<>();
        film_name_list= new ArrayList<>();

        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The intent must carry extras with cate_name and title; without extras, s is null and the
        // next line throws.
        s=getIntent().getExtras();
       String cate_name= s.getString("cate_name");
        String title=s.getString("title");

        // Loading Font Face
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "Melbourne regular basic.otf");

        title_item.setTypeface(custom_font);
        title_item.setText(title);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mRecyclerView.setHasFixedSize(true);
        final AdView adview=(AdView)findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest1);

        ConnectivityManager c1=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo nif=c1.getActiveNetworkInfo();
        // With no active connected network the task never runs, so the grid stays empty and no
        // message is shown.
        if(nif!=null && nif.isConnected())
        {

            new load_data().execute(cate_name);

        }
        // The adapter is set after execute is called, but load_data's onPostExecute runs on the
        // main thread only after onCreate returns, so mAdapter is already assigned when the task
        // uses it.
        mAdapter = new GalleryAdapter(this, data);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent i=new Intent(Movie_gallery_Main_01.this,DetailActivity.class);
                        // The receiver gets the full list plus an index, e.g. a tap on the fifth
                        // cell sends pos 4.
                        i.putParcelableArrayListExtra("data", data);
                        i.putExtra("pos", position);
                        startActivity(i);
                    }
                })
        );

    }

    /**
     * A loading dialog from commonmethods is shown before the request, the category is posted as
     * fname in the background, and the dialog is dismissed before the reply is parsed.
     */
    class load_data extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(Movie_gallery_Main_01.this);
        }

        @Override
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> nm=new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("fname", args[0]));


            String xml=cm.executeWithNVP(cm.SERVERADDR + "Movie_gallery_Main_01.php",nm);
            return xml;
        }

        @Override
        protected void onPostExecute(String xml) {
            super.onPostExecute(xml);
            cm.cancel_dialog();
            // A null reply leaves data and the grid as they were, and shows no message.
            if (xml!=null){
                {
                    try {
                        JSONArray jarr=new JSONArray(xml);
                        JSONObject job;
                        String image;

                        for(int i=0;i<jarr.length();i++)
                        {
                            job=jarr.getJSONObject(i);
                            // getString throws JSONException when "image_hd" or "image" is
                            // missing, which ends the loop; the items added before that are
                            // shown, with a message.
                            image=job.getString("image_hd");
                            image=job.getString("image");

                            // The normal url comes from "image" and the HD url from "image_hd".
                            array_url_data.add(job.optString("image"));
                            array_url_hd_data.add(job.optString("image_hd"));

                            ImageModel imageModel = new ImageModel();
                            imageModel.setName("Image " + i);
                            // get(i) returns this row's url only if both url lists started empty
                            // for this run, because each loop pass adds one entry; e.g. on row 2
                            // each list holds three entries, and index 2 is the one just added.
                            imageModel.setUrl(array_url_data.get(i));
                            imageModel.setUrl_hd(array_url_hd_data.get(i));
                            data.add(imageModel);
                        }

                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The adapter is notified in the catch as well, so the rows added before
                        // the failing one are still drawn.
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "oops something went wrong", Toast.LENGTH_LONG).show();
                    }

                }

            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar up arrow only closes this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
