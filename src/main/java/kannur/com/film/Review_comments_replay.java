/*
 * Shows a film's user reviews and comments fetched from a server, lets the user post a rated
 * comment, and lets them edit comments stored under their own mobile number. onCreate reads the
 * film name from the intent extras, the device id, and the saved name and phone number from shared
 * preferences, then starts load_reviews_and_comments. That task clears and refills the shared
 * item_list and attaches the adapter. The floating button opens a dialog that posts through
 * insertcomments, and each row's edit button posts through save_data. A successful insert, and any
 * edit request, ends by reloading the list from the server.
 */
package kannur.com.film;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Review_comments_replay extends AppCompatActivity {

    Context c = this;
    Dialog al;
    AQuery aq;
    ProgressDialog pdia;
    TextView title, no_of_comments, theat_no, desc, move_name;
    /**
     * comt1 holds the text from the most recent edit dialog, sent to save_data as the new comment.
     */
    String f_name, comt1;
    Bundle s;
    RatingBar RATING;
    /**
     * Last nonzero rating picked in the add dialog; it stays null until a star is chosen, and then
     * the concatenation in the submit handler sends the string "null" as the rating.
     */
    Float ratt;
    /**
     * The same list instance is shared with the adapter and refilled in place by the loader, so
     * the adapter never has to be rebuilt to show new rows.
     */
    List<item> item_list;
    reviews_and_comments adapter;
    ListView list_comments_replay;
    /**
     * Overwritten for every parsed row, so after a load it holds the "myimage" value of the last
     * row.
     */
    String myimage;
    AQuery aa;
    String imei;
    commonmethods cm;
    private int lastTopValue = 0;

    CoordinatorLayout co_layout;

    /**
     * Preference file name and the keys for the saved user name and phone number; the phone number
     * decides which rows get an edit button.
     */
    String mypreference = "mypref";
    String statususer_name = "username";
    String statusnumber = "number";

    /**
     * Both stay null when their keys are absent, and user_name also stays null when its key holds
     * an empty string.
     */
    String user_name, ph_number;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_comments_replay);


        co_layout = (CoordinatorLayout) findViewById(R.id.co_layout);

        TextView film_name = (TextView) findViewById(R.id.f_name);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_replay);

        cm = new commonmethods();
        aq = new AQuery(this);
        // The extras must carry "fname"; that film name is shown in the header and sent as the
        // "film" parameter of every request this screen makes.
        s = getIntent().getExtras();
        s.getString("image_url");

        f_name = s.getString("fname");
        film_name.setText(f_name);

        item_list = new ArrayList<item>();
        adapter = new reviews_and_comments(item_list, c);
        aa = new AQuery(this);

        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Device id sent with both the list request and the insert request.
        imei = telephonyManager.getDeviceId();
        AdView adview = (AdView) findViewById(R.id.adView);

        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest1);

        list_comments_replay = (ListView) findViewById(R.id.list_replay);

        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(statusnumber)) {
            ph_number = sharedpreferences.getString(statusnumber, "");
        }
        // A present but empty name leaves user_name null; an absent key opens myaccount to collect
        // one, while this screen still goes on to load comments below.
        if (sharedpreferences.contains(statususer_name)) {
            if (!sharedpreferences.getString(statususer_name, "").equalsIgnoreCase(""))
                user_name = sharedpreferences.getString(statususer_name, "");
        } else {
            Intent i = new Intent(getApplicationContext(), myaccount.class);
            startActivity(i);
            Toast.makeText(getApplicationContext(), "Please Add Your Name", Toast.LENGTH_LONG).show();
        }

        // Loading starts here whatever the preference checks found; the adapter is attached only
        // once the reply arrives.
        new load_reviews_and_comments().execute(f_name, imei);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap; the field keeps the latest one so
                // insertcomments can reach it.
                al = new Dialog(c);
                al.setContentView(R.layout.adcomments);
                // hide the dialog's title divider
                int divierId = al.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                // The title divider exists only under some themes, so the lookup can come back
                // empty and is checked before use.
                View titleDivider = al.findViewById(divierId);
                if (titleDivider != null)
                    titleDivider.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                al.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                al.setTitle(null);
                final TextView cmtname = (TextView) al
                        .findViewById(R.id.commentsname);
                final EditText cmtcmt = (EditText) al
                        .findViewById(R.id.commentscmts);
                Button cmtsubmit = (Button) al
                        .findViewById(R.id.commentssubmit);
                RatingBar rating = (RatingBar) al.findViewById(R.id.commentsrating);
                // Prefilled from preferences; a null name leaves the field empty, so submitting
                // shows the name toast.
                cmtname.setText(user_name);
                rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating,
                                                boolean fromUser) {
                        // Zero is ignored, so clearing the stars keeps the previous choice:
                        // picking 4 and then clearing still submits "4.0".
                        if (ratingBar.getRating() != 0) {
                            ratt = ratingBar.getRating();
                        }
                    }
                });

                al.setCancelable(true);

                cmtsubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clears an error left from an earlier attempt before validating again.
                        cmtcmt.setError(null);

                        // The name is checked first, then the comment; whitespace-only input
                        // counts as empty in both fields.
                        if (cmtname.getText().toString().trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please Add Your Name", Toast.LENGTH_LONG).show();
                        } else if (cmtcmt.getText().toString().trim().length() == 0) {
                            cmtcmt.setError("What you say about this film ?");
                        } else {

                            al.dismiss();
                            // Argument order is fixed: comment, name, rating, device id, film,
                            // phone; insertcomments reads them by these positions.
                            new insertcomments().execute(cmtcmt.getText().toString(), cmtname.getText().toString(), ratt + "", imei, f_name, ph_number);
                        }
                    }
                });
                al.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow in the action bar simply finishes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adapter over the shared item_list; it reads rows by position and builds each row view from
     * scratch.
     */
    class reviews_and_comments extends BaseAdapter {

        List<item> item_list;
        Context c;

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
            // item keeps Object identity for equality and every row is a distinct object, so this
            // returns the position itself.
            return item_list.indexOf(getItem(position));
        }

        reviews_and_comments(List<item> list, Context value) {
            item_list = list;
            c = value;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater ly = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh view is inflated on every call; convertView is not reused.
            final View view = ly.inflate(R.layout.review_comment_layout, null);
            ImageView user_img = (ImageView) view.findViewById(R.id.user_img);
            TextView txt_uname = (TextView) view.findViewById(R.id.comment_name);
            RatingBar rating = (RatingBar) view.findViewById(R.id.comment_rating);
            ImageButton but_edit = (ImageButton) view.findViewById(R.id.but_edit);
            TextView txt_date = (TextView) view.findViewById(R.id.comment_date);
            TextView txt_commets = (TextView) view.findViewById(R.id.comment_);

            AQuery aa = new AQuery(view);

            item row = new item();
            row = item_list.get(position);

            // A blank user name is shown as the fixed label "from old version".
            if (row.get_u_name().equalsIgnoreCase("")) {
                txt_uname.setText("from old version");
            } else {
                txt_uname.setText(row.get_u_name());
            }

            String user_image = row.get_image().toString();
            // An empty image name leaves the layout's default picture; otherwise the name is
            // appended to a fixed base path and loaded into user_img.
            if (user_image.length() != 0) {
                aa.id(R.id.user_img).image("http://images.example/movies/Cini_pam/" + row.get_image());
            }
            txt_date.setText(row.get_date());
            // The comment is rendered as HTML for display, while the raw string is kept in comt to
            // prefill the edit box.
            txt_commets.setText(android.text.Html.fromHtml(row.get_comment()));
            final String comt = row.get_comment();
            final String id = row.get_id();
            final String mob_number = row.get_mob_number();

            // only the author of a comment may edit it
            if (mob_number.equalsIgnoreCase(ph_number)) {
                but_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each tap builds its own dialog; id and comt are captured per row, so the
                        // save targets the tapped comment.
                        final Dialog dl = new Dialog(Review_comments_replay.this);
                        dl.setContentView(R.layout.edit_camments);
                        int divierId = dl.getContext().getResources()
                                .getIdentifier("android:id/titleDivider", null, null);
                        View titleDivider = dl.findViewById(divierId);
                        if (titleDivider != null)
                            titleDivider.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dl.setTitle(null);

                        final EditText comment = (EditText) dl.findViewById(R.id.ed_comment);
                        Button but_save = (Button) dl.findViewById(R.id.ed_save);
                        comment.setText(comt);
                        but_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Only a completely empty box is rejected here; whitespace-only
                                // text passes, unlike the add dialog.
                                if (comment.getText().toString().equalsIgnoreCase("")) {
                                    comment.setError("Enter your Comment");

                                } else {
                                    comt1 = comment.getText().toString();
                                    dl.dismiss();

                                    // Argument order is id, new text, phone, film, matching the
                                    // indices save_data reads.
                                    new save_data().execute(id, comt1, ph_number, f_name);
                                }
                            }
                        });
                        dl.show();
                    }
                });
            } else {
                // Rows from other numbers lose the button, and so does every row when no number
                // was saved, since comparing with a null ph_number is false.
                but_edit.setVisibility(View.GONE);
            }

            String rating_value = row.get_rating();
            String rate = row.get_rating();

            // A non-empty rating is parsed as stars, e.g. "3.5" shows three and a half filled
            // stars; layer 2 of the progress drawable is the filled-star layer, so only those are
            // tinted orange.
            if (!rating_value.equalsIgnoreCase("")) {
                rating.setRating(Float.parseFloat(rate));
                LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#ffa12d"), PorterDuff.Mode.SRC_ATOP);
            } else {
                // With no rating the bar shows all five stars tinted grey.
                rating.setRating(Float.parseFloat("5.0"));
                LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#c4c3c3"), PorterDuff.Mode.SRC_ATOP);
            }
            return view;
        }
    }

    /**
     * One row exactly as received from the server; every field, the rating included, is kept as a
     * string.
     */
    class item {

        String rating;
        String comment;
        String u_name;
        String imei;
        String date;
        String image;
        String id;
        String mob_number;

        /**
         * Positional setter: the argument order must match the call in load_reviews_and_comments.
         */
        void set_item_reviews_and_comments(String rating_, String comment_, String u_name_, String imei_, String date_, String image_, String id_, String mob_number_) {

            rating = rating_;
            comment = comment_;
            u_name = u_name_;
            imei = imei_;
            date = date_;
            image = image_;
            id = id_;
            mob_number = mob_number_;
        }

        String get_rating() {
            return rating;
        }

        String get_comment() {
            return comment;
        }

        String get_u_name() {
            return u_name;
        }

        String get_imei() {
            return imei;
        }

        String get_date() {
            return date;
        }

        String get_image() {
            return image;
        }

        String get_id() {
            return id;
        }

        String get_mob_number() {
            return mob_number;
        }
    }

    class load_reviews_and_comments extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with cm.cancel_dialog at the start of onPostExecute.
            cm.Show_dialog(Review_comments_replay.this);
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();

            nm.add(new BasicNameValuePair("film", params[0]));
            nm.add(new BasicNameValuePair("imei", params[1]));

            // The film name and device id are sent as form pairs to the load endpoint, and the raw
            // reply string is handed to onPostExecute.
            return cm.executeWithNVP(cm.SERVERADDR + "load_reviews_and_comments.php", nm);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cm.cancel_dialog();
            // A null reply leaves the current list untouched and only shows a toast.
            if (result != null) {
                try {
                    JSONArray re = new JSONArray(result);
                    // Clearing first makes a reload replace the rows instead of appending to them.
                    item_list.clear();

                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);

                        // Every key is required; a missing one throws into the catch below, which
                        // keeps the rows parsed so far. If the third object lacks "mobilenumber",
                        // for example, two rows are shown along with the error toast.
                        String rating = json.getString("rating");
                        String comment = json.getString("comment");
                        String u_name = json.getString("u_name");
                        String imei = json.getString("imei");
                        String date = json.getString("date");
                        String image = json.getString("image");
                        myimage = json.getString("myimage");
                        String id = json.getString("id");
                        String mob_number = json.getString("mobilenumber");

                        item row = new item();
                        row.set_item_reviews_and_comments(rating, comment, u_name, imei, date, image, id, mob_number);
                        item_list.add(row);
                    }
                    // Setting the same adapter again rebinds the list, so the refilled rows are
                    // drawn.
                    list_comments_replay.setAdapter(adapter);

                } catch (Exception e) {
                    list_comments_replay.setAdapter(adapter);
                    Toast.makeText(c, "oops something went wrong", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(c, "Comment List is Empty", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class insertcomments extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
            try {

                // The name and comment are URL-encoded before sending; the rating, device id, film
                // and phone go as they are.
                namevaluepair.add(new BasicNameValuePair("name", URLEncoder.encode(params[1], "UTF-8")));
                namevaluepair.add(new BasicNameValuePair("comments", URLEncoder.encode(params[0], "UTF-8")));
                namevaluepair.add(new BasicNameValuePair("rating", params[2]));
                namevaluepair.add(new BasicNameValuePair("imei", params[3]));
                namevaluepair.add(new BasicNameValuePair("film", params[4]));
                namevaluepair.add(new BasicNameValuePair("ph_no", params[5]));

            } catch (Exception e) {

            }

            String Data = cm.executeWithNVP(cm.SERVERADDR + "insert_comments_new.php", namevaluepair);
            return Data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Log.e("", result);

                // A "failed" reply does nothing: no message and no reload.
                if (!result.equals("failed")) {

                    // "error" is matched case-insensitively; any other reply is treated as success
                    // and triggers a reload.
                    if (result.equalsIgnoreCase("error")) {
                        Toast.makeText(getApplicationContext(),
                                "Error!!!\nPlease try again Later",
                                Toast.LENGTH_LONG).show();
                        Snackbar snackbar = Snackbar.make(co_layout, "Error!!!..Please try again Later", Snackbar.LENGTH_LONG);
                        snackbar.show();

                        al.cancel();

                    } else {

                        Snackbar snackbar = Snackbar.make(co_layout, "Successfully submitted your comments", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        new load_reviews_and_comments().execute(f_name, imei);

                    }

                }
            } catch (Exception e) {
                // A null reply ends here too, since calling methods on it throws; the user sees a
                // connection message and the screen closes.
                e.printStackTrace();
                Snackbar snackbar = Snackbar.make(co_layout, "Unable to connect to internet", Snackbar.LENGTH_LONG);
                snackbar.show();

                finish();

            }
        }
    }

    class save_data extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... input) {

            // Reads id, text, phone and film by position, in the order the edit dialog passes
            // them.
            ArrayList<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("id", input[0]));
            try {
                // Only the comment text is URL-encoded; the id, phone and film are sent as they
                // are.
                nameValuePair.add(new BasicNameValuePair("comment", URLEncoder.encode(input[1], "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            nameValuePair.add(new BasicNameValuePair("mobilenumber", input[2]));
            nameValuePair.add(new BasicNameValuePair("film", input[3]));

            return cm.executeWithNVP(cm.SERVERADDR + "comment_update.php", nameValuePair);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or "error" reply shows a toast, but the list is reloaded in every case so it
            // matches the server's current state.
            if (s == null || s.equalsIgnoreCase("error"))
                Toast.makeText(getApplicationContext(), "Error!!!\nPlease try again Later", Toast.LENGTH_LONG).show();
            new load_reviews_and_comments().execute(f_name, imei);

        }
    }
}
