/*
 * Collects a name and mobile number on first launch and registers them through JsBridge.
 * setprofile_firsttime is called first, and callRegisterWarranty runs 100 ms later with the
 * referrer code and source only when the first call's result is the "1" literal by ==. On Android
 * 6 and newer, the screen asks for runtime permissions at creation. It also publishes itself in
 * the static activityInstance and appContext fields and creates the shared static KeeperDao once.
 * The referrer comes from the "referrerString" preference, split on "@@".
 */
package com.quareto.custo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

public class Signup_Custo extends FragmentActivity {

	
	/**
	 * Handles both registration steps that follow a valid submit.
	 */
	JsBridge registrationService;
	protected String name;
	protected String mobile;
	PreferenceHelper prefs;
	private Button proceedButton;
	private EditText nameField;
	private EditText mobileField;
	public static int permissionCode = 0;
	private String referrerCode = "";
	private String referrerSource = "";
	String referrer = "";
	/**
	 * Created only while null, so one store is kept across instances of this activity and is
	 * reachable through the static field.
	 */
	public static KeeperDao historyStore;
	/**
	 * appContext and activityInstance are both set to the newest instance in onCreate; the submit
	 * handler gets the input method service from activityInstance.
	 */
	public static Context appContext;
	public static Activity activityInstance;

	/**
	 * Asks for phone-state, both storage and location permissions together if any is missing. The answer
	 * arrives asynchronously under request code 99. The method returns true on both paths.
	 */
	public boolean requestPermissions() {

		if ((ContextCompat.checkSelfPermission(Signup_Custo.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
				|| (ContextCompat.checkSelfPermission(Signup_Custo.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				|| (ContextCompat.checkSelfPermission(Signup_Custo.this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				|| (ContextCompat.checkSelfPermission(Signup_Custo.this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				)
		{

			ActivityCompat.shouldShowRequestPermissionRationale(Signup_Custo.this,
					Manifest.permission.READ_PHONE_STATE);

			ActivityCompat.requestPermissions(Signup_Custo.this,
					new String[] { Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.ACCESS_FINE_LOCATION }, 99);
		}

		else {
			return true;

		}

		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.signup_activity);
		activityInstance = this;
		appContext = this;
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		nameField = (EditText) findViewById(R.id.edName);
		mobileField = (EditText) findViewById(R.id.editText1);
		proceedButton = (Button)findViewById(R.id.ProceedButton);
		
		TextView txt3 = (TextView) findViewById(R.id.msgterm2);
		txt3.setClickable(true);
		// The anchor has an empty href; only the click listener opens TermConditionWebview, and
		// Html.fromHtml just gives the text link styling.
		String text3 = "<a href=''> I agree to the Terms and Conditions </a>";
		txt3.setText(Html.fromHtml(text3));
		txt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Signup_Custo.this, TermConditionWebview.class);
				startActivity(i);
			}
		});

		//Android 6.0
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			requestPermissions();
		}

		prefs=new PreferenceHelper(this);
		// Written on every creation of this screen.
		prefs.putString2("firsttime_server_call", "1");


		referrer = prefs.getString("referrerString");
		if (referrer != null && !referrer.equals("") ) {
			if (!referrer.equals("") && !referrer.equals("")) {
				try {

					// For example "abc@@xyz" gives code "abc" and source "xyz". A value without
					// "@@" yields one element, so index 1 throws, and the catch resets both to "".
					String[] referrerArr = referrer.split("@@");
					referrerCode = referrerArr[0];
					referrerSource = referrerArr[1];

				} catch (Exception e) {
					referrerCode = "";
					referrerSource = "";
					e.printStackTrace();
				}
			}
		}


		// The "Sign Up" screen view is sent only when a connection is available.
		if (ConnectionChecker.isConnected(this)) {
			AnalyticsSampleApp application = (AnalyticsSampleApp) getApplication();
			Tracker mTracker = application.getTracker(
					AnalyticsSampleApp.TrackerId.APP_TRACKER);

			mTracker.setScreenName("Sign Up");

			// Send a screen view.
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		}
		registrationService =  new JsBridge(this);
		CommonFunctions.initialize(this);
		if(historyStore == null){
			historyStore = new KeeperDao(this);
		}
		UserSession.resetDefaults();

		
		proceedButton.setOnClickListener(new View.OnClickListener() {
			
			

			@Override
			public void onClick(View v) {

				name = nameField.getText().toString();
				mobile = mobileField.getText().toString();
				
				// Checks run in order and only the first failure gets an error: empty name, empty
				// mobile, then a length outside 8 to 10 inclusive. For example, 7 characters are
				// rejected and 10 are accepted.
				if(name.equals("")){
					nameField.setError("Enter Name");
				}else if(mobile.equals(""))
				{
					mobileField.setError("Enter Mobile no");
				}
				else if(mobile.length()<8 || mobile.length()>10)
				{
					mobileField.setError("Please provide correct Mobile Number");
				}
				

				else {



					InputMethodManager inputManager = (InputMethodManager)activityInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);


					if (registrationService.setprofile_firsttime(name, mobile, "1", "")=="1") {
						// The second call is posted 100 ms later on the main thread.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run()
							{
								registrationService.callRegisterWarranty(name, mobile, "Delhi", "", referrerCode, referrerSource, prefs, Signup_Custo.this);
							}
						}, 100);
					}
					
				}
			}
		});
	}

}
