/*
 * Runs the consumer-groups screen: a two-tab pager (Browse Groups, My Groups) under a header that
 * slides away as the lists scroll, plus a category spinner and a search box that send searches to
 * the server and a button that opens group creation when online. onCreate loads the user's groups
 * from the local store into HomeActivity.myGroupList, then GroupCountTask fetches them from the
 * server and refreshes the My Groups adapter. The tab lists report scrolling through
 * ScrollCallbacks; onScrollChanged moves the header with the finger, onScrollEnded snaps it fully
 * shown or hidden, and updateFragmentScroll keeps the off-screen tab in step. Several views are
 * published in static fields for other classes; they are set in onCreate and cleared in onDestroy
 * only by the instance that set them.
 */
package com.valratix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.model.GroupCategory;
import com.valratix.ui.CommonUtils;
import com.valratix.viewtab.BaseActivity;
import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ListViewUtils;
import com.valratix.viewtab.ObservableListView;
import com.valratix.viewtab.ScrollCallbacks;
import com.valratix.viewtab.ScrollDirection;
import com.valratix.viewtab.SlidingTabLayout;
import com.valratix.viewtab.TabFragmentPagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

public class GroupActivity extends BaseActivity implements ScrollCallbacks {
	/**
	 * Static so fragments and helpers can reach the header and toolbar; both are null once the
	 * owning instance is destroyed.
	 */
	public static View headerView;
	public static View toolbarView;
	/**
	 * List scroll offset at which the current drag began moving the header; onScrollEnded resets
	 * it to 0.
	 */
	private int baseScroll;
	static public Activity hostActivity;
	public static RelativeLayout mainLayout;
	Dialog progressDialog;
	Bundle extras;
	PreferenceHelper appPrefs;
	SlidingTabLayout tabLayout;

	private FloatingActionButton addGroupButton;

	SharedPreferences sharedPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Value of the "ovr_lay_3" preference; 0 (also the default when unset) makes onCreate post
	 * message 2.
	 */
	private int overlayState;
	public KeeperDao keeper;
	Spinner categorySpinner;
	
	/**
	 * Tab to open, read from the "my_page" intent extra; being static, a missing extra keeps the
	 * value from the previous instance.
	 */
	public static int pageIndex = 0;
	public static int counter;
	public static int selectedPosition;
	/**
	 * Passed to the tab strip; comes from the "group_count" preference, with an empty string read
	 * as 0.
	 */
	int groupCount = 0;
	public static RelativeLayout contentLayout;
	private String selectedCategoryCode;
	private String selectedCategoryName;

	ImageView clearSearchImage; 
	/**
	 * Category names; entry i pairs with categoryCodes[i] by index in setupCategorySpinner.
	 */
	public static String categories[]={"Real estate","Credit card","Mobile Phone Service","Bank/Financial Institution","Insurance company","Chit Fund","Online/App based portal/service","Car/Vehicle company","Restaurant/Eating Joint","Hotel/Guest house","Hospital/Clinic","Government Department","Travel Agency","Consumer durable company","College/School","Food Product company","Parking/Encroachment","Others"};
	/**
	 * When this equals 1, onResume rereads the group count and rebinds the tab strip.
	 */
	public static int refreshFlag=0;

	/**
	 * Codes "1" to "18", one per entry of categories at the same index.
	 */
	private String [] categoryCodes = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18"};
	private ArrayList<GroupCategory> groupCategories = new ArrayList<GroupCategory>();
	public static EditText searchEditText;
	private ViewPager viewPager;
	private GroupPagerAdapter pagerAdapter;
	
    public static PreferenceHelper dataStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Valratix group", "GroupActivity onCreate called 1");
		setContentView(R.layout.activity_group);
		// Stored in a static field so other classes read the same preference helper; onResume
		// reads "group_count" through it.
		dataStore=new PreferenceHelper(GroupActivity.this);
		AdView global_ad1=(AdView)findViewById(R.id.adViewBrouseGroup);
		AdRequest request1=new AdRequest.Builder().build();
		global_ad1.loadAd(request1);	
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		hostActivity=this;
		mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		// Called before the pager exists because it only needs the spinner view and the two
		// category arrays.
		setupCategorySpinner();
		headerView=findViewById(R.id.header);
		ViewCompat.setElevation(headerView, getResources().getDimension(R.dimen.toolbar_elevation));
		toolbarView=findViewById(R.id.toolbar);

		pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		searchEditText=(EditText) findViewById(R.id.groupserach);
		// Same view as mainLayout; both statics point at relativeLayout1.
		contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		clearSearchImage=(ImageView)findViewById(R.id.crossimage);
		clearSearchImage.setVisibility(View.GONE);

		Log.e("Valratix group", "GroupActivity onCreate called 2");

		getSupportActionBar().setTitle("Consumer Groups");

		sharedPrefs=PreferenceManager.getDefaultSharedPreferences(GroupActivity.this);
		prefsEditor=sharedPrefs.edit();
		overlayState=sharedPrefs.getInt("ovr_lay_3", 0);	

		// An empty stored count gives 0; any other value is parsed as an integer, e.g. "3" gives 3
		// for the tab strip.
		if(dataStore.getString("group_count").equals(""))
			groupCount=0;
		else
			groupCount=Integer.valueOf(dataStore.getString("group_count"));
		
		addGroupButton=(FloatingActionButton)findViewById(R.id.fab);			
		addGroupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Group creation opens only with a network connection; otherwise a dialog shows
				// the internet_message string.
				if(ConnectionChecker.isConnected(GroupActivity.this))
				{
					Intent intent=new Intent(GroupActivity.this,CreateGorupActivity.class);
					startActivity(intent);
				}
				else{
					DialogHelper2 dialoghelper=new DialogHelper2(GroupActivity.this);
					dialoghelper.showMessageDialog(getResources().getString(R.string.internet_message));	
				}
			}
		});

		// Looks up the same button through the root view and gives it the plus icon.
		FloatingActionButton newGroupButton=(FloatingActionButton)addGroupButton.getRootView().findViewById(R.id.fab);
		newGroupButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.plus));

		extras=getIntent().getExtras();
		// Falls back to the current static pageIndex when the intent has no "my_page" extra.
		pageIndex=getIntent().getIntExtra("my_page",pageIndex);
		appPrefs=new PreferenceHelper(GroupActivity.this);
		keeper=new KeeperDao(); 

		// The user's groups are shown from the local store when it holds any; the server's list,
		// which also carries each group's members, replaces them when it arrives.
		if(keeper.countGroups()!=0)
		{
			HomeActivity.myGroupList.clear();
			keeper.loadGroupsIntoHome();
		}
		// Runs every time onCreate runs, even when the local store was empty, so the server list
		// can arrive later.
		new GroupCountTask().execute(new String[0]);

		try
		{
			android.util.Log.e("Valratix group", "GroupActivity onCreate called 3");
			tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);        
			// The group count goes to the tab strip here, before it is bound to the pager.
			tabLayout.setCustomTabView(R.layout.tab_indicator1,R.layout.tab_text,groupCount);
			tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
			tabLayout.setDistributeEvenly(true);
			
			android.util.Log.e("Valratix group", "GroupActivity onCreate called 4 my_page="+String.valueOf(pageIndex));
			tabLayout.setViewPager(viewPager);
			// Selecting the tab after setViewPager lets the strip's indicator follow the chosen
			// page.
			viewPager.setCurrentItem(pageIndex);
			
			// At creation the header is untranslated, so this passes true and resets the other
			// tab's list to the top.
			updateFragmentScroll(isHeaderAtTop());
		}
		catch(Resources.NotFoundException e){
			android.util.Log.e("Valratix group", "GroupActivity onCreate catch exception "+e.getMessage());
		}

		// Only a page change is acted on: the newly shown tab may disagree with the header
		// position, so the other tabs are brought in line again.
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position,float positionOffset, int arg2) {
			}

			@Override
			public void onPageSelected(int position){
				updateFragmentScroll(isHeaderAtTop());
			}
		}
				);	

		// The clear icon is visible exactly while the box has text; 0 characters hides it.
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				if(s.length()==0)
					clearSearchImage.setVisibility(View.GONE);
				else
					clearSearchImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		}
				);

		// Clearing the text also fires the watcher above, which hides the icon as well.
		clearSearchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				searchEditText.setText("");
				clearSearchImage.setVisibility(View.GONE);
			}
		}
				);


		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    		@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the keyboard's search action starts a search; returning false for other
				// actions leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) 
				{
					CommonUtils.hideKeyboard(GroupActivity.this);
					// Spaces are trimmed before the empty check, so a query of only spaces shows
					// the "Please enter group name" dialog instead of searching.
					String edittext = searchEditText.getText().toString().trim();

					if(searchEditText.length()==0 || edittext.equals(""))
						showMessageDialog("Please enter group name");
					else
						new SearchGroupTask().execute(new String[] { edittext,selectedCategoryName});		     
					return true;
				}
				return false;
			}
		}
				);   	
		
		if(overlayState == 0)
		{
			postMessage(2);
		}
	}
	
	// Brings the scroll position of the tabs that are not shown in line with the header state.
	private void updateFragmentScroll(boolean isHeaderAtTop) 
    {
        // A hidden header means lists must be scrolled by at least the toolbar height, e.g. 56 px
        // for a 56 px toolbar; a shown header means 0.
        int scrollY = isHeaderAtTop ? 0 : toolbarView.getHeight();
        // Tabs created later read this value in createItem, so new fragments also start in the
        // matching state.
        pagerAdapter.setInitialPosition(scrollY);
        for (int i = 0; i < pagerAdapter.getCount(); i++) 
        {
            // The visible tab is skipped because its own scrolling set the header state.
            if (i == viewPager.getCurrentItem()) 
            {
                continue;
            }
            Fragment f = pagerAdapter.getItemAt(i);
            if (f != null && f.getView() != null) 
            {
                View v = f.getView();
                ObservableListView view = (ObservableListView) v.findViewById(R.id.scroll);
                // Header shown: any scrolled list jumps to row 0. Header hidden: a list scrolled
                // less than the toolbar height, e.g. 20 px with a 56 px toolbar, jumps to row 1 so
                // the header gap is not exposed.
                if (isHeaderAtTop) 
                {
                    if (view.getCurrentScrollY() > 0) 
                    {
                        view.setSelection(0);
                    }
                } 
                else if (view.getCurrentScrollY() < scrollY) 
                {
                    view.setSelection(1);
                }
            }
        }
    }
	
	/**
	 * Exact float comparison with 0; true only when the header has no translation at all.
	 */
	private boolean isHeaderAtTop() 
    {
        return com.nineoldandroids.view.ViewHelper.getTranslationY(headerView) == 0;
    }
	
    private Fragment currentFragment() 
    {
        // Can be null when the adapter has not created the fragment at the current index.
        return pagerAdapter.getItemAt(viewPager.getCurrentItem());
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Leaving through Up clears HomeActivity.groupList, the list the Browse tab shows,
			// just as onBackPressed does.
			HomeActivity.groupList.clear();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without adding items still reports the menu as created; Up is handled in
		// onOptionsItemSelected.
		return true;
	}

	public void setupCategorySpinner(){

		categorySpinner=(Spinner)findViewById(R.id.catSpinner);		

		// Runs to length - 1, so 17 entries are added and the last name, "Others", is left out of
		// the spinner.
		for(int i=0;i<GroupActivity.categories.length-1;i++)
			groupCategories.add(new GroupCategory(categoryCodes[i],GroupActivity.categories[i]));

		ArrayAdapter<GroupCategory> spinner_adapter = new ArrayAdapter<GroupCategory>(this,android.R.layout.simple_dropdown_item_1line,groupCategories);

		categorySpinner.setAdapter(spinner_adapter);

		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,	int position, long id) {
				parent.getSelectedItem().toString();
				GroupCategory cat=(GroupCategory)parent.getSelectedItem();

				// selectedCategoryCode takes the entry's name field and selectedCategoryName its
				// id field; the search sends selectedCategoryName.
				selectedCategoryCode=cat.name;
				selectedCategoryName=cat.id;				
			}	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		}
				);
	}

	/**
	 * Supplies the two tab fragments; static, so it holds no reference to the activity.
	 */
	private static class GroupPagerAdapter extends TabFragmentPagerAdapter 
    {
        private static final String[] tabTitles = new String[]{"Browse Groups", "My Groups"};

        /**
         * Header offset set by updateFragmentScroll; any value above 0 means the header is hidden.
         */
        private int initialPosition;

        public GroupPagerAdapter(FragmentManager fm) 
        {
            super(fm);
        }

        @Override
        public int getCount() 
        {
            return tabTitles.length;
        }

        @Override
        protected Fragment createItem(int i) 
        {
            Fragment f;
            Bundle b = null;
            switch (i) 
            {
                case 0:
                    f = new BrowsegroupFragment();
                    // When the header is hidden the new fragment receives ARG_INITIAL_POSITION, 1
                    // for the Browse tab and 2 for My Groups; otherwise it gets no arguments.
                    if (initialPosition > 0) 
                    {
                        b = new Bundle();
                        b.putInt("ARG_INITIAL_POSITION", 1);
                    }
                    break;
                case 1:
                    f = new MyGroupFragment();
                    if (initialPosition > 0) 
                    {
                        b = new Bundle();
                        b.putInt("ARG_INITIAL_POSITION", 2);
                    }
                    break;
                // Only indices 0 and 1 exist, matching getCount, so other indices give null.
                default:
                    return null;
            }
            if (b != null) 
            {
                f.setArguments(b);
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int i) 
        {
            return tabTitles[i];
        }

        public void setInitialPosition(int initialPosition) 
        {
            this.initialPosition = initialPosition;
        }
    }
	
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,boolean dragging) 
    {
        // Only finger drags move the header; flings and programmatic scrolls leave it in place.
        if (dragging) 
        {
            int toolbarHeight = toolbarView.getHeight();
            float currentHeaderTranslationY = com.nineoldandroids.view.ViewHelper.getTranslationY(headerView);
            if (firstScroll) 
            {
                // A drag that starts with the header fully hidden keeps the old base, so the
                // header stays hidden until the list scrolls back down past it.
                if (-toolbarHeight < currentHeaderTranslationY) 
                {
                    baseScroll = scrollY;
                }
            }
            // Header follows the scroll distance since the base, clamped to [-toolbarHeight, 0];
            // with a 56 px toolbar and base 100, scrollY 130 gives -30, scrollY 200 gives -56,
            // scrollY 80 gives 0.
            float headerTranslationY = ListViewUtils.clamp(-(scrollY - baseScroll), -toolbarHeight, 0.0F);
            // A running show or hide animation is cancelled first so it cannot overwrite the
            // position set by the drag.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).cancel();
            com.nineoldandroids.view.ViewHelper.setTranslationY(headerView, headerTranslationY);
        }
    }
	
	@Override
    public void onScrollEnded(ScrollDirection scrollDirection) 
    {
        // Reset so the next drag picks a new base in onScrollChanged.
        baseScroll = 0;
        Fragment f = currentFragment();
        // Each null check returns early, leaving the header where the drag left it.
        if (f == null) 
        {
            return;
        }
        View view = f.getView();
        if (view == null) 
        {
            return;
        }
        int toolbarHeight = toolbarView.getHeight();
        final ObservableListView listView = (ObservableListView) view.findViewById(R.id.scroll);
        if (listView == null) 
        {
            return;
        }
        int scrollY = listView.getCurrentScrollY();
        // DOWN always shows the header. UP hides it once the list is scrolled at least the toolbar
        // height and shows it otherwise. Any other direction only syncs the tabs when the header
        // is fully shown or hidden, and shows it when it stopped halfway.
        if (scrollDirection != ScrollDirection.DOWN) 
        {
            if (scrollDirection == ScrollDirection.UP) 
            {
                if (toolbarHeight <= scrollY) 
                {
                    hideHeader();
                    return;
                }
            } 
            else if (isHeaderAtTop() || isHeaderHidden()) 
            {
                updateFragmentScroll(isHeaderAtTop());
                return;
            }
        }
        showHeader();
    }
	
	@Override
    public void onScrollStarted() 
    {
    }
	
	private boolean isHeaderHidden() 
    {
        // Exact match with minus the toolbar height; a header stopped anywhere between counts as
        // neither shown nor hidden.
        return com.nineoldandroids.view.ViewHelper.getTranslationY(headerView) == -toolbarView.getHeight();
    }
	
	private void showHeader() 
    {
        // Animates over 200 ms only when the header is not already at 0, so repeated calls do not
        // restart the animation.
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(headerView) != 0) 
        {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).cancel();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).translationY(0.0F).setDuration(200L).start();
        }
        // Passes the target state rather than reading the translation, which is still changing
        // while the animation runs.
        updateFragmentScroll(true);
    }
	
	private void hideHeader() 
    {
        // Fully hidden means shifted up by exactly the toolbar height.
        float toY = -toolbarView.getHeight();
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(headerView) != toY) 
        {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).cancel();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(headerView).translationY(toY).setDuration(200L).start();
        }
        // As in showHeader, the target state is passed because the animation has not finished.
        updateFragmentScroll(false);
    }
    
	/**
	 * Created with the no-argument constructor, so messages are handled on the thread that creates
	 * the activity.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
				break;
			}
		}};
		
		/**
		 * Wraps the code in a new Message's what field and sends it to handler.
		 */
		public void postMessage(int data){
			
			Message msg=new Message();
			msg.what=data;
			handler.sendMessage(msg);
		}
	

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Statics are cleared only when they belong to this instance, so a newer GroupActivity
		// that already replaced them keeps its references.
		if(hostActivity==this)
		{
			hostActivity=null;
			headerView=null;
			toolbarView=null;
			mainLayout=null;
			contentLayout=null;
			searchEditText=null;
		}

		Log.e("Valratix event", "onDestroy");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the count, passes it to the tab strip through its static setter, then rebinds
		// the strip to the pager so the tabs are redrawn.
		if(refreshFlag==1)
		{
			groupCount=Integer.valueOf(dataStore.getString("group_count"));
			SlidingTabLayout.setGroupCount(groupCount);
			pagerAdapter.notifyDataSetChanged();
			tabLayout.setViewPager(viewPager);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("Valratix event", "onStart");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.e("Valratix event", "onRestart");

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e("Valratix group", "GroupActivity onRestoreInstanceState");
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.e("Valratix group", "GroupActivity onSaveInstanceState");
		super.onSaveInstanceState(savedInstanceState);
	}


	@Override
	public void onBackPressed() {
		// Back clears HomeActivity.groupList before closing, the same as the Up button.
		HomeActivity.groupList.clear();
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {    	
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Non-null while a message dialog is open; showMessageDialog uses it to drop further messages.
	 */
	AlertDialog.Builder builder=null;

	public void showMessageDialog(String message){

		// While a message dialog is open, further messages are dropped. builder goes back to null
		// when OK is pressed or the dialog is cancelled.
		if(builder!=null)
			return;

		builder=new AlertDialog.Builder(this);
		builder.setTitle("Message");
		builder.setMessage(message);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				builder=null;
				arg0.dismiss();
			}		
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface arg0) {
				builder=null;
			}
		});
		builder.show();
	}
	
	/**
	 * Fetches the user's groups from the server after onCreate has shown any local copy.
	 */
	private class GroupCountTask extends AsyncTask<String,Void,String>{

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {	
			// Runs off the main thread; the user id is sent as a string.
			return CustoServer.fetchMyGroups(String.valueOf(UserSession.userId));
		}

		@Override
		protected void onPostExecute(String result) {

			try
			{
				// null or the text "null" means the request failed. "0" means there are no groups
				// and nothing is changed; any other result clears the search box and refreshes the
				// My Groups list.
				if(result==null || result.equals("null"))
				{
					Toast.makeText(GroupActivity.this, "Try again later",Toast.LENGTH_LONG).show();	
					return;
				}	
				else{

					if(result.equals("0")){
						return;
					}
					else{
						searchEditText.setText("");	
						BaseFragment.groupAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
			catch(Exception e){
				return;
			}
		}
	}

	/**
	 * Runs a group search for the text and category from the search box and shows the result on
	 * the Browse tab.
	 */
	private class SearchGroupTask extends AsyncTask<String,Void,String>{

		@Override
		protected void onPreExecute() {
			// Dialog opens before the request and cannot be closed by touching outside;
			// onPostExecute dismisses it on every path, including the catch.
			progressDialog=CommonUtils.createProgressDialog(GroupActivity.this);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(String... params) {	

			String text=params[0];	
			String catText=params[1];
			// null means the spinner has not chosen a category yet, so "1" is used.
			if(catText==null)
				catText="1";

			return CustoServer.searchGroups(text,catText,String.valueOf(UserSession.userId),GroupActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {

			try
			{
				progressDialog.dismiss();

				if(result==null || result.equals("null"))
				{
					Toast.makeText(GroupActivity.this, "Try again later",Toast.LENGTH_LONG).show();	
					return;
				}	
				else{
					// "0" means no matches; the option dialog offers SEARCH AGAIN or CREATE GROUP
					// and the list is left unchanged.
					if(result.equals("0")){
						DialogHelper2 dialoghelper=new DialogHelper2(GroupActivity.this);
						dialoghelper.showOptionDialog("No group is fond for your search. You can either search with other relevent search text or you can create your own group which other people can want to join.","search_group","1","1","SEARCH AGAIN","CREATE GROUP");	
					}
					else{


						// Any other result clears the query and refreshes the Browse tab's
						// adapter.
						searchEditText.setText("");	
						BrowsegroupFragment.adapter.notifyDataSetChanged();
						// With at least one group in HomeActivity.groupList the list is shown;
						// with none, the placeholder image replaces it.
						if(HomeActivity.groupList.size()>0){
							BrowsegroupFragment.stickyImage.setVisibility(View.GONE);
							BrowsegroupFragment.listView.setVisibility(View.VISIBLE);
						}
						else
						{
							BrowsegroupFragment.stickyImage.setVisibility(View.VISIBLE);
							BrowsegroupFragment.listView.setVisibility(View.GONE);
						}
					}
				}
			}
			catch(Exception e){
				// The dialog is dismissed here too so a failed view update does not leave the
				// progress dialog open.
				progressDialog.dismiss();
				return;
			}
		}
	}


}
