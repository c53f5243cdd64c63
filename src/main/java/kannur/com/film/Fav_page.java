/*
 * Builds the favourites screen. A FragmentPagerAdapter gives the pager one new fragment per tab
 * index, and setupWithViewPager makes the tab strip take its labels from getPageTitle and follow
 * swipes. The adapter must be on the pager before the tabs are linked.
 */
package kannur.com.film;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The favourites: Fav_film, Fav_theatre and Fav_news as swipeable tabs. The pager is the
 * fragments' container, which their onCreateView reads its context from.
 */
public class Fav_page extends AppCompatActivity {
    ViewPager pager;
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_page);
        pager = (ViewPager) findViewById(R.id.fav_pager);
        tabs = (TabLayout) findViewById(R.id.fav_tabs);
        pager.setAdapter(new fav_adapter(getSupportFragmentManager()));
        // Linked after setAdapter so the tabs are built from the adapter's three titles.
        tabs.setupWithViewPager(pager);
    }

    class fav_adapter extends FragmentPagerAdapter {
        /**
         * Its length sets the page count, so any title added here needs a matching case in
         * getItem.
         */
        String[] titles = {"Films", "Theatres", "News"};

        fav_adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new Fav_film();
                case 1:
                    return new Fav_theatre();
                // Index 2 lands here, as would any index past 1.
                default:
                    return new Fav_news();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
