/*
 * Shows the server's top-ten movie list as cards in a RecyclerView, with each card showing rank,
 * poster, rating and comment count. onCreate builds the adapter around an empty list, then
 * top_ten_list fetches the JSON, fills that list and attaches the adapter. Tapping a card opens
 * Review_page_home for that film, and the up arrow finishes the activity.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Top_ten extends AppCompatActivity {

    Context c =this;
    commonmethods cmm;
    /**
     * Shared with card_adapter, which reads it directly; it is filled only in onPostExecute.
     */
    List<row_item> list;
    card_adapter adapter;
    AQuery aa;
    RecyclerView recycler_ten;
    LinearLayoutManager  lLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_ten);

        cmm = new commonmethods();
        list = new ArrayList<>();
        adapter = new card_adapter(list,c);

        recycler_ten = (RecyclerView)findViewById(R.id.recycle_ten);
        // Item changes do not resize the RecyclerView, so a changing item count does not force a
        // full relayout.
        recycler_ten.setHasFixedSize(true);
        lLayout = new LinearLayoutManager(this);
        recycler_ten.setLayoutManager(lLayout);

        getSupportActionBar().setIcon(R.drawable.cinelogo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
        upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        new top_ten_list().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder> {

        List<row_item> row_item;
        Context context;
        /**
         * Assigned in animate but never read anywhere in this file.
         */
        private int lastPosition = -1;
        card_adapter(List<row_item> item_list_,Context con){
            row_item =item_list_;
            context =con;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.top_ten_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            row_item item = row_item.get(position);

            final String fname =item.get_name();
            holder.txt_fname.setText(item.get_name());
            holder.commen_no.setText(item.get_comments()+" Comments");

            // A new AQuery is created for every bind and kept in the activity field aa.
            aa = new AQuery(c);

            final String image = item.get_image_hd();
            // Loads the HD image URL with memory and file caching enabled, no target width, and no
            // fallback image or animation.
            aa.id(holder.t_image).image(image, true, true, 0, 0, null, 0);

            final String rate =item.get_rating();
            // An empty rating shows a full five-star bar tinted grey. Any other value is parsed as
            // a float and tinted orange, so a non-numeric value throws NumberFormatException here.
            if(!rate.equalsIgnoreCase("")) {
                holder.t_rating.setRating(Float.parseFloat(rate));
                LayerDrawable layerDrawable = (LayerDrawable) holder.t_rating.getProgressDrawable();
                // Layer 2 of the RatingBar's progress drawable is the filled-star layer that the
                // colour filter is applied to.
                Drawable filledStar = layerDrawable.getDrawable(2);
                filledStar.setColorFilter(Color.parseColor("#ffa12d"), PorterDuff.Mode.SRC_ATOP);
            }else{
                holder.t_rating.setRating(Float.parseFloat("5.0"));
                LayerDrawable layerDrawable = (LayerDrawable) holder.t_rating.getProgressDrawable();
                Drawable filledStar = layerDrawable.getDrawable(2);
                filledStar.setColorFilter(Color.parseColor("#c4c3c3"), PorterDuff.Mode.SRC_ATOP);
            }

            // Rank is one-based: position 0 shows as "1".
            final int position_=position+1;
            holder.txt_count.setText(""+(position_));

            holder.t_cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(),Review_page_home.class);
                        i.putExtra("f_name",fname);
                        // The HD image URL is the one passed on, the same URL shown on the card.
                        i.putExtra("image_url", image);
                        i.putExtra("fun","rev");
                        startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return row_item.size();
        }

        /**
         * Starts the platform slide_in_left animation on the view and records the position in
         * lastPosition.
         */
        private void animate(View view,int position ){
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            public TextView txt_count;
            public TextView txt_fname;
            public TextView commen_no;
            RatingBar t_rating;
            ImageView t_image;
            CardView t_cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                txt_count =(TextView)itemView.findViewById(R.id.count);
                txt_fname =(TextView)itemView.findViewById(R.id.t_fname);
                commen_no =(TextView)itemView.findViewById(R.id.t_comment_number);
                t_rating=(RatingBar)itemView.findViewById(R.id.t_rating);
                t_image =(ImageView)itemView.findViewById(R.id.t_image);
                t_cardView =(CardView)itemView.findViewById(R.id.topten_card);
                // Every card gets the same fixed background colour whatever its data.
                t_cardView.setBackgroundColor(Color.parseColor("#4d7485"));
                // Each newly created holder's item view gets the slide-in animation. Repeated
                // calls restart it on the same view, so only the last call has a visible effect,
                // and lastPosition ends as getItemCount() - 1.
                for(int i=0;i<getItemCount();i++){
                    animate(itemView,i);
                }
            }
        }
    }

    class row_item{
        String name_;
        String ratig_;
        String image_;
        String image_hd_;
        String comments_;

        /**
         * The argument order differs from the field order: comments comes fourth and image_hd
         * last.
         */
        void set_value(String name,String ratig,String image,String comments,String image_hd){
            name_ =name;
            ratig_ =ratig;
            image_ =image;
            comments_ =comments;
            image_hd_ =image_hd;
        }

        String get_name(){
            return name_;
        }

        String get_rating(){
            return ratig_;
        }

        String get_image(){
            return image_;
        }

        String get_image_hd(){
            return image_hd_;
        }

        String get_comments(){
            return comments_;
        }
    }

    /**
     * Fetches the top-ten list with no parameters, then parses it on the main thread. Each JSON
     * object must have name, rating, image, imageo and comments, and imageo becomes the HD image.
     */
    class top_ten_list extends AsyncTask<String,Integer,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cmm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params) {

            String result = cmm.executeWithOutNVP(cmm.SERVERADDR+"load_top_ten_movies.php");

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            cmm.cancel_dialog();
            try {
                // A null reply leaves the list empty and the adapter unattached, so the screen
                // shows no cards.
                if (result != null) {
                    JSONArray re = new JSONArray(result);
                    for (int i = 0; i < re.length(); i++) {
                        JSONObject json = re.getJSONObject(i);

                        String name = json.getString("name");
                        String rating =json.getString("rating");
                        String image =json.getString("image");
                        String image_hd = json.getString("imageo");
                        String comments=json.getString("comments");

                        row_item row = new row_item();
                        row.set_value(name,rating,image,comments,image_hd);
                        list.add(row);
                    }
                    // The adapter is attached once after all rows are added, so no change
                    // notification is needed. A JSONException part way through leaves it
                    // unattached.
                    recycler_ten.setAdapter(adapter);
                }
            }catch (JSONException j){
                j.printStackTrace();
            }
        }
    }
}
