package com.quareto.custo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Profile page in a web view, opened when the user has no mobile number yet. The page talks to
 * JsBridge as "Android"; WebAppInterface tells it when the number is verified.
 */
public class CompleteProfileTask extends Activity {

    public static WebView webView;
    private Context previousContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newprofile);
        previousContext = WebAppInterface.mContext;
        WebAppInterface.mContext = this;

        webView = (WebView) findViewById(R.id.webview1);
        webView.addJavascriptInterface(new JsBridge(this), "Android");
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/init_1.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201: picture chosen through JsBridge.openGalleryAndCropPhoto
        if (requestCode == 201 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            webView.loadUrl("javascript:window.setWartyPicture('" + data.getData() + "')");
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null && webView == findViewById(R.id.webview1)) {
            webView = null;
        }
        if (WebAppInterface.mContext == this) {
            WebAppInterface.mContext = previousContext;
        }
        super.onDestroy();
    }
}
