/*
 * Hosts tabbed lists of the user's clubs, appliances and vehicles in a ViewPager. The club tab is
 * dropped when KeeperDao finds no club subscriptions. onCreate counts the data, uses
 * HomeActivity.hasClubs to pick WarrantyPagerAdapter or ShortWarrantyPagerAdapter, and wires the
 * tab strip and the floating button. Scroll callbacks from the tab lists move the header with the
 * drag. When a gesture ends, they snap the header fully shown or hidden and align the other tabs'
 * lists with it. While needsRefresh is 1, each onResume reloads warranties and recreates the tab
 * fragments.
 */
package com.quareto.custo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.valratix.viewtab.ScrollDirection;
import com.valratix.viewtab.SlidingTabLayout1;
import com.valratix.viewtab.TabFragmentPagerAdapter;
import com.quareto.custo.model.ClubItem;
import com.quareto.custo.warrantyTabPages.CarFragment;
import com.quareto.custo.warrantyTabPages.MyProductFragment;
import com.quareto.custo.warrantyTabPages.SubscriptionFragment;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

public class WarrantyTabsActivity extends AppCompatActivity implements ScrollCallbacks{
    public static int needsRefresh;
    private WarrantyPagerAdapter warrantyAdapter;
    private ShortWarrantyPagerAdapter shortAdapter;
    PreferenceHelper prefs;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private SlidingTabLayout1 tabLayout;
    /**
     * Static, as are header and activity, so other classes can reach them while this screen lives;
     * onDestroy clears them.
     */
    public static FloatingActionButton fab;
    public static View header;
    // Scroll position at which the header drag started.
    private int dragStartY;
    public static int currentTab;
    public static Activity activity;
    public static ArrayList<ClubItem> clubList;
    private KeeperDao dataStore;

    /**
     * Tab to open, taken from the "position" extra, which counts the club tab as present.
     */
    int initialPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_tabs);
        prefs = new PreferenceHelper(this);
        dataStore = new KeeperDao();
        activity = this;
        clubList = new ArrayList<>();
        header = findViewById(R.id.header);
        // Set elevation of the header.
        ViewCompat.setElevation(header, getResources().getDimension(R.dimen.toolbar_elevation));
        toolbar = (Toolbar) findViewById(R.id.toolbarWarranty);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        ImageView serviceRequest=(ImageView)toolbar.findViewById(R.id.serviceRequest);
        ImageView help=(ImageView)toolbar.findViewById(R.id.help);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        ((FloatingActionButton) fab.getRootView().findViewById(R.id.fab))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.plus));

        serviceRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WarrantyTabsActivity.this, ShowAllComplaint.class);
                startActivity(intent);

            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WarrantyTabsActivity.this, com.quareto.custo.howWork.MainActivity.class);
                startActivity(intent);

            }
        });
        int warrantyCount = dataStore.countWarranties();
        // onCreate has just created clubList, so this load always runs here.
        if (clubList.size() == 0) {
            clubList= dataStore.getCompanySubscriptions(prefs,"club");
        }
        int clubCount = clubList.size();
        // hasClubs must be set before setupPager, because it decides which adapter is built.
        if ( clubCount== 0) {
            HomeActivity.hasClubs = false;
        } else {
            HomeActivity.hasClubs = true;
        }
        setupPager(viewPager);

        try {
            tabLayout = (SlidingTabLayout1) findViewById(R.id.sliding_tabs);
            // The warranty, club and vehicle counts go to the tab labels.
            tabLayout.setCustomTabView(R.layout.tab_indicator1, R.layout.tab_text, warrantyCount,clubCount, HomeActivity.vehicleCount);
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
            tabLayout.setDistributeEvenly(true);
            tabLayout.setViewPager(viewPager);
            // Without clubs the index is moved down one, e.g. position 1 (Appliances) becomes 0. A
            // missing extra throws here and is caught, which leaves the pager on its first tab and
            // skips the initial sync.
            initialPosition = getIntent().getExtras().getInt("position");
            if(!HomeActivity.hasClubs) initialPosition--;
            viewPager.setCurrentItem(initialPosition);
            syncTabScroll(isHeaderShown());

        } catch (Exception ext) {
            ext.printStackTrace();
        }
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The newly selected tab is skipped by syncTabScroll, and the others are aligned
                // to the current header state.
                syncTabScroll(isHeaderShown());
            }
        });


        // Warranty items are loaded only when the shared store is empty.
        if(HomeActivity.warrantyStore.items.size()==0) {
            UserSession.loadWarranties(prefs);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tab 0 opens CreateWarranty, tab 1 does nothing, and any other value opens the
                // car dealer screen.
                if(currentTab==0)
                {
                        Intent intent = new Intent(WarrantyTabsActivity.this, CreateWarranty.class);
                        startActivity(intent);
                } else if(currentTab!=1)
                {
                    Intent intent = new Intent( WarrantyTabsActivity.this, com.quareto.custo.CarDealerModule.MainActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void showHeader() {
        // Animates back to offset 0 over 200 ms unless the header is already there, then aligns
        // the other tabs with a shown header.
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(header) != 0.0F) {
            // Cancelling first keeps a running hide animation from overriding this one.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(header).cancel();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(header).translationY(0.0F).setDuration(200L).start();
        }
        syncTabScroll(true);
    }

    private void hideHeader() {
        // The hidden offset is the toolbar height, not the header height; e.g. a 56 px toolbar
        // gives translationY -56.
        int headerHeight = toolbar.getHeight();
        float headerTranslationY = com.nineoldandroids.view.ViewHelper.getTranslationY(header);
        if (headerTranslationY != -headerHeight) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(header).cancel();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(header).translationY((float) -headerHeight).setDuration(200L).start();
        }

        syncTabScroll(false);
    }

    private boolean isHeaderShown() {
        // Exact float comparisons. They hold once an animation ends or a drag is clamped to an
        // end, and both are false part-way.
        return com.nineoldandroids.view.ViewHelper.getTranslationY(header) == 0;
    }

    private boolean isHeaderHidden() {
        return com.nineoldandroids.view.ViewHelper.getTranslationY(header) == -toolbar.getHeight();
    }

    /*
     * Synchronize all tabs' scroll.
     * show == true -> Show the header
     * show == false -> Hide the header
     */
    private void syncTabScroll(boolean show) {
        // The current tab is skipped because it holds the list the user is scrolling.
        int clickedIndex = viewPager.getCurrentItem();
        int headerHeight = toolbar.getHeight();
        if(HomeActivity.hasClubs) {
            // The adapter keeps this offset for fragments it creates later, which get
            // ARG_INITIAL_POSITION only while the header is hidden.
            warrantyAdapter.setInitialPosition(show ? 0 : headerHeight);
            for(int i = 0; i < warrantyAdapter.getCount(); i++) {
                if(i == clickedIndex) {
                    continue;
                }
                Fragment scrollTabFragment = warrantyAdapter.getItemAt(i);
                if(scrollTabFragment == null || scrollTabFragment.getView() == null) {
                    // This Fragment is disposed.
                    continue;
                }
                // Each tab fragment's layout must contain an ObservableListView with id
                // myProduct11, which the cast below expects.
                ObservableListView scrollView = (ObservableListView) scrollTabFragment.getView().findViewById(R.id.myProduct11);
                if(show) {
                    // Shown header: a scrolled list returns to row 0. Hidden header: a list
                    // scrolled less than the toolbar height is moved to row 1, e.g. scrollY 20
                    // with a 56 px toolbar.
                    if(scrollView.getCurrentScrollY() > 0) {
                        scrollView.setSelection(0);
                    }
                } else {
                    if(scrollView.getCurrentScrollY() < headerHeight) {
                        scrollView.setSelection(1);
                    }
                }
            }
        }else{
            // The same alignment as above, for the adapter without the club tab.
            shortAdapter.setInitialPosition(show ? 0 : headerHeight);
            for(int i = 0; i < shortAdapter.getCount(); i++) {
                if(i == clickedIndex) {
                    continue;
                }
                Fragment scrollTabFragment = shortAdapter.getItemAt(i);
                if(scrollTabFragment == null || scrollTabFragment.getView() == null) {
                    // This Fragment is disposed.
                    continue;
                }
                ObservableListView scrollView = (ObservableListView) scrollTabFragment.getView().findViewById(R.id.myProduct11);
                if(show) {
                    if(scrollView.getCurrentScrollY() > 0) {
                        scrollView.setSelection(0);
                    }
                } else {
                    if(scrollView.getCurrentScrollY() < headerHeight) {
                        scrollView.setSelection(1);
                    }
                }
            }
        }
    }


    /**
     * Callers treat a null result, or a fragment without a view, as disposed.
     */
    private Fragment getCurrentFragment() {
        if(HomeActivity.hasClubs) {
            return warrantyAdapter.getItemAt(viewPager.getCurrentItem());
        }else {
            return shortAdapter.getItemAt(viewPager.getCurrentItem());
        }
    }

    /**
     * Only events with dragging set move the header. On the first event, dragStartY is taken
     * unless the header is already fully hidden. The header then follows the distance scrolled
     * since that point, clamped between -toolbarHeight and 0. For example, with a 56 px toolbar
     * and a drag starting at scrollY 100, scrollY 130 puts the header at -30, and from 156 on it
     * stays at -56.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (dragging) {
            int toolbarHeight = toolbar.getHeight();
            float currentHeaderTranslationY = com.nineoldandroids.view.ViewHelper.getTranslationY(header);
            if (firstScroll) {
                float maxHeaderTranslationY = 0 - toolbarHeight;
                if (maxHeaderTranslationY < currentHeaderTranslationY) {
                    dragStartY = scrollY;
                }
            }

            float headerTranslationY = ListViewUtils.clamp(-(scrollY - dragStartY), -toolbarHeight, 0);
            // Cancels any running show or hide animation so it cannot override the position set by
            // the finger.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(header).cancel();
            com.nineoldandroids.view.ViewHelper.setTranslationY(header, headerTranslationY);
        }

    }

    /**
     * Resets dragStartY for the next gesture, then snaps the header. DOWN shows it. UP hides it
     * only when the list is scrolled at least the toolbar height, e.g. scrollY 40 with a 56 px
     * toolbar shows it again.
     */
    @Override
    public void onScrollEnded(ScrollDirection scrollDirection) {
        dragStartY = 0;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            // This Fragment is disposed.
            return;
        }

        View view = currentFragment.getView();

        if (view == null) {
            // This Fragment is disposed.
            return;
        }

        int toolbarHeight = toolbar.getHeight();
        ObservableListView scrollView =  (ObservableListView) view.findViewById(R.id.myProduct11);
        if (scrollView == null) {
            return;
        }

        int scrollY = scrollView.getCurrentScrollY();

        switch (scrollDirection) {
            case DOWN:
                showHeader();
                break;
            case UP:
                if (toolbarHeight <= scrollY) {
                    hideHeader();
                } else {
                    showHeader();
                }
                break;
            default:
                // A fully shown or hidden header only needs the other tabs synced;
                // a half-way header is shown.
                if (isHeaderShown() || isHeaderHidden()) {
                    syncTabScroll(isHeaderShown());
                    return;
                }
                showHeader();
                break;
        }
    }

    @Override
    public void onScrollStarted() {

    }


    /**
     * Index 0 is the club tab. onCreate relies on this order when it shifts the position extra for
     * the two-tab adapter.
     */
    private static class WarrantyPagerAdapter extends TabFragmentPagerAdapter {
        private static final String[] tabTitles = new String[]{"Club/RWA", "Appliances", "Vehicles"};
        private int initialPosition;

        public WarrantyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * While the header is hidden (initialPosition > 0), each new fragment gets
         * ARG_INITIAL_POSITION set to its index in the three-tab order. While it is shown, no
         * arguments are set.
         */
        @Override
        protected Fragment createItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new SubscriptionFragment();
                    if (initialPosition > 0) {
                        Bundle b = new Bundle();
                        b.putInt("ARG_INITIAL_POSITION", 0);
                        fragment.setArguments(b);
                    }
                    break;
                case 1:
                    fragment = new MyProductFragment();
                    if (initialPosition > 0) {
                        Bundle b = new Bundle();
                        b.putInt("ARG_INITIAL_POSITION", 1);
                        fragment.setArguments(b);
                    }
                    break;
                case 2:
                    fragment = new CarFragment();
                    if (initialPosition > 0) {
                        Bundle b = new Bundle();
                        b.putInt("ARG_INITIAL_POSITION", 2);
                        fragment.setArguments(b);
                    }
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        public void setInitialPosition(int initialPosition) {
            this.initialPosition = initialPosition;
        }

        @Override
        public int getItemPosition(Object object) {
            // Recreate the fragments whenever the data set changes.
            return POSITION_NONE;
        }
    }

    /**
     * The same as WarrantyPagerAdapter without the club tab. Its fragments still receive 1 and 2,
     * their indices in the three-tab order.
     */
    private static class ShortWarrantyPagerAdapter extends TabFragmentPagerAdapter {
        private static final String[] tabTitles = new String[]{"Appliances", "Vehicles"};
        private int initialPosition;

        public ShortWarrantyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MyProductFragment();
                    if (initialPosition > 0) {
                        Bundle b = new Bundle();
                        b.putInt("ARG_INITIAL_POSITION", 1);
                        fragment.setArguments(b);
                    }
                    break;
                case 1:
                    fragment = new CarFragment();
                    if (initialPosition > 0) {
                        Bundle b = new Bundle();
                        b.putInt("ARG_INITIAL_POSITION", 2);
                        fragment.setArguments(b);
                    }
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        public void setInitialPosition(int initialPosition) {
            this.initialPosition = initialPosition;
        }

        @Override
        public int getItemPosition(Object object) {
            // Recreate the fragments whenever the data set changes.
            return POSITION_NONE;
        }
    }

    /**
     * Only the adapter that hasClubs selects is built, and the other field stays null. Later code
     * must therefore read the same hasClubs value to reach the built adapter.
     */
    private void setupPager(ViewPager viewPager) {
        TabFragmentPagerAdapter adapter;
        if(HomeActivity.hasClubs) {
            warrantyAdapter = new WarrantyPagerAdapter(getSupportFragmentManager());
            adapter =warrantyAdapter;
        }else {
            shortAdapter = new ShortWarrantyPagerAdapter(getSupportFragmentManager());
            adapter =shortAdapter;
        }
        viewPager.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow, enabled in onCreate, closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsRefresh is not reset here, so while it stays 1, every resume clears and reloads the
        // shared warranty store. It also updates the tab counts and recreates the fragments
        // through POSITION_NONE.
        if (needsRefresh == 1) {
            HomeActivity.warrantyStore.items.clear();
            UserSession.loadWarranties(prefs);
            int warrantyCount = dataStore.countWarranties();
            SlidingTabLayout1.updateCounts(warrantyCount,HomeActivity.vehicleCount);
            if (HomeActivity.hasClubs) {
                warrantyAdapter.notifyDataSetChanged();
            }else{
                shortAdapter.notifyDataSetChanged();
            }
            tabLayout.setViewPager(viewPager);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics only if they still point to this instance, so a newer instance
        // created before this one is destroyed keeps its own references.
        if (activity == this) {
            activity = null;
            header = null;
            fab = null;
        }
    }
}
