/*
 * Profile setup screen that, when no phone number is saved under "p_number" in the
 * "phoneNo_message" preferences, shows a local HTML page in a WebView with a JsBridge exposed to
 * its JavaScript as "Android", and loads the state list from KeeperDao into JsBridge. onCreate
 * also runs one-time initialisation of CommonFunctions, the shared KeeperDao and UserSession
 * defaults, and stores itself in static fields. The static methods setDefaultSettings and
 * navigateToSignup rely on those fields, so they need onCreate to have run first.
 */
package com.quareto.custo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

public class Newprofile extends Activity {

    String[] states = {"Andhra Pradesh","Arunachal Pradesh","Assam","Bihar","Chandigarh","Chhattisgarh","Dadra and Nagar Haveli",
            "Daman and Diu","Delhi","Goa","Gujarat","Haryana", "Himachal Pradesh","Jammu and Kashmir","Jharkhand","Karnataka","Kerala",
            "Lakshadweep", "Madhya Pradesh","Maharashtra","Manipur","Meghalaya","Mizoram", "Nagaland","Orissa","Pondicherry","Punjab",
            "Rajasthan","Sikkim", "Telangana", "Tamil Nadu","Tripura","Uttarakhand","Uttar Pradesh","West Bengal"};

    public static WebView webView;
    public JsBridge jsBridge = null;
    public static String baseUrl = "";
    public static String selectedCity = "";
    public static KeeperDao dbHelper;
    public static Context appContext;
    public static Activity currentActivity;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ConnectionChecker networkChecker;
    private boolean isConnected;

    /**
     * Writes fixed default flags to the default shared preferences through appContext; commit
     * writes them synchronously.
     */
    public static void setDefaultSettings() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean ("powerOnOff", true);
        edit.putBoolean ("disableEnableAllAds", true);
        edit.putString ("timePeriod", "0");
        edit.putBoolean ("fullScreenAd", true);
        edit.putBoolean("bannerAd", true);
        edit.putBoolean("phoneStateIdle", true);
        edit.putBoolean("custoAd", true);
        edit.commit();
    }

    private void setupWebView(Bundle savedInstanceState) {
        // On recreation from saved state the WebView is not set up again, so the static webView
        // still refers to the earlier instance's view.
        if (savedInstanceState != null) {
            return;
        }

        webView = (WebView) findViewById(R.id.webview1);
        webView.setBackgroundColor(Color.parseColor("#cccccc"));
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        jsBridge = new JsBridge(this);
        // Scripts in the loaded page reach jsBridge as the global object "Android".
        webView.addJavascriptInterface(jsBridge, "Android");
        webView.setWebChromeClient(new WebChromeClient());
        // This call replaces the scrollbar style set a few lines above.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts StrictMode thread checks, so disk and network calls on the main
            // thread are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE; together with app cache off, pages load
        // without cached copies.
        webSettings.setCacheMode(2);
        webSettings.setAppCacheEnabled(false);
        jsBridge.isOldVersion = 0;

        // isOldVersion ends as 1 on API 15 and below and 0 on anything newer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            jsBridge.isOldVersion = 1;
        }

        webView.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/init_1.html");
        webView.setVisibility(View.VISIBLE);

        webView.requestFocus(View.FOCUS_DOWN);

    }

    public static void navigateToSignup() {
        // The flag is cleared before starting signup, so repeated calls open it only once until
        // the flag is set again.
        if (UserSession.signupPending == true) {
            UserSession.signupPending = false;
            Intent i=new Intent(appContext,Signup_Custo.class);
            appContext.startActivity(i);
            currentActivity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Comparing with findViewById makes sure the static webView belongs to this instance's
        // layout; otherwise back just finishes.
        if (webView != null && webView == findViewById(R.id.webview1) && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        currentActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;
        setContentView(R.layout.activity_newprofile);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if(networkChecker == null) { networkChecker = new ConnectionChecker(this); }
        isConnected = networkChecker.isConnected(this);

        // Initialisation is guarded by static flags and fields so it runs once per process rather
        // than per activity.
        if (CommonFunctions.initialized == false) {
            CommonFunctions.initialize(this);
        }

        if (dbHelper == null) {
            dbHelper = new KeeperDao();
        }
        if (UserSession.sessionReady == false) {
            UserSession.resetDefaults();
        }

        prefs = getSharedPreferences("phoneNo_message", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        String pNo = prefs.getString("p_number", null);
        // When a phone number is already saved, the layout shows without the WebView being set up
        // or the states loaded.
        if (pNo == null) {
            setupWebView(savedInstanceState);
            JsBridge.m_statesList = dbHelper.getStates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
