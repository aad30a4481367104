/*
 * Shows a bundled terms page and closes on the Accept handler or the back key. The yuho file is
 * used once SplshScreen.splashDone is set, and the custo file otherwise. It also creates a
 * ConnectionChecker and records the network state in connected.
 */
package com.quareto.custo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.quareto.custo.internetconeection.ConnectionChecker;

public class TermsConditions extends Activity {

	ConnectionChecker connection=null;
	private boolean connected =false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_conditions);
		
		WebView terms =(WebView)findViewById(R.id.webViewtermsandcodition);
		if(SplshScreen.splashDone)
		     terms.loadUrl("file:///android_asset/yuho_terms.html");
		else
		     terms.loadUrl("file:///android_asset/custo_terms.html");
		if(connection==null){
			connection = new ConnectionChecker(TermsConditions.this);
		}
		// Checked once, at creation.
		connected = ConnectionChecker.isConnected(TermsConditions.this);
	}

	public void Accept(View v){
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
