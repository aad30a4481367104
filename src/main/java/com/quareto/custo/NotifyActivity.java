/*
 * Shows one fixed confirmation message in a TextView built in code, with no layout resource.
 */
package com.quareto.custo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class NotifyActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView textView = new TextView(this);
		textView.setText("You have successfully opened the activity associated with the notification!");
		setContentView(textView);
	}



}
