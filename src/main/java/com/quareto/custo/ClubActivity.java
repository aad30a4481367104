/*
 * Shows one club's home screen. It reads the company id, logo and name from the launching intent,
 * builds a welcome banner from the newest stored notification, and takes the food-corner flag and
 * the rules and website links from the matching entry in UserSession.companies. Club JSON comes
 * first from the in-memory HomeActivity.extras map. If that is empty, it comes from CustoServer
 * through ClubLoadTask when online, or from PreferenceHelper when offline. Every path that yields
 * data ends in applyClubData, which stores gallery URLs and counts in the static
 * HomeActivity.clubInfo and fills the pager and count views. Button handlers open screens keyed by
 * companyId and UserSession.userId, and a successful booking started with request code 2 raises
 * the shared booking count.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.ui.CommonUtils;
import me.relex.circleindicator.CircleIndicator;
import com.quareto.custo.VendorModule.VendorClubActivity;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.NotificationItem;
import com.quareto.custo.model.Option;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubActivity extends AppCompatActivity {

	/**
	 * Created only when the session company list is empty, and used only to start loading
	 * companies.
	 */
	public KeeperDao notificationStore;
	private Activity activity;
	/**
	 * Static, so it is shared by every instance; onResume refreshes the booking count only when it
	 * is 1.
	 */
	public static int refreshState=0;
	Dialog progressDialog;
	/**
	 * Separate instance from notificationStore, used to read the stored notifications for a
	 * company name.
	 */
	KeeperDao dataStore = new KeeperDao();
	ArrayList<NotificationItem> notices;
	PreferenceHelper cache;
	RelativeLayout foodCornerLayout;
	/**
	 * Overwritten in setupViews by the intent extras, so the "" defaults last only until then.
	 */
	private String companyId = "", companyLogo = "", companyName = "", subId ="";
	/**
	 * Set in setupViews; it picks the logo size and, in the pager adapter, which of the equal
	 * branches runs.
	 */
	float density=0;
	/**
	 * Full screen width in pixels, used as the resize width of every gallery image.
	 */
	int screenWidth=0;
	/**
	 * Kept as strings for the TextViews; applyClubData keeps the previous value when a JSON key is
	 * missing.
	 */
	String bookingCount = "0",noticeCount = "0",myBillCount = "0";
	
	ImageView logo;
	TextView bookingCountView, billCountView, clubNotiCountView, notificationTextView;
	/**
	 * foodCornerStatus "0" hides the food corner; clubRulesUrl and websiteUrl feed the two menu
	 * items.
	 */
	String foodCornerStatus ="0", clubRulesUrl = "", websiteUrl = "", unusedText = "", welcomeText = "";
	CircleIndicator indicator;
	ViewPager pager;
	ArrayList<String> galleryImages = new ArrayList<String>();
	/**
	 * Club JSON for the current club, taken from HomeActivity.extras or, when offline, from
	 * preferences.
	 */
	String cachedJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_layout);
		cache = new PreferenceHelper(this);
		activity = this;
		Toolbar sup = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(sup);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Companies are loaded only when the session list is empty.
		if (UserSession.companies.size() == 0) {
			notificationStore = new KeeperDao();
			notificationStore.loadCompanies("forAll");
		}

		setupViews();
	}




	/**
	 * Binds views, reads intent extras, fills the banner and food corner, then loads club data and
	 * the logo. The data load is chosen from cache, network or stored preferences, in that order.
	 */
	public void setupViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		logo = (ImageView) findViewById(R.id.logo);
		bookingCountView = (TextView) findViewById(R.id.bookingCount);
		billCountView = (TextView) findViewById(R.id.billCount);
		clubNotiCountView = (TextView) findViewById(R.id.clubNotiCount);
		foodCornerLayout = (RelativeLayout) findViewById(R.id.foodCorn);
		notificationTextView = (TextView) findViewById(R.id.notificationText);
		indicator = (CircleIndicator) findViewById(R.id.indicator);

		companyId = getIntent().getStringExtra("company_id");
		companyLogo = getIntent().getStringExtra("company_logo");
		companyName = getIntent().getStringExtra("company_name");
		subId = getIntent().getStringExtra("sub_id");

		// Both the extras map and the notification store are keyed by company name, not id, so a
		// club already loaded in this process skips the network.
		cachedJson = HomeActivity.extras.get(companyName);
		notices = dataStore.getNotifications(companyName);

		// The last notification in the list supplies the banner. For example, "Pool closed\ntoday"
		// becomes "Pool closed today", which is under 50 characters, so the welcome sentence is
		// appended to it.
		try {
			if (notices.size() > 0){
				welcomeText = notices.get(notices.size() - 1).message;
				welcomeText = welcomeText.replaceAll("\n"," ");
				if(welcomeText.length() < 50)
					welcomeText = welcomeText +" Welcome to "+companyName+" app. Please give us feedback for making it even better.";
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		if(!welcomeText.equals(""))
			notificationTextView.setText(welcomeText);
		else
			notificationTextView.setText("Welcome to "+companyName+" app. Please give us feedback for making " +
					"it even better.");

		getSupportActionBar().setTitle(companyName);
		
		// There is no break, so if several entries share the id the last one wins. With no match,
		// the defaults hide the food corner and leave both URLs empty.
		for (int i = 0; i < UserSession.companies.size(); i++) {

			if (UserSession.companies.get(i).companyId.equals(companyId)) {
				foodCornerStatus = UserSession.companies.get(i).foodService;
				clubRulesUrl = UserSession.companies.get(i).rules;
				websiteUrl = UserSession.companies.get(i).website;
			}

		}
		
		if(foodCornerStatus.equals("0")) {
						foodCornerLayout.setVisibility(View.GONE);
		} else {
						foodCornerLayout.setVisibility(View.VISIBLE);
		}

		// Cached JSON is applied without any network call; the background task runs only when
		// there is no cached copy and the device is online.
		if (cachedJson != null && !cachedJson.equals("")) {
			applyClubData(cachedJson);
		}else {
			if (ConnectionChecker.isConnected(this)) {
				ClubLoadTask userJoinTask = new ClubLoadTask();
				userJoinTask.execute(new String[]{companyId});
			}else{
				// Offline: fall back to the stored club data
				cachedJson = cache.getString(companyName);
				if (cachedJson != null && !cachedJson.equals(""))
					applyClubData(cachedJson);
				// Offline, the dialog is shown even when stored data was found and applied.
				new DialogHelper2(this).showMessageDialog(
						getResources().getString(R.string.internet_message));
			}
		}


		// A density such as 2.625 matches none of 2.0, 3.0 or 1.5, so its logo is resized to 200
		// by 80.
		density = CommonFunctions.getScreenDensity(activity);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		int height;
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
        // Only the width is used later, as the target width of the gallery images.
        screenWidth = displaymetrics.widthPixels;
		
		// Logo size depends on the screen density
		if(null!=companyLogo ){
			if (!companyLogo.equals("null") && !companyLogo.equals("") && !companyLogo.isEmpty()) {
        	// Densities other than 2.0, 3.0 and 1.5 take the last branch.
        	if(density==2.0){
            	int logoWidth = 300;
            	int logoheight = 200;
                com.squareup.picasso.Picasso.with(activity).load(companyLogo).resize(logoWidth, logoheight).centerCrop().into(logo);
            }
            else if(density==3.0)
            {
            	int logoWidth = 500;
            	int logoheight = 250;
                com.squareup.picasso.Picasso.with(activity).load(companyLogo)
                .resize(logoWidth, logoheight).centerCrop().into(logo);

            }
            else if(density==1.5)
            {
            	int logoWidth = 220;
            	int logoheight = 130;
                com.squareup.picasso.Picasso.with(activity).load(companyLogo)
                .resize(logoWidth, logoheight).centerCrop().into(logo);
            }
            
            else{
            	int logoWidth = 200;
            	int logoheight = 80;
                com.squareup.picasso.Picasso.with(activity).load(companyLogo).resize(logoWidth, logoheight).centerCrop().into(logo);
            }
			}
		}
	}

	/**
	 * Parses club JSON into HomeActivity.clubInfo, then fills the pager and the three count views.
	 * Any parse failure before the Option is built returns early, leaving clubInfo and the views
	 * as they were.
	 */
	public void applyClubData(String result) {
		ArrayList<String> galleryList = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			// A missing "gallary" object or malformed JSON throws to the outer catch, so nothing
			// is shown.
			JSONObject gallary = jsonObject.getJSONObject("gallary");
			String apiStatus = gallary.getString("api_status");

			if (apiStatus.equals("1")) {

				try {
					// The inner catch keeps the URLs already collected. For example, if the third
					// entry lacks "Club Images", the gallery shows the first two.
					JSONArray galleryArray = gallary.getJSONArray("Gallery");
					for (int i = 0; i < galleryArray.length(); i++) {
						JSONObject jsonGallery = galleryArray.getJSONObject(i);
						galleryList.add(jsonGallery.getString("Club Images"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (apiStatus.equals("0")) {
				Toast t = Toast.makeText(this, "No Gallery Found",
						Toast.LENGTH_LONG);
				t.show();
			}

			// Each count is read in its own try, so a missing key leaves that count at its earlier
			// value, "0" on the first load.
			try {
				bookingCount = String.valueOf(jsonObject.getString("bookingcount"));
			} catch (Exception e1) {
			}
			try {
				// The notice count comes from the list loaded in setupViews, not from the JSON.
				noticeCount = String.valueOf(notices.size());
			} catch (Exception e2) {
			}
			try {
				myBillCount = String.valueOf(jsonObject.getString("mybillcount"));
			} catch (JSONException e) {
			}
			// Static and shared with onActivityResult and onResume, which read and change its key.
			HomeActivity.clubInfo = new Option(bookingCount, myBillCount, noticeCount, galleryList);
			if(HomeActivity.clubInfo == null)
				return;
		} catch (Exception e2) {
			e2.printStackTrace();
			return;
		}

		try {
			// The pager shows the Option's values list, and the views show its key, type and
			// label.
			galleryImages = HomeActivity.clubInfo.values;
			ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, galleryImages);
			pager.setAdapter(imagePagerAdapter);
			indicator.setViewPager(pager);

			bookingCountView.setText(HomeActivity.clubInfo.key);
			clubNotiCountView.setText(HomeActivity.clubInfo.type);
			billCountView.setText(HomeActivity.clubInfo.label);

		} catch (Exception e) {
		}
	}

	/**
	 * Request code 2 is what onActivityResult checks to raise the booking count.
	 */
	public void book(View arg0) {
		if (ConnectionChecker.isConnected(this)) {
			Intent goBooking = new Intent(this, TermConditionWebview.class);
			String URL = AppConfig.serviceBookingUrl +companyId+"/"+
					UserSession.userId;
			// The URL is httpPrefix, then serviceBookingUrl, then companyId, "/" and the user id.
			goBooking.putExtra("url",AppConfig.httpPrefix + AppConfig.serviceBookingUrl +companyId+"/"+
					UserSession.userId);
			goBooking.putExtra("page", "book_now");
			startActivityForResult(goBooking,2);
		} else {
			new DialogHelper2(this).showMessageDialog(
					getResources().getString(R.string.internet_message));
		}
	}

	/**
	 * Starts without a connectivity check, unlike the web-page handlers.
	 */
	public void clubProf(View v) {
		Intent intent = new Intent(this, ClubMyProfile.class);
		intent.putExtra("company_id", companyId);
		intent.putExtra("logo", companyLogo);
		startActivity(intent);

	}

	public void directory(View v) {
		if (ConnectionChecker.isConnected(this)) {
			Intent goMembers = new Intent(this, TermConditionWebview.class);
			goMembers.putExtra("url", AppConfig.httpPrefix + AppConfig.clubMemberUrl+companyId);
			goMembers.putExtra("page", "brousemember");
			startActivity(goMembers);
		} else {
			new DialogHelper2(this).showMessageDialog(
					getResources().getString(R.string.internet_message));
		}
	}

	public void event(View arg0) {
		if (ConnectionChecker.isConnected(this)) {
			Intent goEvent = new Intent(this, TermConditionWebview.class);
			// Same prefix pattern as booking, with a trailing "/0" segment after the user id.
			goEvent.putExtra("url", AppConfig.httpPrefix + AppConfig.clubEventsUrl+
					companyId+"/"+UserSession.userId+"/0");
			goEvent.putExtra("page", "Club Event");
			startActivity(goEvent);
		} else {
			new DialogHelper2(this).showMessageDialog(
					getResources().getString(R.string.internet_message));
		}
	}

	public void feedback(View arg0) {
		Intent goFeedback = new Intent(this, ClubFeedbackPage.class);
		goFeedback.putExtra("id", companyId);
		goFeedback.putExtra("logo", companyLogo);
		goFeedback.putExtra("type", "club");
		startActivity(goFeedback);
	}

	/**
	 * Opens the vendor screen for this club; the button is visible only when foodCornerStatus is
	 * not "0".
	 */
	public void foodCorner(View arg0) {
		Intent foodCorner = new Intent(this, VendorClubActivity.class);
		foodCorner.putExtra("company_id", companyId);
		startActivity(foodCorner);
	}

	public void myBills(View v) {
		if (ConnectionChecker.isConnected(this)) {
			Intent goBills = new Intent(this, TermConditionWebview.class);
			goBills.putExtra("url", AppConfig.httpPrefix + AppConfig.userBillsUrl
					+companyId+"/"+UserSession.userId);
			goBills.putExtra("page", "my_bill");
			startActivity(goBills);
		} else {
			new DialogHelper2(this).showMessageDialog(
					getResources().getString(R.string.internet_message));
		}
	}

	public void myBooking(View v) {
		if (ConnectionChecker.isConnected(this)) {
			Intent goBooking = new Intent(this, TermConditionWebview.class);
			goBooking.putExtra("url", AppConfig.httpPrefix + AppConfig.bookingHistoryUrl +
					companyId+"/"+UserSession.userId+"/0");
			goBooking.putExtra("page", "my_booking");
			startActivity(goBooking);
		} else {
			new DialogHelper2(this).showMessageDialog(
					getResources().getString(R.string.internet_message));
		}
	}

	/**
	 * Reads notifications again on each tap, so newly stored ones count. If the read throws, the
	 * notification screen opens anyway.
	 */
	public void notificationCount(View arg0) {
		try {
			ArrayList<NotificationItem> notifications = dataStore
					.getNotifications(companyName);
			if (notifications.size() == 0) {
				DialogHelper2 message = new DialogHelper2(this);
				message.showMessageDialog("There is no notification");
			} else {
				Intent notificationIntent = new Intent(this,
						NotificationActivity.class);
				notificationIntent.putExtra("page", companyName);
				notificationIntent.putExtra("compId", companyId);
				startActivity(notificationIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Intent notificationIntent = new Intent(this,
					NotificationActivity.class);
			notificationIntent.putExtra("page", companyName);
			notificationIntent.putExtra("compId", companyId);
			startActivity(notificationIntent);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from book() are handled; other request codes and a null intent change
		// nothing.
		if (requestCode == 2) {
			if (data != null) {
				String result = data.getStringExtra("MESSAGE");
				if(result.equals("success")){
					// The stored count is a string. For example, "4" becomes "5"; an unparsable
					// value starts from 0 and becomes "1".
					int bookingCountNumber = 0;
					try {
						bookingCountNumber = Integer.parseInt(HomeActivity.clubInfo.key);
					}catch (Exception e){
						e.printStackTrace();
					}
					bookingCountNumber++;
					HomeActivity.clubInfo.key = bookingCountNumber+"";
				}
				com.soundcloud.android.crop.a.a_2.a("");
				// onActivityResult runs on the main thread, so runOnUiThread applies the text at
				// once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bookingCountView.setText(HomeActivity.clubInfo.key);
					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_club, menu);
		return true;
	}

	/**
	 * Up navigation closes the screen. The rules and website items are handled here and then still
	 * pass to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		if (id == R.id.brows) {
			if (ConnectionChecker.isConnected(this)) {
				Intent clubrules = new Intent(this, TermConditionWebview.class);
				// The rules URL comes from the matching company entry and is empty if no entry
				// matched.
				clubrules.putExtra("url", clubRulesUrl);
				clubrules.putExtra("page", "clubrules");
				startActivity(clubrules);
			}else{
				DialogHelper2 message = new DialogHelper2(this);
				message.showMessageDialog(getResources().getString(R.string.internet_message));
			}
		}
		else if (id == R.id.website) {
				if (ConnectionChecker.isConnected(this)) {
					// Failures are caught here, for example when no installed app handles the
					// parsed website URI.
					try {
						Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
						openURL.setData(Uri.parse(websiteUrl));
						activity.startActivity(openURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					DialogHelper2 message = new DialogHelper2(this);
					message.showMessageDialog(getResources().getString(R.string.internet_message));
				}

		}


		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The booking count view is refreshed from the shared clubInfo only while the static flag
		// is 1.
		if(refreshState == 1){
			bookingCountView.setText(HomeActivity.clubInfo.key);
		}
	}

	/**
	 * Uses a raw AsyncTask, so parameters and result pass through Object and are cast back.
	 */
	private class ClubLoadTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			progressDialog = CommonUtils.createProgressDialog(ClubActivity.this);
			progressDialog.show();
			// Taps outside the dialog do not dismiss it, so it stays up until the result arrives.
			progressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected String doInBackground(Object[] params) {
			// The cast holds because execute was given a String[], which becomes the varargs array
			// itself.
			return fetchClubJson((String[]) params);
		}

		/**
		 * Fetches the json data for the club.
		 */
		protected String fetchClubJson(String... param){
			// Only the first parameter, the company id, is sent.
			return CustoServer.joinClub(param[0]);
		}

		@Override
		protected void onPostExecute(Object s) {
			showClubData((String)s);
		}

		/**
		 * Caches the fetched json data and shows it in the UI.
		 */
		protected void showClubData(String jData){
			try {
				progressDialog.dismiss();
				// Both a null result and the literal text "null" count as failure.
				if (jData != null && !jData.equals("null")) {
					// Saved to preferences for offline use and to the in-process map, so later
					// visits skip the network.
					cache.putString2(companyName, jData);
					HomeActivity.extras.put(companyName, jData);
					applyClubData(jData);
				} else {
					if (HomeActivity.isDebug == true) {
						Toast.makeText(ClubActivity.this, "Try again later",
								Toast.LENGTH_LONG).show();
					}
				}
			}catch(Exception e){
				// The dialog is dismissed on the exception path too, so it never stays open after
				// the task ends.
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Builds one page per gallery URL, sized to the full screen width and 250 pixels high.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		Context context;
		ArrayList<String> imageUrls;
		LayoutInflater inflater;

		public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
			this.context = context;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The item layout's root must be a LinearLayout, since both this method and
			// destroyItem cast to it.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = inflater.inflate(R.layout.pager_item_club_photo, container, false);
			// OFFLINE makes Picasso load from its disk cache only, while NO_CACHE skips reading
			// that cache and fetches from the network.
			ImageView imageView = (ImageView) itemView.findViewById(R.id.imageViewPager);
			// All four branches are identical: full screen width, 250 high, with the banner
			// drawable as placeholder. As with the logo, other densities take the last branch.
			if(density == 2.0){
				// Which NetworkPolicy constant is passed depends on connectivity at the moment the page is
				// built.
				com.squareup.picasso.Picasso.with(activity).load(imageUrls.get(position))

						.networkPolicy(!ConnectionChecker.isConnected(activity) ? com.squareup.picasso.NetworkPolicy.OFFLINE : com.squareup.picasso.NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.club_banner)
						.resize(screenWidth,250).centerCrop().into(imageView);
			}
			else if(density==3.0){
				com.squareup.picasso.Picasso.with(activity).load(imageUrls.get(position))
						.networkPolicy(!ConnectionChecker.isConnected(activity) ? com.squareup.picasso.NetworkPolicy.OFFLINE : com.squareup.picasso.NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.club_banner)
						.resize(screenWidth,250).centerCrop().into(imageView);
			}
			else if(density==1.5) {
				com.squareup.picasso.Picasso.with(activity).load(imageUrls.get(position))
						.networkPolicy(!ConnectionChecker.isConnected(activity) ? com.squareup.picasso.NetworkPolicy.OFFLINE : com.squareup.picasso.NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.club_banner)
						.resize(screenWidth,250).centerCrop().into(imageView);
			}
			else{
				com.squareup.picasso.Picasso.with(activity).load(imageUrls.get(position))
						.networkPolicy(!ConnectionChecker.isConnected(activity) ? com.squareup.picasso.NetworkPolicy.OFFLINE : com.squareup.picasso.NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.club_banner)
						.resize(screenWidth,250).centerCrop().into(imageView);
			}

			// The returned view is the key object that isViewFromObject later compares and
			// destroyItem removes.
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}
	}
}
