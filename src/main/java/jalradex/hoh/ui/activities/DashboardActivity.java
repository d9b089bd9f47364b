/*
 * Builds the home screen once, in onCreate. It sets the content view, then the toolbar, which
 * needs the inflated layout, and only then lets initUI wire the pager, tabs and ad slot. The pager
 * adapter creates each page fragment by position when it is needed. The tab strip takes its labels
 * from the adapter's titles, and the options menu opens the privacy policy screen.
 */
package jalradex.hoh.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import jalradex.hoh.BaseActivity;
import jalradex.hoh.R;
import jalradex.hoh.ui.fragments.CustomerAddFragment;
import jalradex.hoh.ui.fragments.PapersListFragment;
import jalradex.hoh.ui.fragments.RadiosFragment;
import jalradex.hoh.ui.fragments.RecordingsFragment;
import jalradex.hoh.ui.fragments.TvChannelsFragment;

/**
 * Home screen: the customer ads above four swipeable pages (papers, radios, TV, recordings), and
 * the privacy policy in the menu.
 */
public class DashboardActivity extends BaseActivity {

    ViewPager vp_dashboard;
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setToolbar(false);
        setToolbarTitle(getString(R.string.app_name));
        initUI();
    }

    @Override
    public void initUI() {
        vp_dashboard = findViewById(R.id.vp_dashboard);
        tabs = findViewById(R.id.tabs);

        // Every page stays alive, so the papers, radios and TV lists load once, at start; the
        // recordings page reloads on every resume and whenever it becomes visible.
        vp_dashboard.setOffscreenPageLimit(3);
        vp_dashboard.setAdapter(new DashboardPagerAdapter());
        // One tab is made for each page of the adapter already set on the pager, labelled by
        // getPageTitle, so the adapter must be set before this call.
        tabs.setupWithViewPager(vp_dashboard);

        // After a configuration change the fragment manager restores the ads fragment on its own;
        // adding one only when the slot is empty keeps the restored fragment from being swapped
        // for a new instance.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_customerAds) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_customerAds, new CustomerAddFragment())
                    .commit();
        }
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_privacyPolicy) {
            startActivity(new Intent(this, WebViewActivity.class));
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter keeps each fragment it creates in the fragment manager and calls
     * getItem only for a page that has none yet, so getItem must return a new instance each time.
     */
    private class DashboardPagerAdapter extends FragmentPagerAdapter {

        private final int[] mTitles = {R.string.tab_papers, R.string.tab_radios, R.string.tab_tv,
                R.string.tab_recordings};

        DashboardPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PapersListFragment();
                case 1:
                    return new RadiosFragment();
                case 2:
                    return new TvChannelsFragment();
                // Position 3, the recordings page; getCount limits positions to 0 through 3, so no
                // other value reaches this branch.
                default:
                    return new RecordingsFragment();
            }
        }

        @Override
        public int getCount() {
            // Four titles give four pages, so a new page needs both a title here and a case in
            // getItem.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(mTitles[position]);
        }
    }
}
