package kannur.com.film;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

/**
 * The home screen's upcoming-movies pager: one page per entry, with the image and the film name.
 * It keeps the caller's lists, which MainActivity clears and refills in place before
 * notifyDataSetChanged.
 */
public class ViewPagerAdapter extends PagerAdapter {
    Context c;
    ArrayList<String> image_urls, names;
    AQuery aq;

    public ViewPagerAdapter(Context c, ArrayList<String> image_urls, ArrayList<String> names) {
        this.c = c;
        this.image_urls = image_urls;
        this.names = names;
        aq = new AQuery(c);
    }

    @Override
    public int getCount() {
        return image_urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(c).inflate(R.layout.pager_item, container, false);
        aq.id((ImageView) v.findViewById(R.id.pager_image)).image(image_urls.get(position));
        ((TextView) v.findViewById(R.id.pager_name)).setText(names.get(position));
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Every page is built again after notifyDataSetChanged, so a reload shows the new entries.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
