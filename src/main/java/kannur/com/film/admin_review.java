/*
 * Lists the review comments for one film, whose name arrives in the "fname" extra, and opens a
 * detail screen for the one tapped. onCreate creates the list and its adapter up front and starts
 * load_review when a network is connected. The task refills comment_list from the response and
 * only then attaches the adapter to the ListView. A row click passes that row's comment, author
 * and title on to admin_review_share.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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

public class admin_review extends AppCompatActivity {
    Context c = this;
    ListView list_view;
    reviews_adapter adapter;
    List<comment_item> comment_list;
    commonmethods cmm;
    LinearLayout layout;
    Bundle s;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_review);
        list_view = (ListView) findViewById(R.id.list);
        layout = (LinearLayout) findViewById(R.id.layout_view);
        // Requires the starting intent to carry extras; "fname" becomes the request parameter.
        s = getIntent().getExtras();
        String fname = s.getString("fname");
        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow =
                getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        cmm = new commonmethods();
        comment_list = new ArrayList<comment_item>();
        // Created before any data arrives and wrapping comment_list by reference, so the task only
        // needs to refill the list.
        adapter = new reviews_adapter(comment_list, c);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new load_review().execute(fname);
        } else {
            // When offline, only a toast is shown; the list stays empty and nothing retries.
            Toast.makeText(getApplicationContext(), "Network Error !!", Toast.LENGTH_LONG).show();
        }

    }

    class load_review extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog covers the request and is cancelled first in onPostExecute.
            cmm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> nm = new ArrayList<>();
            nm.add(new BasicNameValuePair("fname", params[0]));
            String result = cmm.executeWithNVP(cmm.SERVERADDR + "load_admin_comment.php", nm);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            cmm.cancel_dialog();
            // A null result shows "No review", so a failed request looks the same to the user as a
            // film with no reviews.
            if (s == null) {
                Snackbar bar = Snackbar.make(layout, "No review ", Snackbar.LENGTH_LONG);
                bar.show();
            } else {
                JSONArray re;
                try {
                    re = new JSONArray(s);
                    // Cleared before refilling, so a repeated load does not duplicate rows.
                    comment_list.clear();
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject job = re.getJSONObject(i);
                        // The "title1" field becomes the item's name. getString throws on a
                        // missing field, which ends the parse at that row and keeps the rows
                        // before it.
                        String name = job.getString("title1");
                        String author = job.getString("author");
                        String comment = job.getString("comment");
                        comment_item item = new comment_item();
                        item.set_comment_data(name, comment, author);
                        comment_list.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "oops something went wrong", Toast.LENGTH_LONG).show();
                }
                // Set after the try block, so rows parsed before a JSON error are still shown.
                list_view.setAdapter(adapter);
            }
        }

    }

    /**
     * Builds one row per comment_item and routes row clicks to the share screen.
     */
    class reviews_adapter extends BaseAdapter {
        List<comment_item> item_list;
        Context c;

        reviews_adapter(List<comment_item> list, Context value) {
            item_list = list;
            c = value;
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
            // indexOf compares with equals, which comment_item does not override, so each distinct
            // object gets the index of its own position.
            return item_list.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater =
                    (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.admin_review_item, null);
            TextView txt_comment = (TextView) view.findViewById(R.id.textView_comment);
            // The fresh comment_item is replaced at once by the entry at this position.
            comment_item row = new comment_item();
            row = item_list.get(position);
            txt_comment.setText(row.get__comment());
            final String data_ = row.get__comment();
            final String auther = row.get__author();
            final String title = row.get__name();
            // The extra keys "data", "auther" and "title" must match the ones admin_review_share
            // reads.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), admin_review_share.class);
                    i.putExtra("data", data_);
                    i.putExtra("auther", auther);
                    i.putExtra("title", title);
                    startActivity(i);
                }
            });
            return view;
        }
    }

    /**
     * One review row: name comes from "title1", plus the comment text and author.
     */
    class comment_item {
        String name;
        String comment;
        String author;

        void set_comment_data(String name_, String comment_, String author_) {
            name = name_;
            comment = comment_;
            author = author_;
        }

        String get__name() {
            return name;
        }

        String get__comment() {
            return comment;
        }

        String get__author() {
            return author;
        }
    }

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
