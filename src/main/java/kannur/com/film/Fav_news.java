/*
 * Downloads a JSON array of notification records when the device is online and shows them in a
 * list with pull-to-refresh. Tapping a row opens a detail screen. On creation the fragment checks
 * connectivity and starts load_data. load_data fills the one list that the fragment and its
 * adapter share, then binds the adapter. The swipe handler repeats the same connectivity check and
 * load after a short delay.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fav_news extends Fragment {
    Db_class db;
    ListView list_push;
    Context c;
    ListView push_list;
    List<data_item> list;
    data_adapter list_adpt;
    Handler handler;
    SwipeRefreshLayout swipeRefreshLayout;
    String mypreference = "mypref";
    String statestatusvalue = "statevalue";
    commonmethods cm;
    SharedPreferences sharedpreferences;
    String state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fav_news, null, false);
        cm = new commonmethods();
        // Takes the context from the container, so this method needs a non-null container.
        c = container.getContext();
        db = new Db_class(getActivity());
        push_list = (ListView) v.findViewById(R.id.lv);
        handler = new Handler();
        list = new ArrayList<data_item>();
        // The adapter keeps this same list reference, so whatever load_data puts into list is what
        // the rows show.
        list_adpt = new data_adapter(c, list);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swape);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN,
                Color.BLUE, Color.CYAN);
        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // This local ConnectivityManager hides the commonmethods field named cm only inside this
        // method, so load_data still reaches the helper.
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only fetch the news when a network connection is available
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {
            new load_data().execute();
        }
        return v;
    }

    /**
     * Only posts refreshers to the fragment's handler; the refresh work runs from that Runnable.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            handler.post(refreshers);
        }
    };
    private Runnable refreshers = new Runnable() {
        @Override
        public void run() {

            swipeRefreshLayout.setRefreshing(true);

            // Removes any further queued copies of this Runnable, so several quick swipes collapse
            // into one pending refresh.
            handler.removeCallbacks(refreshers);

            Handler handler = new Handler();
            // After 150 ms it repeats the connectivity check, starts a load when online, and then
            // hides the spinner at once without waiting for the download to finish.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager cm =
                            (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnected();
                    if (isConnected) {
                        new load_data().execute();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 150);
        }
    };

    /**
     * onPreExecute shows the helper's dialog, doInBackground fetches the response text off the UI
     * thread, and onPostExecute closes the dialog before parsing.
     */
    class load_data extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {
            return cm.executeWithOutNVP("http://cinema-news.example/movies/Cini_pam/notification_msg_feach.php");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cm.cancel_dialog();
            // A response of the literal text null (any letter case) counts as no data: the list
            // and the rows stay as they were.
            if (!result.equalsIgnoreCase("null")) {
                try {
                    JSONArray re = new JSONArray(result);
                    // The list is cleared only after the text parses as a JSON array, so a
                    // response that is not an array keeps the old items.
                    list.clear();
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);
                        // Each object must have date, title and message; if a key is missing,
                        // getString throws, the catch skips setAdapter, and the items added so far
                        // stay in the list.
                        String date = json.getString("date");
                        String title = json.getString("title");
                        String message = json.getString("message");
                        data_item data = new data_item();
                        data.set_data_item(title, message, date);
                        list.add(data);
                    }
                    push_list.setAdapter(list_adpt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Holds one record. The title is stored, but no row ever shows it.
     */
    class data_item {
        String title, message, date;

        void set_data_item(String _title, String _message, String _date) {
            title = _title;
            message = _message;
            date = _date;
        }

        String getTitle() {
            return title;
        }

        String getMessage() {
            return message;
        }

        String getDate() {
            return date;
        }

    }

    class data_adapter extends BaseAdapter {
        Context c;
        List<data_item> list;

        data_adapter(Context _c, List<data_item> _list) {
            c = _c;
            list = _list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf compares with equals, which data_item inherits from Object, so this gives
            // the first index that holds the same instance; for a list of distinct objects it is
            // the position.
            return list.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated for every call; convertView is never reused.
            View v = inflater.inflate(R.layout.add_data, null);
            TextView txtmessage = (TextView) v.findViewById(R.id.txt_msg);
            TextView txt_date = (TextView) v.findViewById(R.id.txt_date);

            final data_item data = list.get(position);
            txtmessage.setText(data.getMessage());
            txt_date.setText(data.getDate());
            // Final copies so the click listener can use this row's values after getView returns.
            final String msg, date;
            msg = data.getMessage();
            date = data.getDate();
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the message under the key msg and the date under dt to
                    // ViewNotification.
                    Intent i = new Intent(getContext(), ViewNotification.class);
                    i.putExtra("msg", msg);
                    i.putExtra("dt", date);
                    startActivity(i);
                }
            });

            return v;
        }
    }
}
