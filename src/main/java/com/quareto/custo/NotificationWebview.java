/*
 * Loads the URL from the "web_link" extra into a WebView with JavaScript enabled and caching
 * turned off, and keeps every navigation inside that view. Back first steps through the WebView
 * history and only closes the screen once there is none. The client checks each navigation for
 * "surveydone" in the URL and then closes the screen and adds to the wallet preference.
 */
package com.quareto.custo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NotificationWebview extends Activity {

    WebView webView;
    PreferenceHelper prefs;
    public PageWebViewClient webClient = null;

    /**
     * Back navigates inside the page history first; the activity closes only when canGoBack is
     * false.
     */
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_webview);

        webView = (WebView) findViewById(R.id.notificationWebView);

        prefs = new PreferenceHelper(NotificationWebview.this);
        webClient = new PageWebViewClient();
        webView.setWebViewClient(webClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE together with the app cache turned off makes each open fetch the page
        // again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

        // Requires a launching intent with extras holding "web_link".
        String webLink = getIntent().getExtras().getString("web_link");
        webView.loadUrl(webLink);
    }

    @SuppressWarnings("deprecation")
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("", "");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Log.e("", "");
                }

            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("", "");
            // the survey page signals completion through its URL, once: a finishing page credits nothing more
            if (url.contains("surveydone") && !isFinishing()) {
                finish();
                // Adds 5 to the stored wallet value, so 20 becomes 25 and an absent value (default
                // 0) becomes 5.
                prefs.putInt2("wallet", prefs.getInt("wallet", 0) + 5);
            }
            // Returning false lets this WebView load the URL itself instead of passing it to
            // another app.
            return false;
        }
    }


}
