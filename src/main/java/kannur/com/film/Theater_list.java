/*
 * Shows the theatres that screen a given film, each with a showtime and a button that opens map
 * directions. onCreate reads the film name from the "fname" intent extra and starts the theater
 * task. That task posts the name to the server and fills theater_item_list, the list the adapter
 * was built around. The adapter is attached only after the whole reply has been parsed, and the up
 * arrow in the action bar closes the screen.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Theater_list extends AppCompatActivity {

    Bundle s;
    Context c = this;
    commonmethods cmm;
    ListView list;
    /**
     * Shared with the adapter, which reads it directly, so rows added here show once the adapter
     * is set.
     */
    List<theater_item> theater_item_list;
    theater_adapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theater_list);
        list =(ListView)findViewById(R.id.theater_list);
        theater_item_list = new ArrayList<>();
        adapter = new theater_adapter(c,theater_item_list);

        s =getIntent().getExtras();
        // The extra must be present, because the task sends this value as its only request
        // parameter.
        String fname =s.getString("fname");

        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        cmm = new commonmethods();

        new theater().execute(fname);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home or up item finishes the activity and reports the event as handled. Any other
        // item is passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class theater_adapter extends BaseAdapter {
        Context c;
        List<theater_item> item_list;

        theater_adapter(Context value, List<theater_item> item){
            c =value;
            item_list = item;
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
            // theater_item does not override equals, so indexOf finds this same object and returns
            // its position.
            return item_list.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused.
            LayoutInflater vi = (LayoutInflater) c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.theater_item,null);

            TextView txt_theater_name =(TextView)view.findViewById(R.id.t_name);
            final TextView txt_theater_time =(TextView)view.findViewById(R.id.t_tel1);
            ImageView img = (ImageView)view.findViewById(R.id.root);

            theater_item row = new theater_item();
            row = item_list.get(position);

            // The t_name view shows getTheater_name() and the t_tel1 view shows get_time(). Each
            // getter returns the field set_value filled from the matching argument position.
            txt_theater_name.setText(row.getTheater_name());
            txt_theater_time.setText(row.get_time());
            final String lat = row.getlat();
            final String lon = row.getLon();

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A latitude or longitude of "0" after trimming counts as having no location,
                    // so a toast is shown instead of directions.
                    if(!lat.trim().equalsIgnoreCase("0")&&!lon.trim().equalsIgnoreCase("0")) {
                        // Builds a Google Maps directions URL to the coordinates, for example
                        // daddr=11.87,75.37. Any exception from startActivity is swallowed, so a
                        // failed launch does nothing.
                        String uri = "http://maps.google.com/maps?daddr=" + lat + "," + lon;

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            c.startActivity(intent);
                        }catch (Exception e){
                        }
                    }else {
                        Toast.makeText(c, "Location Not Available", Toast.LENGTH_LONG).show();
                    }
                }
            });
            return view;
        }
    }

    class theater_item{

        String theater_name;
        String time;
        String lat;
        String lon;

        /**
         * Stores the arguments strictly by position, so callers decide which value ends up in
         * which field.
         */
        void set_value(String theater_name_,String time_, String lat_,String lon_){
            theater_name = theater_name_;
            time = time_;
            lat = lat_;
            lon = lon_;
        }

        String getTheater_name(){
            return theater_name;
        }

        String get_time(){
            return time;
        }

        String getlat(){
            return lat;
        }

        String getLon(){
            return lon;
        }
    }

    class theater extends AsyncTask<String,Integer,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is opened here and closed first thing in onPostExecute, before parsing.
            cmm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("fname",params[0]));

            // The request sends the film name as the "fname" parameter.
            String result = cmm.executeWithNVP(cmm.SERVERADDR+"theater_list.php",nm);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            cmm.cancel_dialog();
            try {
                JSONArray re = new JSONArray(s);

                for (int i = 0; i < re.length(); i++) {
                    JSONObject json = re.getJSONObject(i);
                    String theater_name = json.getString("name");
                    String theater_time = json.getString("time");
                    // The value is discarded, but getString still throws if "film" is missing.
                    // That ends the loop before setAdapter, so no rows are shown.
                    json.getString("film");
                    String lat =json.getString("lat");
                    String lon = json.getString("lon");

                    theater_item item = new theater_item();
                    // Passes the JSON name as the first argument and the JSON time as the second.
                    item.set_value(theater_name,theater_time,lat,lon);
                    theater_item_list.add(item);
                }
                list.setAdapter(adapter);

            }catch (JSONException j){
                j.printStackTrace();
            }
        }
    }
}
