/*
 * Shows a web page in a WebView, or a bundled terms page when no "url" extra is given, with
 * JavaScript on and a JsBridge exposed as "Android". onCreate sets the title from the "page"
 * extra, configures the view and shows a loading dialog that the client closes when a page
 * finishes. TermsWebViewClient watches navigations for marker words. These markers reload the
 * start page, close the screen, credit the wallet preference, return a booking result or lower the
 * club count in HomeActivity.clubInfo. The static pageUrl is shared by the back key, the close
 * button and the client to tell when the first page is showing.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class TermConditionWebview extends Activity {
	

	WebView webView;
	PreferenceHelper prefs;
	public TermsWebViewClient webViewClient = null;
	ProgressDialog progressDialog =null;
	/**
	 * Static, so it holds the URL given to the most recently created instance.
	 */
	public static String pageUrl;
	private ImageView closeButton;
	int pageType = 0;
	String title ="";
	/**
	 * onCreate later replaces this client with TermsWebViewClient, so after setup only the chrome
	 * client set here stays in effect.
	 */
	public void configureWebViews() {
        // On a load error show a blank page and drop the history
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int code, String s1, String s2) {
                webView.loadUrl("about:blank");
                view.clearHistory();
            }
        });//end: setWebViewClient
       
        // Chrome client without progress handling
        webView.setWebChromeClient(new WebChromeClient() {
        	@Override
			public void onProgressChanged(WebView view, int progress) {
			}
        });//end: webView.setWebChromeClient
    }//end: configureWebViews
	/**
	 * Pending file-chooser answer; onActivityResult delivers it once.
	 */
	private ValueCallback<Uri> uploadCallback;
	/**
	 * Handles only request code 1 while a callback is waiting. A cancelled result or a missing
	 * intent delivers null, so the page learns that no file was chosen.
	 */
	@Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
	
		
		if (!(requestCode == 1))
        {
             return;
         }
        if (uploadCallback == null)
        {
             return;
        }
        Uri resultUri = null;
        if (intent == null || resultCode != RESULT_OK)
        {
        	resultUri = null;
        } else
        	resultUri = intent.getData();
      
        uploadCallback.onReceiveValue(resultUri);
        // Cleared so that a later result cannot answer the same callback twice.
        uploadCallback = null;
    }

	@Override
	public void onBackPressed() {
		// Leaves when nothing is loaded, the start page is showing or there is no history;
		// otherwise goes back one page.
		if (webView.getUrl() == null || webView.getUrl().equals(pageUrl) || !webView.canGoBack()) {
			finish();
		} else {
			webView.goBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
        // requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
        // the custom title layout to be installed.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		
		setContentView(R.layout.notification_webview);  
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_actionbar_list);
				TextView tvTitle = (TextView) findViewById(R.id.textView1);
		tvTitle.setText("Terms & Conditions");
		closeButton = (ImageView)findViewById(R.id.imageView1);
		ImageView history= (ImageView)findViewById(R.id.history);
		history.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.notificationWebView);
		configureWebViews();
		closeButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				try {
					// getUrl can be null before any page loads. The resulting exception is caught,
					// and the screen closes.
					if (webView.getUrl().equals(pageUrl)) {
						finish();
					} else if(webView.canGoBack()) { 
						webView.goBack();
					}else {
						finish();
					}
				}catch(Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		});
		
		prefs = new PreferenceHelper(TermConditionWebview.this);
		webViewClient = new TermsWebViewClient();
		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		try {
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);
		} catch(Exception e) { }
	    webView.getSettings().setAllowFileAccess(true);

	    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    webView.getSettings().setAppCacheEnabled(true);
	    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	    // Pages loaded here can call JsBridge methods through the global object named Android.
	    webView.addJavascriptInterface(new JsBridge(this), "Android");
	    webSettings.setDomStorageEnabled(true);
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    webSettings.setUseWideViewPort(true);
	    webSettings.setSavePassword(true);
	    webSettings.setSaveFormData(true);
	    webSettings.setEnableSmoothTransition(true);
	    webSettings.setDomStorageEnabled(true);
	    
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	// chromium, enable hardware acceleration                   
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {            
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

		
		
		try {
			// getExtras is null when the intent has no extras. The exception is caught, pageUrl
			// stays null, and the bundled terms page is loaded.
			pageUrl = getIntent().getExtras().getString("url");
		}catch(Exception e) {
			e.printStackTrace();
			pageUrl = null;
		}
		if(pageUrl != null) {
			// Known page codes map to display titles, and any other name is shown as given.
			String name = getIntent().getExtras().getString("page");
			if(name != null) {
				if(name.equals("claim")) {
					name = "Claim";
					tvTitle.setText(name);
				} else if(name.equals("amcactivity")) {
					name = "Visit History";
					tvTitle.setText(name);
				} else if(name.equals("brousemember")) {
					name = "Browse Members";
					tvTitle.setText(name);
				}else if(name.equals("service_center")) {
					name = "Service Center";
					tvTitle.setText(name);
				} else if(name.equals("group_member")) {
					name = "Group Members";
					tvTitle.setText(name);
				} else if(name.equals("book_now")) {
					name = "Book Now";
					tvTitle.setText(name);
				} else if(name.equals("Create Service Request")) {
					name = "Create Service Request";
					tvTitle.setText(name);
				} else if(name.equals("my_bill")) {
					name = "My Bills";
					tvTitle.setText(name);
				}else if(name.equals("partner")) {
					name = "Search Companies";
					tvTitle.setText(name);
				} else if(name.equals("view_feedback")) {
					name = "View Feedback";
					tvTitle.setText(name);
				} else if(name.equals("clubrules")) {
					name = "Club Rules";
					tvTitle.setText(name);
				}else if(name.equals("my_booking")) {
					tvTitle.setText("My Bookings");
					// Only the my_booking code also sets pageType.
					pageType = 1;
				} else {
					tvTitle.setText(name);
				}
			}
			webView.loadUrl(pageUrl);
		}else {
			webView.loadUrl("file:///android_asset/cuto_terms.html");	
		}
		// loadUrl only starts loading, so the dialog is up before onPageFinished dismisses it.
		progressDialog = new ProgressDialog(this,5);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		
	}

	
	private class TermsWebViewClient extends WebViewClient {
		
		/**
		 * Markers are tested in order, so a URL holding both "reload" and another marker only
		 * reloads. Returning false lets the WebView load the URL itself, even after a marker
		 * action. Only http links to a host other than pageUrl's go to an outside viewer instead.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			if (url.contains("reload")) {
				webView.loadUrl(pageUrl);
	        }else if (url.contains("surveydone") && !isFinishing()) {
	        	finish();
	        	// Adds 5 to the stored wallet value, e.g. 10 becomes 15.
	        	prefs.putInt2("wallet", prefs.getInt("wallet", 0) + 5);
			} else if (url.contains("bookingsuccess")) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("MESSAGE", "success");
				// Result code 2 with MESSAGE set to success tells the opening activity that the
				// booking went through.
				setResult(2, returnIntent);
				finish();
			} else if (url.contains("cancelledbooking")) {
				try {
					// Flags ClubActivity to refresh and lowers the number held in clubInfo.key by
					// one, but only when it is positive. A non-numeric key throws, and the screen
					// stays open.
					ClubActivity.refreshState = 1;
					int old = Integer.parseInt(HomeActivity.clubInfo.key);
					if(old > 0) {
						old =old-1;
						HomeActivity.clubInfo.key=""+old;
					}
					finish();
					
				}catch(Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("http") && !Uri.parse(url).getHost().equals(Uri.parse(String.valueOf(pageUrl)).getHost())) {
				// another site opens in the browser, away from the app's bridge
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			return false;
		}
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
			// Any load error replaces the page with the bundled try-again page.
			webView.loadUrl("file:///android_asset/tryagain.html#dashbaord_page"); 

            
        }
		@Override
		public void onPageFinished(WebView view, String description)
        {
			// Runs for every finished page. Calling dismiss on a dialog that is already closed has
			// no effect.
			progressDialog.dismiss();
			Log.e("", "");
            
        }
		
	}
}
