/*
 * Activity that hosts the reward wallet: a toolbar with the stored point balance, a three-tab
 * ViewPager with a sliding tab strip, and a header that slides up and down with list scrolling.
 * onCreate fills many public static fields, such as the repository, context, screen size and
 * header views, that the tab fragments read, so it must run before their views are built. Scroll
 * events from a tab's list arrive through ScrollCallbacks. onScrollChanged moves the header while
 * the user drags, onScrollEnded snaps it fully shown or hidden, and updateOtherTabs lines up the
 * tabs that are not on screen. A result with request code 2 starts FetchWalletTask, which reloads
 * the balance from the server, stores it and shows it.
 */
package com.quareto.custo.EarnModule;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratix.viewtab.BaseActivity;
import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.valratix.viewtab.ScrollDirection;
import com.valratix.viewtab.SlidingTabLayout2;
import com.valratix.viewtab.TabFragmentPagerAdapter;
import com.ironsource.b.f.r;
import com.ironsource.b.f_2;
import com.quareto.custo.CustoServer;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.quareto.custo.model.WalletEntry;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

import org.json.JSONObject;

public class WalletListAcivity extends BaseActivity implements ScrollCallbacks{
	    private static final int REQUEST_CODE = 1;
	    public static String[] rowValues ;
	    public static View toolbarView;
	    public static int initialPage = 0;
	    public static TextView pointsText;

	    SharedPreferences prefs;
	    public static Activity instance ;	 
	    public  static Context appContext;  
		public static RelativeLayout   relativeLayout;
		public static int screenWidth;
		
		public static int screenHeight;
		public static int selectedTab;
		public static Activity activityInstance; 
		public static String phoneNumber;
		public static KeeperDao walletRepository; 	
		public static ArrayList<WalletEntry> walletItems; 
		PreferenceHelper pointsStore;
		SlidingTabLayout2 tabLayout;
		Bundle  extras;
	    private ViewPager pager;
		private String appKey = "YOUR_IRONSOURCE_APP_KEY";
	    private WalletPagerAdapter pagerAdapter;
	    private int scrollStart;

		public static View headerView ;

		 /**
		  * Only request code 2 starts a balance refresh. Results for REQUEST_CODE are accepted and
		  * nothing more is done with them.
		  */
		 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	       
	        if (requestCode == REQUEST_CODE) {
	         
	        }
	        else if(requestCode==2)
	        	new FetchWalletTask().execute();
	        	 
	    }
	 
	    @Override
		public void onBackPressed() {
	    	finish();
	    }
	 
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.wallet_list_activity);
		    pointsStore =    new  PreferenceHelper(this);
		    WalletListAcivity.activityInstance =this;
		    WalletListAcivity.appContext = this;		    
		    Display display = getWindowManager().getDefaultDisplay();  		  
		    WalletListAcivity.screenWidth=display.getWidth();  
		    WalletListAcivity.screenHeight=display.getHeight();  
		    // WalletList reads this instance through the static field when it reloads entries, so
		    // it is created before the pager builds any fragment.
		    walletRepository = new KeeperDao(this);
		 	
			WalletListAcivity.rowValues =new String[6];
			
			
	        ArrayList<String> myWishlist= new ArrayList<String>();
	        myWishlist= walletRepository.getRedeemParameters(this);
			// rowValues has six slots and is filled in order from the redeem parameters. Slots
			// past the list's size stay null.
			for(int i=0;i<myWishlist.size();i++)
			{
				WalletListAcivity.rowValues[i]=myWishlist.get(i);
				
			}
			 Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar11);
		        setSupportActionBar(mToolbar);
				instance = this;
				 
			    relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);

			     headerView = findViewById(R.id.header);
			    ViewCompat.setElevation(headerView, getResources().getDimension(R.dimen.toolbar_elevation));
			    toolbarView = findViewById(R.id.toolbar11);


		    pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager());
			pager = (ViewPager) findViewById(R.id.pager);
		    pager.setAdapter(pagerAdapter);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			 getSupportActionBar().setTitle("Reward Wallet");
			 
			 pointsText=(TextView) toolbarView.findViewById(R.id.title);
			 // Shows the balance last stored under "wallet", or 0 pt when nothing is stored yet.
			 // FetchWalletTask later overwrites both the stored value and this text.
			 int cuurentPoints=pointsStore.getInt("wallet", 0);
			 String newPoints = String.valueOf(cuurentPoints);
			 pointsText.setText(newPoints+" pt");
			 
			 prefs =  getSharedPreferences("phoneNo_message", Context.MODE_PRIVATE);
		     phoneNumber = UserSession.mobile;
		    extras = getIntent().getExtras();
		 
		
		    // Only Resources.NotFoundException is caught and logged here. Any other exception
		    // leaves onCreate.
		    try{
		    	Log.e("Acme group", "GroupActivity onCreate called 3");
		    	
		        tabLayout = (SlidingTabLayout2) findViewById(R.id.sliding_tabs);
		        tabLayout.setCustomTabView(R.layout.tab_indicator1, R.layout.tab_text);
		        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
		        tabLayout.setDistributeEvenly(true);

				Log.e("Acme group", "GroupActivity onCreate called 4 my_page="+(String.valueOf(WalletListAcivity.initialPage)));		      
		        // The tab strip is bound before the current item is set. updateOtherTabs then
		        // skips that page and aligns the rest to the header's present state.
		        tabLayout.setViewPager(pager);
		        pager.setCurrentItem(initialPage);
		      
		        updateOtherTabs(isHeaderShown());
		        
		    } 
			catch (Resources.NotFoundException e) {
		        Log.e("Acme group", "GroupActivity onCreate catch exception "+e.getMessage());

				 
		    }
		    
		    
		    
		    // Each new page selection realigns the other tabs so that every page matches whether
		    // the header is shown or hidden.
		    tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		         
				 @Override
					public void onPageScrollStateChanged(int arg0) {
				}
		         
				 @Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
		        }
				 @Override
					public void onPageSelected(int arg0) {
		        	 updateOtherTabs(isHeaderShown());
		           }
		   
	    });
		    f_2.a(new r() {

				@Override
				public void a(boolean arg0) {Log.e("","");}
			});
			
		 
			f_2.a(this, appKey);
			f_2.a(String.valueOf(UserSession.userId));
			com.ironsource.b.c.b_2.a(instance);
		}
	 
	  
	    @Override
		public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.menu_create_gorup, menu);
	        return true;
	    }
	    @Override
		public void onDestroy() { 
	        super.onDestroy();
	        Log.e("Acme event", "onDestroy");  
	    } 
	    
	    /**
	     * Up/home finishes the activity, the same as the back button.
	     */
	    @Override
		public boolean onOptionsItemSelected(MenuItem item) {
	        int id = item.getItemId();
	        // Respond to the action bar's Up/Home button
	        if (id == android.R.id.home) {
	            finish();
	            return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }
	 
	    @Override
	    protected void onPause() {
	        super.onPause();
	        f_2.b(instance);
	    }
	    
	    @Override
	    public void onRestart() {
	        super.onRestart();
	        Log.e("Acme event", "onRestart");
	    }
	    
		 
	    @Override
	    public void onRestoreInstanceState(Bundle savedInstanceState) {
	        super.onRestoreInstanceState(savedInstanceState);
	        Log.e("Acme group", "GroupActivity onRestoreInstanceState");
	    }
	   
	    @Override
	    protected void onResume() {
	        super.onResume();
	        f_2.a(instance);
	       
	    }
	 
	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        Log.e("Acme group", "GroupActivity onSaveInstanceState");
	        super.onSaveInstanceState(outState);
	    }
	    
	    @Override
	    public void onStart() {
	        super.onStart();
	        Log.e("Acme event", "onStart");
	    }
	   
	 

 
	    /**
	     * Builds the three tab fragments when asked for a position. initialPosition is set by
	     * updateOtherTabs to 0 while the header is shown, or to the toolbar height while it is
	     * hidden.
	     */
	    private static class WalletPagerAdapter extends TabFragmentPagerAdapter {
	        /**
	         * TITLES must stay in the same order as the cases in createItem. getCount() counts pages from
	         * TITLES and getPageTitle(position) reads a title from it, so a new tab needs both a title and a
	         * case. Positions outside 0 to 2 return null.
	         */
	        private static final String[] TITLES = new String[]{"Wallet","Recharge","Earn/Offers"};
	        private int initialPosition;

	        public WalletPagerAdapter(FragmentManager fm) {
	            super(fm);
	        }

	    
	        @Override
	        protected Fragment createItem(int position) {
	            Fragment f=null;
	            switch (position) {
	                case 0:
	                	WalletList fs= new WalletList();
	                  
						// Any positive value makes a newly built WalletList open at row 1, the row
						// after the padding header. For example, a hidden header with a 56 px
						// toolbar gives initialPosition 56, and the argument is 1.
						if (initialPosition > 0) {
	                        Bundle args = new Bundle();
							args.putInt("ARG_INITIAL_POSITION", 1);
							fs.setArguments(args);
	                    } 
	                    return  fs;
	                case 1:
					    return new Reedem();
	                 
	                case 2:
						return new OfferList();
	               
	            }
				return f;
	        }
	        @Override
	        public int getCount() {
	            return TITLES.length;
	        }

	        @Override
	        public CharSequence  getPageTitle(int position) {
	            return TITLES[position];
	        }
	        
	        public void setInitialPosition(int initialPosition) {
	            this.initialPosition = initialPosition;
	        }
	       
			
			 
	    }
	    /**
	     * Returns the adapter's fragment for the visible page. onScrollEnded checks the result for
	     * null before using it.
	     */
	    private Fragment currentFragment() {
	        return pagerAdapter.getItemAt(pager.getCurrentItem());
	    }
	    
	    /**
	     * animated is true when the header is fully shown. The value is first saved for fragments
	     * created later; then every existing tab except the current one is adjusted. With the
	     * header shown, a tab that has scrolled down is reset to row 0. With it hidden, a tab
	     * scrolled less than the toolbar height is moved to row 1, so all pages line up with the
	     * header's position.
	     */
	    private void updateOtherTabs(boolean animated) {
	        int current = pager.getCurrentItem();
	        int toolbarHeight = toolbarView.getHeight();
	        pagerAdapter.setInitialPosition(animated ? 0 : toolbarHeight);
	        for (int i = 0; i < pagerAdapter.getCount(); i++) {
	            // Skip current tab
	            if (i == current) {
	                continue;
	            }
	            Fragment fragment = pagerAdapter.getItemAt(i);
	            if (fragment != null && fragment.getView() != null) {
					ObservableListView  listView = (ObservableListView) fragment.getView().findViewById(R.id.scroll);
	                if (animated) {
	                    // Scroll up all tabs
	                  
	                    if (listView != null && (listView.getCurrentScrollY() > 0)) {
	                       
	                        listView.setSelection(0);
	                    }
	                } else {
	                    // Keep the current headers position and scroll every other tab,
	                    // to "hide" it in the screen.


						if (listView != null && (listView.getCurrentScrollY() < toolbarHeight ) ) {
	                          listView.setSelection(1);
	                    }
	                }
	            }
	        }
	    }
	    /**
	     * These are exact float comparisons, so both are false while the header is mid-animation
	     * or was left partway by a drag. onScrollEnded relies on that to spot a header that is not
	     * settled.
	     */
	    private boolean isHeaderHidden() {
	        return com.nineoldandroids.view.ViewHelper.getTranslationY(headerView) == -toolbarView.getHeight();
	    }
	    private boolean isHeaderShown() {
	        return com.nineoldandroids.view.ViewHelper.getTranslationY(headerView) == 0;
	    }
	    private void hideHeader() {
	        float headerTranslationY = com.nineoldandroids.view.ViewHelper.getTranslationY(headerView);
	        int toolbarHeight = toolbarView.getHeight();
	        if (headerTranslationY != -toolbarHeight) {
	            // The running animation is cancelled first so an earlier show does not compete
	            // with this hide. The move takes 200 ms, but the other tabs are aligned at once,
	            // without waiting for it to finish.
	            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).cancel();
	            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).translationY((float) -toolbarHeight).setDuration(200L).start();
	        }
	        updateOtherTabs(false);
	    }

	    /**
	     * Mirror of hideHeader: it animates the header back to 0 if it is not already there, then
	     * scrolls the other tabs back to the top.
	     */
	    private void showHeader() {
	        float headerTranslationY = com.nineoldandroids.view.ViewHelper.getTranslationY(headerView);
	        if (headerTranslationY != 0) {
	            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).cancel();
	            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).translationY(0.0F).setDuration(200L).start();
	        }
	        updateOtherTabs(true);
	    }
		 
	    /**
	     * While dragging, the header follows the finger, offset from the scrollY where the gesture
	     * began and clamped between -toolbarHeight and 0. With a 56 px toolbar and scrollStart
	     * 100: scrollY 130 gives -30, scrollY 200 gives -56, and scrollY 80 gives 0.
	     */
	    @Override
	    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
			if (dragging) { 
	            int toolbarHeight = toolbarView.getHeight();
	            float currentHeaderTranslationY = com.nineoldandroids.view.ViewHelper.getTranslationY(headerView);
	            // The start point is reset only if the header is not already fully hidden.
	            // Otherwise scrollStart stays 0 from onScrollEnded, so the header remains hidden
	            // until scrollY falls below the toolbar height.
	            if (firstScroll) {
	                if (-toolbarHeight < currentHeaderTranslationY) {
	                    scrollStart = scrollY;
	                }
	            }
	            float headerTranslationY = ListViewUtils.clamp(-(scrollY - scrollStart), -toolbarHeight, 0);
	            // Any snap animation still running is cancelled so it cannot overwrite the
	            // translation set by hand on the next line.
	            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).cancel();
	            com.nineoldandroids.view.ViewHelper.setTranslationY(headerView, headerTranslationY);
	        }
	      
	    }
	 
	    /**
	     * Snaps the header once a gesture ends. Scrolling DOWN always shows it. Scrolling UP hides
	     * it only when the list is at least one toolbar height down: with a 56 px toolbar, scrollY
	     * 40 shows it and 60 hides it. Any other direction shows a header left partway, or else
	     * just realigns the other tabs.
	     */
	    @Override
		public void onScrollEnded(ScrollDirection scrollState) {
	        // Cleared so that the next drag, if it starts with the header hidden, measures from 0.
	        scrollStart = 0;
	        Fragment f = currentFragment();
	        if (f == null) {
	            return;
	        }
	        View view = f.getView();
	        if (view == null) {
	            return;
	        }
	        int toolbarHeight = toolbarView.getHeight();
			ObservableListView  listView = (ObservableListView) view.findViewById(R.id.scroll);
	        if (listView == null) {
	            return;
	        }
	        int scrollY = listView.getCurrentScrollY();
	        if (scrollState ==  ScrollDirection.DOWN ) {
	            showHeader();
	        } else if (scrollState == ScrollDirection.UP) {
	            if (toolbarHeight <= scrollY) {
	                hideHeader();
	            } else {
	                showHeader();
	            }
	        } else {
	            // Even if onScrollChanged occurs without scrollY changing, toolbar should be adjusted
	            if (!isHeaderShown() && !isHeaderHidden()) {
	                // Toolbar is moving but doesn't know which to move:
	                // you can change this to hideHeader()
	                showHeader();
	            } else {
	                updateOtherTabs(isHeaderShown());
	            }
	        }
	    }

	    @Override
	    public void onScrollStarted() {
	    }
	    
		 /**
		  * Fetches the last transaction on a background thread while a non-cancellable progress
		  * dialog is shown. Any exception in doInBackground is swallowed and returns "", which
		  * onPostExecute ignores.
		  */
		 private class FetchWalletTask extends AsyncTask<String, Void, String> {
				
				private ProgressDialog progressDialog = new ProgressDialog(appContext); 
				
			
				protected void onPreExecute() {	 
				
					progressDialog.setMessage("Please wait...");
				    progressDialog.show();  
				 
				    progressDialog.setCanceledOnTouchOutside(false);
					
				}
				
				
				@Override
				protected String doInBackground(String... response) { 
					String webServerResponse = "";
					
					try {
						
							webServerResponse= CustoServer.fetchLastTransaction();
					 
					}
					catch (Exception e) {
						 
					}
					return webServerResponse;
				}
				
				@Override 
				protected void onPostExecute(String result) { 
				 
					try {
						if (progressDialog.isShowing()) 
							progressDialog.dismiss();

						// The balance is updated only when CustoServer.requestOk is set, the body
						// is not empty and api_status is 1. In every other case the stored and
						// shown balance are left as they were.
						if(CustoServer.requestOk && (result!=null) && !result.equals("")) {
							JSONObject jObject = new JSONObject(result);
							int apiStatus = jObject.getInt("api_status");
							
							if(apiStatus==1) {
								 String  pointS=jObject.getString("Amount");
								 // A non-integer "Amount" throws here and goes to the catch, so
								 // nothing is stored. "150" is stored as 150 and shown as "150
								 // pt".
								 int com=Integer.parseInt(pointS); 
								 pointsStore.putInt2("wallet",com  );
								 pointsText.setText(pointS+" pt");
							}			
						}
					}
					catch (Exception e) {
						
						
						// Covers exceptions thrown before the first dismiss, such as invalid JSON,
						// so the dialog does not stay on screen.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}
			}

	      
 
	  
}
