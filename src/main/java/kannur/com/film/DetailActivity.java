/*
 * Opens on the page given by pos and pages through the parceled list. The adapter builds each page
 * as a bare ImageView, loads its url_hd through the shared AQuery, and removes the view when the
 * pager drops that page. The list and the AQuery are fields set in onCreate, so the adapter has to
 * be attached after both exist.
 */
package kannur.com.film;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.ArrayList;

/**
 * Shows the gallery's images full size (url_hd), one page each, starting at the tapped one. The
 * extras "data" (the ImageModel list) and "pos" come from Movie_gallery_Main_01.
 */
public class DetailActivity extends AppCompatActivity {
    ArrayList<ImageModel> data;
    ViewPager pager;
    AQuery aq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        // Must be set before the adapter is attached, because getCount and instantiateItem both
        // read this list.
        data = getIntent().getParcelableArrayListExtra("data");
        int pos = getIntent().getIntExtra("pos", 0);
        aq = new AQuery(this);
        pager = (ViewPager) findViewById(R.id.detail_pager);
        pager.setAdapter(new detail_adapter());
        // Called after setAdapter so the pager has pages to move to. For example, pos 3 on a list
        // of 10 opens the fourth image.
        pager.setCurrentItem(pos);
    }

    class detail_adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, since instantiateItem returns that
            // view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(DetailActivity.this);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            aq.id(img).image(data.get(position).getUrl_hd());
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
