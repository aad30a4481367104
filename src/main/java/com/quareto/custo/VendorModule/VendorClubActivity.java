/*
 * Hosts the vendor ordering screen: a two-tab pager with a Place Order and a My Order page under a
 * header that slides away as the current list scrolls. onCreate resets the static vendor list when
 * the company id changes and starts LoadVendorsTask if the list is empty and the device is
 * connected. It also reloads clubs from the local database and wires the tab strip to the pager.
 * LoadVendorsTask turns the server reply into Stall objects, saves each stall locally and rebuilds
 * the pager. The scroll callbacks move the header with the finger and snap it shown or hidden when
 * a drag ends, while syncTabScroll keeps the other tabs' lists in step.
 */
package com.quareto.custo.VendorModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.valratix.ui.CommonUtils;
import com.valratix.viewtab.BaseActivity;
import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.valratix.viewtab.ScrollDirection;
import com.valratix.viewtab.SlidingTabLayout2;
import com.valratix.viewtab.TabFragmentPagerAdapter;
import com.quareto.custo.CustoServer;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.VendorModule.model.ItemDetail;
import com.quareto.custo.VendorModule.model.OrderSummary;
import com.quareto.custo.VendorModule.model.Stall;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VendorClubActivity extends BaseActivity implements ScrollCallbacks {
    public static Activity hostActivity;
    /**
     * Static views set in onCreate and read by the header methods; they point at the most recently
     * created instance.
     */
    public static View headerView;
    public static View toolbarView;
    public static RelativeLayout rootLayout;

    /**
     * These are static, so they outlive this activity. vendors is fetched only while it is empty
     * (it is emptied, with the cart, when another company opens), and clubs is reloaded from the
     * database in onCreate.
     */
    public static ArrayList<OrderSummary> clubs=new ArrayList<>();
    public static ArrayList<Stall> vendors;
    /**
     * Company whose vendors are held in vendors. onCreate compares it with the intent's company_id
     * to decide whether to start over.
     */
    static String vendorsCompanyId;
    /**
     * initialPage picks the tab onCreate opens on; being static, it keeps its value across
     * instances.
     */
    public static int initialPage, pendingPage;

    /**
     * Read from preferences in onCreate, falling back to "Mobile No" when nothing is stored.
     */
    public static String phoneNumber;
    SharedPreferences prefs;
    Bundle extras;
    private ViewPager viewPager;
    SlidingTabLayout2 tabLayout;
    private TabPagerAdapter pagerAdapter;
    Dialog loadingDialog;
    /**
     * Kept so onDestroy can cancel a load still in flight.
     */
    LoadVendorsTask loadTask;
    public static Activity currentActivity;
    public static Context currentContext;
    public static KeeperDao orderDatabase;
    PreferenceHelper dataHelper;
    String companyId;
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    // Scrolls the lists of the tabs that are not shown so they match the header state
    private void syncTabScroll(boolean animate) {
        // animate true means the header is shown, so any other list scrolled below its top goes
        // back to row 0. false means it is hidden, so a list scrolled less than the toolbar height
        // jumps to row 1. With a 56 px toolbar and a hidden header, a list at scrollY 20 moves to
        // row 1 and one at 80 is left alone.
        final int headerHeight = this.toolbarView.getHeight();
        this.pagerAdapter.setSelectedIndex(animate ? 0 : headerHeight);
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            if (i != this.viewPager.getCurrentItem()) {
                Fragment f = this.pagerAdapter.getItemAt(i);

                // Pages the pager has not built yet have no fragment or view and are skipped.
                if (f != null && f.getView() != null) {
                    ObservableListView listView = (ObservableListView) f.getView().findViewById(R.id.scroll);
                    if (animate) {
                        if ( listView != null && (listView.getCurrentScrollY() > 0) ) {
                            listView.setSelection(0);
                        }
                    } else if( listView != null && listView.getCurrentScrollY() < headerHeight ) {
                        listView.setSelection(1);
                    }
                }
            }
        }
    }

    private Fragment getCurrentFragment() {
        return pagerAdapter.getItemAt(viewPager.getCurrentItem());
    }

    /**
     * Exact float comparisons: while the header is animating, its translation matches neither
     * isHeaderAtTop nor isHeaderHidden.
     */
    private boolean isHeaderAtTop() {
        return com.nineoldandroids.view.ViewHelper.getTranslationY(headerView) == 0;
    }

    private boolean isHeaderHidden() {
        return com.nineoldandroids.view.ViewHelper.getTranslationY(headerView) == -toolbarView.getHeight();
    }

    private void showHeader() {
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(headerView) != 0) {
            // Any running slide is cancelled first so it cannot keep moving the header once the
            // new 200 ms slide starts.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).cancel();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).translationY(0.0F).setDuration(200L).start();
        }
        // The other tabs are synced even when the header was already shown.
        syncTabScroll(true);
    }

    private void hideHeader() {
        final float translationY = com.nineoldandroids.view.ViewHelper.getTranslationY(headerView);
        // Fully hidden means moved up by the toolbar height, e.g. -56 for a 56 px toolbar.
        final float headerHeight = -toolbarView.getHeight();
        if (translationY != headerHeight) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).cancel();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).translationY(headerHeight).setDuration(200L).start();
        }
        syncTabScroll(false);
    }

    /**
     * LoadVendorsTask calls this once vendors is filled. A fresh adapter replaces the one set in
     * onCreate, pagerAdapter follows it so the header methods use the new one, and the pager
     * returns to the first tab.
     */
    void setupPager(){
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        pagerAdapter = adapter;
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Scroll position at which the current drag began moving the header. onScrollChanged sets it
     * and onScrollEnded resets it to 0.
     */
    private int scrollOffset;

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (dragging) {
            int headerHeight = this.toolbarView.getHeight();
            float translationY = com.nineoldandroids.view.ViewHelper.getTranslationY(headerView);
            // On the first event of a drag, and only if the header is not fully hidden, the start
            // position is recorded so the header moves relative to it. Example with a 56 px
            // toolbar: a drag from scrollY 100 stores 100, at 130 the header sits at -30, and at
            // 200 it is clamped to -56. If the header was hidden, the offset stays 0, so -scrollY
            // clamps and the header stays at -56.
            if (firstScroll && -headerHeight < translationY) {
                scrollOffset = scrollY;
            }
            // Header follows the list while dragging, kept between hidden and fully shown
            translationY = ListViewUtils.clamp(-(scrollY - scrollOffset), -headerHeight, 0.0F);
            // Cancels any show or hide slide so it does not fight the direct positioning.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).cancel();
            com.nineoldandroids.view.ViewHelper.setTranslationY(headerView, translationY);
        }
    }

    @Override
    public void onScrollStarted() {
    }

    @Override
    public void onScrollEnded(final ScrollDirection scrollDirection) {
        // The drag has ended, so the next drag takes a fresh offset.
        scrollOffset = 0;
        // Returns early when the current page has no fragment, view or list yet.
        Fragment f = this.getCurrentFragment();
        if (f == null) return;

        View view = f.getView();
        if (view == null) return;

        int headerHeight = this.toolbarView.getHeight();
        ObservableListView listView = (ObservableListView) view.findViewById(R.id.scroll);
        if (listView == null) return;

        int scrollY = listView.getCurrentScrollY();
        // Down always shows the header. Up hides it only once the list has scrolled at least a
        // toolbar height, so a 56 px toolbar at scrollY 40 shows it. With no direction, a header
        // resting at either end only resyncs the other tabs, and one left part-way snaps back to
        // shown.
        if (scrollDirection == ScrollDirection.DOWN) {
            showHeader();
        } else if (scrollDirection == ScrollDirection.UP) {
            if (headerHeight <= scrollY) {
                hideHeader();
            } else {
                showHeader();
            }
        } else {
            if (isHeaderAtTop() || isHeaderHidden()) {
                syncTabScroll(isHeaderAtTop());
                return;
            }
            showHeader();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen, as the up arrow does.
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Tably group", "GroupActivity onCreate called 1");
        setContentView(R.layout.wallet_list_activity);
        dataHelper  = new PreferenceHelper(this);
        // From here on the statics point at this instance, replacing the values an earlier
        // instance stored.
        currentActivity = this;
        currentContext = this;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar11));
        hostActivity = this;
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        headerView = findViewById(R.id.header);

        // The intent must carry extras with a company_id string; without extras getExtras()
        // returns null and this line throws, and a missing key fails at the equals call below.
        companyId = this.getIntent().getExtras().getString("company_id");

        orderDatabase = new KeeperDao();
        if(vendors == null || !companyId.equals(vendorsCompanyId)){vendors=new ArrayList<>(); vendorsCompanyId=companyId; PlaceOrder.cartStalls.clear();}
        // Offline, or with vendors already loaded, no request is made and the tabs show whatever
        // vendors holds.
        if( ConnectionChecker.isConnected(this)) {
            if(vendors.size() == 0) {
                // execute runs onPreExecute at once on this thread, so the loading dialog appears
                // before onCreate continues; the reply is handled after onCreate returns.
                LoadVendorsTask task = new LoadVendorsTask();
                loadTask = task;
                task.execute();
            }
        }
        ViewCompat.setElevation(this.headerView, getResources().getDimension(R.dimen.toolbar_elevation));
        // toolbarView must be set before syncTabScroll runs below, since that method reads the
        // toolbar height.
        this.toolbarView = findViewById(R.id.toolbar11);

        // This adapter serves until setupPager replaces it after a successful load.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        this.viewPager.setAdapter(this.pagerAdapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Food Club");
        this.clubs=orderDatabase.getVendorPlaceOrders();
        prefs = getSharedPreferences("phoneNo_message", MODE_PRIVATE);
        this.phoneNumber=prefs.getString("phone_no_user","Mobile No");
        extras = this.getIntent().getExtras();

        // Only a missing resource is caught here; other failures propagate out of onCreate.
        try {
            Log.e("Tably group", "GroupActivity onCreate called 3");
            tabLayout = (SlidingTabLayout2) findViewById(R.id.sliding_tabs);

            tabLayout.setCustomTabView(R.layout.tab_indicator1, R.layout.tab_text);
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
            tabLayout.setDistributeEvenly(true);

            Log.e("Tably group", "GroupActivity onCreate called 4 my_page="+String.valueOf(this.initialPage));
            tabLayout.setViewPager(this.viewPager);
            // Opens on the tab stored in the static initialPage, then aligns the other tabs with
            // the header.
            this.viewPager.setCurrentItem(this.initialPage);
            syncTabScroll(isHeaderAtTop());
        } catch (Resources.NotFoundException ex) {
            Log.e("Tably group", "GroupActivity onCreate catch exception " + ex.getMessage());
        }

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Each newly selected page makes the other pages match the current header state.
                syncTabScroll(isHeaderAtTop());
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_gorup, menu);
        return true;
    }

    @Override
	public void onDestroy(){
        if (loadTask != null) {
            // Once cancelled, the task's onPostExecute is not called, so a late reply is never
            // parsed into the pager of a destroyed activity.
            loadTask.cancel(true);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismissing here keeps the dialog window from outliving the activity when it closes
            // mid-load.
            loadingDialog.dismiss();
        }
		super.onDestroy();
        Log.e("Tably event", "onDestroy");
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch ( item.getItemId() )
        {
            case android.R.id.home:
            {
                finish();

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
	public void onRestart(){
		super.onRestart();
        Log.e("Tably event", "onRestart");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
        Log.e("Tably group", "GroupActivity onRestoreInstanceState");
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
        Log.e("Tably group", "GroupActivity onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart(){
		super.onStart();
        Log.e("Tably event", "onStart");
	}

    /**
     * Static nested class, so it holds no reference to the activity; position 0 maps to PlaceOrder
     * and 1 to MyOrder.
     */
    private static class TabPagerAdapter extends TabFragmentPagerAdapter {
        private static final String[] TAB_TITLES =
                new String[] { "Place Order", "My Order" };

        private int selectedIndex;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Number of tabs
        @Override
        public int getCount() { return TAB_TITLES.length; }

        /**
         * Receives the value passed by syncTabScroll: 0 when the header is shown, the toolbar
         * height when hidden.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        // Title of the tab at the given position
        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }

        @Override
        protected Fragment createItem(int position) {
            // Any position other than 0 or 1 yields null; getCount keeps the pager within those
            // two.
            Fragment fragment = null;
            switch ( position ) {
                case 0:
                    fragment = new PlaceOrder();
                    break;
                case 1:
                    fragment = new MyOrder();
                    break;
            }

            return fragment;
        }
    }

    private class LoadVendorsTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params) {
            Map<String, String> requestParams = new HashMap<>();
            // companyId is set in onCreate before execute and only read here, on the worker
            // thread.
            requestParams.put("compid", companyId);
            String response = CustoServer.postListData(requestParams, VendorClubActivity.this);
            return response;
        }

        protected void onPostExecute(String response) {
            // Dismissed before the checks, so the dialog goes away even when the reply is empty or
            // bad.
            loadingDialog.dismiss();
            // A null, "null" or empty reply leaves vendors empty and the pager unchanged, so the
            // next onCreate for the same company tries again while connected.
            if(response!=null){
                if(!response.equals("null") && !response.equals("")){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Expected shape: venderdetails holds vendors, each with Vendor_stalls,
                        // each stall with menu_items. Every key read here must be present, or a
                        // JSONException ends the parse.
                        JSONArray vendorsJson = jsonObject.getJSONArray("venderdetails");
                        for (int i=0; i<vendorsJson.length(); i++){
                            String venderId = vendorsJson.getJSONObject(i).getString("venderid");
                            String venderName = vendorsJson.getJSONObject(i).getString("name");
                            String emailId = vendorsJson.getJSONObject(i).getString("emailid");
                            String mobile = vendorsJson.getJSONObject(i).getString("mobile");
                            JSONArray stallsJson = vendorsJson.getJSONObject(i).getJSONArray("Vendor_stalls");
                            ArrayList<Stall> stalls = new ArrayList<>();
                            for (int j=0; j<stallsJson.length(); j++){
                                String stallId = stallsJson.getJSONObject(j).getString("stall_id");
                                String stallName = stallsJson.getJSONObject(j).getString("stall_name");
                                String stallHead = stallsJson.getJSONObject(j).getString("stall_person");
                                String stallMobile = stallsJson.getJSONObject(j).getString("mobile");
                                String stallLat = stallsJson.getJSONObject(j).getString("lat");
                                String statLon = stallsJson.getJSONObject(j).getString("lon");
                                JSONArray itemsJson = stallsJson.getJSONObject(j).getJSONArray("menu_items");
                                ArrayList<ItemDetail> allItems = new ArrayList<>();
                                for (int k=0; k<itemsJson.length(); k++){
                                    String itemId = itemsJson.getJSONObject(k).getString("item_id");
                                    String itemName = itemsJson.getJSONObject(k).getString("item_name");
                                    String itemPrice = itemsJson.getJSONObject(k).getString("price");
                                    String itemUnit = itemsJson.getJSONObject(k).getString("unit");
                                    String itemAvailable = itemsJson.getJSONObject(k).getString("is_available");
                                    String isSpecialItem = itemsJson.getJSONObject(k).getString("is_special");
                                    String isNonveg = itemsJson.getJSONObject(k).getString("is_nonveg");
                                    String itemDescription = itemsJson.getJSONObject(k).getString("description");
                                    ItemDetail item = new ItemDetail(itemId, itemName, itemPrice,
                                            itemUnit, itemAvailable, isSpecialItem, itemDescription, isNonveg);
                                    allItems.add(item);
                                }
                                // stall_id and venderid must be integer strings; otherwise
                                // Integer.valueOf or parseInt throws and the catch below stops the
                                // parse.
                                Stall stall = new Stall(Integer.valueOf(stallId), stallName,
                                        stallHead, stallMobile, stallLat, statLon, allItems);
                                stalls.add(stall);
                                // Each stall is saved locally as soon as it is parsed, with its
                                // vendor's id and name, so stalls saved before a failure stay
                                // stored.
                                orderDatabase.saveVendorStall(stallId, stallName, venderId, venderName);
                            }
                            // The vendor is also a Stall, built with the other constructor, which
                            // takes its list of stalls.
                            Stall vendor = new Stall(Integer.parseInt(venderId), venderName,
                                    emailId, mobile, stalls);
                            // Vendors are appended one by one. If a later vendor fails to parse,
                            // the earlier ones remain, vendors is no longer empty, and setupPager
                            // is skipped.
                            vendors.add(vendor);
                        }

                        // Reached only when every vendor parsed.
                        setupPager();

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog stays until onPostExecute or
            // onDestroy dismisses it.
            loadingDialog = CommonUtils.createProgressDialog((Context)VendorClubActivity.this);
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }
}
