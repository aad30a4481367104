/*
 * Hosts a local HTML page for creating or viewing a service request in a WebView, exposing the
 * HomeActivity bridge object to its scripts as "Android". Dialogs are driven through a static
 * Handler: dispatchMessage stores the text and posts a code, 101 shows a blocking progress dialog,
 * 102 closes it, and 103 shows an alert whose OK opens ShowAllComplaint and finishes this page.
 * The handler reads the static context and message fields, so onCreate must have set context to
 * the current instance before a message arrives.
 */
package com.quareto.custo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareto.keeper.database.KeeperDao;

public class CmiComplaintPage extends Activity {
	/**
	 * Set in onCreate and used by the handler to build dialogs; case 103 casts it to
	 * CmiComplaintPage to finish it.
	 */
	static Context context;
	/**
	 * Shared text for all three handler cases, written by dispatchMessage and cleared by case 102.
	 */
	public static String message = "Kindly Wait";

    KeeperDao store;
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
            case 101:
                    // The progress dialog never shows blank text; an empty message becomes "Please
                    // wait".
                    if(message.equals(""))
                        message="Please wait";
                    // From API 11 on, the dialog is wrapped in the Holo light dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            	 		progressDialog = new ProgressDialog(new android.support.v7.view.ContextThemeWrapper(CmiComplaintPage.context, android.R.style.Theme_Holo_Light_Dialog));
			        else			        
			        	progressDialog = new ProgressDialog(CmiComplaintPage.context);		        
			        
					progressDialog.setMessage(CmiComplaintPage.message);
					// Not cancelable, so it stays until a 102 message arrives.
					progressDialog.setCancelable(false);
	                progressDialog.show();
                
				break;
			case 102:
				// The null check makes a 102 harmless when no dialog is showing.
				if (progressDialog != null) {
					CmiComplaintPage.message = "";
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 103:
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Message");
				builder.setMessage(message);
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						Intent intent = new Intent(CmiComplaintPage.context,
								ShowAllComplaint.class);
						context.startActivity(intent);
                        ((CmiComplaintPage) context).finish();
					}
				});
				builder.show();
				break;
			}
		}
	};
	static ProgressDialog progressDialog;

	/**
	 * Sets the text before sending so the handler reads the matching message; the id becomes
	 * msg.what.
	 */
	public static void dispatchMessage(int id, String message) {
		CmiComplaintPage.message = message;
		Message msg = new Message();
		msg.what = id;
		CmiComplaintPage.handler.sendMessage(msg);
	}

	public ComplaintWebClient webClient = null;

	@SuppressWarnings("deprecation")
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.context=CmiComplaintPage.this;
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.notification_webview);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_actionbar_list);

        TextView textView= (TextView)findViewById(R.id.textView1);
        ImageView backimg= (ImageView)findViewById(R.id.imageView1);
        ImageView history= (ImageView)findViewById(R.id.history);
        history.setVisibility(View.GONE);
        
        
        store = new KeeperDao();
        // The user details are split on "@@" into name, mobile and email; missing parts keep ""
        // because the index error is swallowed. For "A@@B@@null" the email becomes "".
        String data = store.getUserDetails("1");
        String[] result = data.split("@@");
		String name = "";
		String mobile = "";
		String email = "";
		
		try {
			name = result[0];
			mobile = result[1];
			email = result[2];
		} catch (Exception e) {

		}

		if(email==null || email.equals("null"))
			email="";
        
        backimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        
		WebView compliantWebView = (WebView) this
				.findViewById(R.id.notificationWebView);
		this.webClient = new ComplaintWebClient();
		compliantWebView.setWebViewClient(this.webClient);
		// The page's scripts reach the bridge object under the name Android.
		compliantWebView.addJavascriptInterface(HomeActivity.javascriptBridge,
				"Android");

		compliantWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		compliantWebView.setScrollbarFadingEnabled(false);

		WebSettings webSettings = compliantWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// No cache, so the page and its requests are fetched fresh each time.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		String page = "";

		try {
			if (this.getIntent().hasExtra("page")) {
				page = this.getIntent().getExtras().getString("page");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        String header="";
		// A page extra opens the request in edit mode; otherwise the new-request form gets the
		// user's details, percent-encoded by Uri.encode so a space becomes %20.
		if (page!=null && !page.equals("")) {
			compliantWebView.loadUrl("file:///android_asset/cmi.html?userid="
					+ UserSession.userId + "&edit=1&page=" + page);
            header="View Service Request";
		} else {
			compliantWebView.loadUrl("file:///android_asset/cmi.html?userid="
					+ UserSession.userId + "&mobile=" + Uri.encode(mobile) + "&name=" + Uri.encode(name)
					+ "&email=" + Uri.encode(email));
            header="New Service Request";
		}
        textView.setText(header);
	}

	private class ComplaintWebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e("", "");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			CmiComplaintPage.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.e("", "");
				}

			});
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			url.equals("closeit");

			return false;
		}
	}
}
