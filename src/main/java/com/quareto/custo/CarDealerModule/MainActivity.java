/*
 * Hosts a three-step screen whose tabs, labelled Step 1 to Step 3, and ViewPager pages are kept in
 * step in both directions. A tab tap moves the pager through onTabSelected. A swipe moves the tab
 * indicator and selects the matching tab through the page-change listener.
 */
package com.quareto.custo.CarDealerModule;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.quareto.custo.R;

public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager pager;

    /**
     * Public, so other code can move the tab indicator and the pager directly.
     */
    public void setScrollPosition(int tabIndex, float offset, boolean force) {
        tabLayout.setScrollPosition(tabIndex, offset, force);
    }

    public void setPagerPosition(int index, boolean force) {
        pager.setCurrentItem(index,force);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_add_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbarWarrantylogin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Step 1"));
        tabLayout.addTab(tabLayout.newTab().setText("Step 2"));
        tabLayout.addTab(tabLayout.newTab().setText("Step 3"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter is given the tab count, so there is one page per tab: three.
        WarrantyTabAdapter adapter = new WarrantyTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);

        tabLayout.setOnTabSelectedListener(this);

        // Keep the tab indicator in step with the swiped page
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset is always 0, so the indicator snaps to the page being scrolled from
                // instead of sliding with the finger.
                tabLayout.setScrollPosition(position, 0f, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab triggers onTabSelected, which calls setCurrentItem with the
                // position already shown.
                tabLayout.getTabAt(position).select();
            }


        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the toolbar shows only the up arrow, which onOptionsItemSelected
        // handles by finishing.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
