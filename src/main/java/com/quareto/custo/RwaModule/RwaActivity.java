/*
 * Shows one company's home screen. onCreate reads the screen size and installs the toolbar, then
 * loadCompanyInfo takes the company id, name and logo from the launching intent and, when online,
 * starts a GalleryTask. The task's result fills an ImagePagerAdapter in the ViewPager with a
 * circle indicator. The View-taking handlers either open a TermConditionWebview with a URL built
 * from AppConfig parts plus the company id and often UserSession.userId, or start another screen
 * with company extras. The survey link comes from notifications kept locally through KeeperDao.
 */
package com.quareto.custo.RwaModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valratix.ui.CommonUtils;
import me.relex.circleindicator.CircleIndicator;
import com.quareto.custo.AppConfig;
import com.quareto.custo.ClubFeedbackPage;
import com.quareto.custo.ClubMyProfile;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.NotificationActivity;
import com.quareto.custo.NotificationWebview;
import com.quareto.custo.R;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserSession;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.NotificationItem;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RwaActivity extends AppCompatActivity {
	/**
	 * Created in GalleryTask.onPreExecute; dismissed by parseGallery, or by onDestroy if it is
	 * still showing.
	 */
	Dialog progressDialog;
	ViewPager viewPager;
	TextView notificationText;
	CircleIndicator indicator;
	private Activity activity;
	ArrayList<NotificationItem> feedItems;
	KeeperDao dataManager;
	/**
	 * Stays 0 until onCreate sets it; the adapter compares it exactly against 2, 3 and 1.5.
	 */
	float density = 0;
	private String companyId = "";
	private String companyLogo = "";
	private String companyName = "";
	private String subId = "";
	int screenWidth = 0;
	ArrayList<String> imageUrls = new ArrayList<>();
	/**
	 * Kept so onDestroy can cancel a fetch that is still running.
	 */
	private GalleryTask galleryTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.rwa_layout);
		activity = this;
		density = CommonFunctions.getScreenDensity(activity);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenHeight = displaymetrics.heightPixels;
		// Used by the adapter as the resize width, so on a 1080-pixel-wide screen each image is
		// cropped to 1080 by 250.
		screenWidth = displaymetrics.widthPixels;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes the
		// activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		dataManager = new KeeperDao();
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Must come after setSupportActionBar, because loadCompanyInfo sets the title through
		// getSupportActionBar().
		loadCompanyInfo();
	}

	public void loadCompanyInfo() {
		indicator = (CircleIndicator) findViewById(R.id.indicator);
		notificationText = (TextView) findViewById(R.id.notificationText);
		// A missing extra yields null, and Java string concatenation then shows the word "null" in
		// the welcome text and the title.
		companyId = getIntent().getStringExtra("company_id");
		companyLogo = getIntent().getStringExtra("company_logo");
		companyName = getIntent().getStringExtra("company_name");
		notificationText.setText("Welcome to "+companyName+" app. Please give us feedback for making it even better.");
		getSupportActionBar().setTitle(companyName);
		subId = getIntent().getStringExtra("sub_id");
		// When offline only the dialog appears; no fetch runs, so the pager gets no adapter.
		if (!ConnectionChecker.isConnected(this)) {
			DialogHelper2 helpers = new DialogHelper2(this);
			helpers.showMessageDialog(getResources().getString(R.string.internet_message));
		} else {
			galleryTask = new GalleryTask();
			// companyId becomes params[0], the only argument that requestGallery passes to
			// CustoServer.joinClub.
			galleryTask.execute(companyId);
		}

	}


	@Override
	protected void onDestroy() {
		// With cancel(true), AsyncTask skips onPostExecute, so parseGallery never touches views of
		// a destroyed activity.
		if (galleryTask != null) {
			galleryTask.cancel(true);
		}
		// A dialog that is still showing when its activity is destroyed leaks its window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void event(View view) {

		if (!ConnectionChecker.isConnected(this)) {
			DialogHelper2 helpers = new DialogHelper2(this);
			helpers.showMessageDialog(getResources().getString(R.string.internet_message));
		} else {
			Intent intent = new Intent(this, TermConditionWebview.class);
			// Path segments are joined with "/": with companyId "12" and userId "34", the URL ends
			// in clubEventsUrl followed by "12/34/0".
			intent.putExtra("url", AppConfig.httpPrefix + AppConfig.clubEventsUrl + companyId + "/" + UserSession.userId + "/0");
			intent.putExtra("page", "Event");
			startActivity(intent);
		}
	}

	public void directory(View view) {
		if (!ConnectionChecker.isConnected(this)) {
			DialogHelper2 helpers = new DialogHelper2(this);
			helpers.showMessageDialog(getResources().getString(R.string.internet_message));
		} else {
			Intent intent = new Intent(this, TermConditionWebview.class);
			intent.putExtra("url", AppConfig.httpPrefix + AppConfig.clubMemberUrl + companyId);
			intent.putExtra("page", "brousemember");
			startActivity(intent);
		}
	}

	/**
	 * Unlike event, directory and myBills, this opens the page without a connectivity check.
	 */
	public void newsLater(View view) {
		Intent intent = new Intent(this, TermConditionWebview.class);
		intent.putExtra("url", AppConfig.httpPrefix + AppConfig.newsletterUrl + companyId + "/" + UserSession.userId);
		intent.putExtra("page", "NewsLetter");
		startActivity(intent);
	}

	public void myBills(View view) {
		if (!ConnectionChecker.isConnected(this)) {
			DialogHelper2 helpers = new DialogHelper2(this);
			helpers.showMessageDialog(getResources().getString(R.string.internet_message));
		} else {
			Intent intent = new Intent(this, TermConditionWebview.class);
			intent.putExtra("url", AppConfig.httpPrefix + AppConfig.userBillsUrl + companyId + "/" + UserSession.userId + "");
			intent.putExtra("page", "my_bill");
			startActivity(intent);
		}
	}

	/**
	 * Each target screen reads its own extra keys, so the profile gets "company_id" and "logo",
	 * while feedback gets "id", "logo" and "type".
	 */
	public void myProfile(View view) {
		Intent intent = new Intent(this, ClubMyProfile.class);
		intent.putExtra("company_id", companyId);
		intent.putExtra("logo", companyLogo);
		startActivity(intent);
	}

	public void newsUpdate(View view) {

		Intent intent = new Intent(this, NotificationActivity.class);
		intent.putExtra("page", companyName);
		intent.putExtra("compId", companyId);
		startActivity(intent);

	}

	public void contact(View view) {
		Intent intent = new Intent(this, Contact.class);
		intent.putExtra("company_id", companyId);
		startActivity(intent);

	}

	public void feedback(View view) {
		Intent intent = new Intent(this, ClubFeedbackPage.class);
		intent.putExtra("id", companyId);
		intent.putExtra("logo", companyLogo);
		intent.putExtra("type", "rwa");
		startActivity(intent);
	}

	/**
	 * Takes the url of the last stored "survey" notification for this company. With no such
	 * entry the link stays "" and only the toast appears. Connectivity is checked only when a link
	 * exists.
	 */
	public void opnionPole(View view) {
		feedItems = dataManager.getNotifications(companyName);
		ArrayList<NotificationItem> data = new ArrayList<>();
		for (NotificationItem items : feedItems) {
			if (items.type.equals("survey")) {
				data.add(items);
			}
		}
		String linkUrl = "";
		if (data.size() > 0) {
			linkUrl = data.get(data.size() - 1).url;
		}
		if (!linkUrl.equals("")) {
			if (!ConnectionChecker.isConnected(this)) {
				DialogHelper2 helpers = new DialogHelper2(RwaActivity.this);
				helpers.showMessageDialog(getResources().getString(R.string.internet_message));
			} else {
				Intent intent = new Intent(RwaActivity.this, NotificationWebview.class);
				intent.putExtra("web_link", linkUrl);
				startActivity(intent);
			}
		} else {
			Toast.makeText(RwaActivity.this, "No Survey/Poll", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Both this handler and serviceRequest show the same "Coming Soon!!" action dialog tagged
	 * "rwa".
	 */
	public void classified(View view) {
		DialogHelper2 helpers = new DialogHelper2(this);
		helpers.showActionDialog("Coming Soon!!", "rwa");
	}

	public void serviceRequest(View view) {
		DialogHelper2 helpers = new DialogHelper2(this);
		helpers.showActionDialog("Coming Soon!!", "rwa");
	}

	/**
	 * The order is onPreExecute on the UI thread, then doInBackground off it, then onPostExecute
	 * on the UI thread, which hands the raw server string to parseGallery.
	 */
	private class GalleryTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			progressDialog = CommonUtils.createProgressDialog(RwaActivity.this);
			progressDialog.show();
			// The dialog cannot be dismissed by a tap outside, so it stays up until parseGallery
			// or onDestroy closes it.
			progressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		// can use UI thread here
		protected void onPostExecute(final String result) {
			parseGallery(result);

		}

		@Override
		protected String doInBackground(String... params) {
			return requestGallery(params);
		}

		protected String requestGallery(String... params) {
			// This network call runs on the background thread, so it cannot touch views.
			String jsonGallery = CustoServer.joinClub(params[0]);
			return jsonGallery;
		}

		protected void parseGallery(String result) {
			try {
				// The dialog is dismissed first, so every outcome below leaves it closed.
				progressDialog.dismiss();
				// Both a Java null and the literal text "null" count as no response; the toast
				// shows only when HomeActivity.isDebug is set.
				if (result == null || result.equals("null")) {
					if (HomeActivity.isDebug) {
						Toast.makeText(RwaActivity.this, "Try again later", Toast.LENGTH_LONG).show();
					}

				} else {
					// A fresh local list is built here, and this list is the one the adapter
					// receives.
					ArrayList<String> imageUrls = new ArrayList<String>();
					try {
						String status = "";
						JSONObject user_data_json = new JSONObject(result);
						// The expected shape is {"gallary":{"api_status":"1","Gallery":[{"Club
						// Images":url},...]}}; a missing key throws and ends in the catch that
						// returns.
						JSONObject json = user_data_json.getJSONObject("gallary");
						status = json.getString("api_status");
						// A status of "1" collects the URLs, "0" shows a toast, and any other
						// value leaves the list empty without a message.
						if (status.equals("1")) {
							try {
								JSONArray userDataJson = json.getJSONArray("Gallery");
								for (int i = 0; i < userDataJson.length(); i++) {
									JSONObject profileObject = userDataJson.getJSONObject(i);
									String imageUrl = profileObject.getString("Club Images");
									imageUrls.add(imageUrl);
								}

							} catch (JSONException e) {
								// A bad entry stops the loop, but the URLs read before it are kept
								// and still shown.
								e.printStackTrace();
							}

						} else if (status.equals("0")) {

							// Control still reaches the adapter step below, so the pager gets an
							// adapter with zero pages.
							Toast.makeText(RwaActivity.this, "No Gallery Found", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						// A malformed response returns here before any adapter is set, so the
						// pager keeps whatever it showed before.
						return;
					}
					try {
						// After parsing, the pager gets one page per collected URL, in response
						// order, with the indicator dots matching.
						ImagePagerAdapter adapter = new ImagePagerAdapter(
								RwaActivity.this, imageUrls);
						viewPager.setAdapter(adapter);
						indicator.setViewPager(viewPager);
					} catch (Exception e) {
					}
				}

			} catch (Exception e) {
				// Any other failure still closes the progress dialog.
				progressDialog.dismiss();

			}
		}
	}

	/**
	 * Shows one network image per page and reads the outer activity's density, screenWidth and
	 * activity fields.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		ArrayList<String> imageUrls;
		Context context;
		LayoutInflater inflater;

		public ImagePagerAdapter(Context context,
										 ArrayList<String> imageUrls) {
			this.context = context;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.imageUrls = imageUrls;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast requires the root of pager_item_club_photo to be a LinearLayout; any other
			// root throws here and in isViewFromObject.
			container.removeView((LinearLayout) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflating with attachToRoot false means addView below attaches the page exactly
			// once.
			View view = inflater.inflate(R.layout.pager_item_club_photo, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageViewPager);
			// All four branches issue the same call chain. The float is compared exactly, and any
			// density other than 2, 3 or 1.5 takes the last branch.
			if (density == 2) {
				// When offline, NetworkPolicy.OFFLINE serves the image only from Picasso's cache;
				// when online, NO_CACHE skips the cache lookup and fetches from the network.
				Picasso.with(activity)
						.load(imageUrls.get(position))
						.networkPolicy(!ConnectionChecker.isConnected(activity) ? NetworkPolicy.OFFLINE : NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.rwa)
						.resize(screenWidth, 250)
						.centerCrop()
						.into(imageView);
			} else if (density == 3) {
				Picasso.with(activity)
						.load(imageUrls.get(position))
						.networkPolicy(!ConnectionChecker.isConnected(activity) ? NetworkPolicy.OFFLINE : NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.rwa)
						.resize(screenWidth, 250)
						.centerCrop()
						.into(imageView);
			} else if (density == 1.5) {
				Picasso.with(activity)
						.load(imageUrls.get(position))
						.networkPolicy(!ConnectionChecker.isConnected(activity) ? NetworkPolicy.OFFLINE : NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.rwa)
						.resize(screenWidth, 250)
						.centerCrop()
						.into(imageView);
			} else {
				Picasso.with(activity)
						.load(imageUrls.get(position))
						.networkPolicy(!ConnectionChecker.isConnected(activity) ? NetworkPolicy.OFFLINE : NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.rwa)
						.resize(screenWidth, 250)
						.centerCrop()
						.into(imageView);
			}
			// The inflated page itself is returned as the key object that isViewFromObject and
			// destroyItem later receive.
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((LinearLayout) object);
		}

	}
}
