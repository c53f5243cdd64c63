/*
 * Shows the photo-gallery categories of one film, named by the fname extra of the starting intent,
 * as cards in a two-column staggered grid. onCreate builds an adapter over the empty item_list,
 * then starts gallery_list, which posts fname, appends one gallery_item per JSON object and only
 * then attaches the adapter. Tapping a card opens Movie_gallery_Main_01 with that row's cat_name
 * and title.
 */
package kannur.com.film;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Review_page_gallery extends AppCompatActivity
{   String fname;
    RecyclerView rcView;
    commonmethods cmm;
    List<gallery_item> item_list;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    card_adapter adapter;
    AQuery aa;
    LinearLayout layout;Context c=this;
    Bundle s;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_page_gallery);
            getSupportActionBar().setIcon(R.drawable.cinelogo);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_backarrow);
            upArrow.setColorFilter(getResources().getColor(R.color.arrow_ash), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            layout=(LinearLayout)findViewById(R.id.linear_gallery);
            rcView=(RecyclerView)findViewById(R.id.recycle_gall);
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            rcView.setLayoutManager(staggeredGridLayoutManager);
            // The starting intent has to carry extras containing fname; it is the only input to
            // the request below.
            s=getIntent().getExtras();
            fname=s.getString("fname");
            cmm=new commonmethods();
            item_list=new ArrayList<gallery_item>();
            // Built once over the empty list; gallery_list fills that list and attaches this
            // adapter afterwards, so the grid reads rows only after they are added.
            adapter = new card_adapter(item_list, c);
            new gallery_list().execute(fname);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up closes the screen and reports the item handled; any other item returns whatever the
        // default handling returns.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


//--------------------------------------------------------------------Adapter class-------------------------------------------------------------------------------
    public class card_adapter extends RecyclerView.Adapter<card_adapter.ViewHolder>
    {
        /**
         * The same list object as the activity's item_list, passed in by the constructor.
         */
        List<gallery_item> gallery_item_list;
        Context context;
        private int lastPosition = -1;
        card_adapter(List<gallery_item> gallery_item_, Context con)
        {
            gallery_item_list=gallery_item_;
            context=con;

        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView txt_galcate;
            ImageView gal_image;
            CardView cardView;

            public ViewHolder(View itemView)
            {
                super(itemView);
                txt_galcate = (TextView) itemView.findViewById(R.id.gall_cate);
                gal_image = (ImageView) itemView.findViewById(R.id.gall_img);
                cardView = (CardView) itemView.findViewById(R.id.gallery_card);
                cardView.setBackgroundColor(Color.parseColor("#0e2e3c"));
                for (int i = 0; i < getItemCount(); i++) {
                    animate(itemView, i);

                }

            }
        }
        @Override
        public card_adapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
            final ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {

            final gallery_item item=gallery_item_list.get(position);

            // The custom font is read from the app's assets each time a row is bound, then applied
            // at 17 sp to the category label.
            Typeface custom_font = Typeface.createFromAsset(Review_page_gallery.this.getAssets(), "Melbourne regular basic.otf");
            holder.txt_galcate.setTypeface(custom_font);
            holder.txt_galcate.setTextSize(17);
            // The category text is shown with two leading spaces.
            holder.txt_galcate.setText("  " + item.get_category_());

            String image=item.get_image_();
            String category=item.get_category_();
            final String cat_name=item.cate_name_();

            // A fresh AQuery is made for each bind and stored in the activity's field.
            aa = new AQuery(c);
            // Both caches are on, with no target width and no fallback; ratio 1.1875 makes AQuery
            // set the view's height to 1.1875 times its width, e.g. 160 px wide gives 190 px tall.
            aa.id(holder.gal_image).image(image, true, true, 0, 0, null, 0,1.1875f);

            holder.cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Each card passes its own row's cat_name and title, captured through the
                    // final item.
                    Intent i = new Intent(getApplicationContext(), Movie_gallery_Main_01.class);
                    i.putExtra("cate_name", cat_name);
                    i.putExtra("title", item.get_title());
                    startActivity(i);
                }
            });

        }

        @Override
        public int getItemCount()
        {
            return gallery_item_list.size();
        }
        private void animate(View view, int position)
        {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = position;

        }
    }

    /**
     * One gallery card: set_gallery fills title, image, category and cat_name, and the getters
     * below return them to the adapter.
     */
    class gallery_item
    {
        String title_,image_,category_,cate_name_;

        void set_gallery(String title,String image, String category,String cate_name)
        {
            title_ = title;
            image_ = image;
            category_= category;
            cate_name_=cate_name;
        }

        String cate_name_()
        {
            return cate_name_;
        }

        String get_title()
        {
            return title_;
        }

        String get_image_()
        {
            return image_;
        }
        String get_category_()
        {
            return category_;
        }
}
    /**
     * Posts fname to the gallery-list endpoint behind the commonmethods dialog and turns the JSON
     * reply into gallery_item rows.
     */
    class gallery_list extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            cmm.Show_dialog(c);
        }

        @Override
        protected String doInBackground(String... params)
        {
            ArrayList<NameValuePair> nm = new ArrayList<NameValuePair>();
            nm.add(new BasicNameValuePair("fname", params[0]));
            String fileurl = cmm.SERVERADDR+"load_gallery_list.php";
            return cmm.executeWithNVP(fileurl,nm);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            cmm.cancel_dialog();
            // Both a null result and the literal reply "0" are treated as no images, which shows a
            // snackbar and leaves the grid empty.
            if(result == null || result.equalsIgnoreCase("0"))
            {
                final Snackbar bar = Snackbar.make(layout, "Images Not Found", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED);
                bar.show();
            }
            else
            {
                try
                {
                    // Rows are appended, not replaced. If one row lacks a key, the earlier rows
                    // stay in item_list and show, with a message.
                    JSONArray re=new JSONArray(result);
                    for (int i = 0; i < re.length(); i++)
                    {
                        JSONObject json = re.getJSONObject(i);
                        String title=json.getString("title");
                        String image=json.getString("image");
                        String category=json.getString("category");
                        String cate_name=json.getString("cat_name");
                        gallery_item row = new gallery_item();
                        row.set_gallery(title,image,category,cate_name);
                        item_list.add(row);
                    }
                    // Attached only once the loop finishes, so the grid's first read sees every
                    // parsed row.
                    rcView.setAdapter(adapter);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    rcView.setAdapter(adapter);
                    Toast.makeText(c, "oops something went wrong", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

}
