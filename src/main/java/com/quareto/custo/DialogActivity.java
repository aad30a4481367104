/*
 * Shows a dialog-styled screen in one of two modes chosen by the "message" extra. When it equals
 * "call_message", the screen offers a call-back task for a missed call, naming the caller or, if
 * no name is given, the number. Any other value shows a task reminder built from the description,
 * due time, delegator and an icon read from the app's assets. The no, ok and snooze buttons each
 * only finish the activity.
 */
package com.quareto.custo;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.quareto.keeper.database.KeeperDao;

public class DialogActivity extends Activity {

	TextView titleView;
	Button yesButton, noButton;
	RelativeLayout callLayout, alarmLayout;
	TextView headerView;
	String number, name, date;

	ImageView taskImage;
	TextView taskMessage, delegatedView;
	Button okButton, snoozeButton;
	Bundle extras;
	public KeeperDao complaintStore;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);

		titleView = (TextView) findViewById(R.id.textView1);

		noButton = (Button) findViewById(R.id.buttonno);
		yesButton = (Button) findViewById(R.id.buttonyes);
		callLayout = (RelativeLayout) findViewById(R.id.calllayout);
		alarmLayout = (RelativeLayout) findViewById(R.id.alarmlayout);
		headerView = (TextView) findViewById(R.id.textView);
		complaintStore = new KeeperDao();

		//For Task
		taskImage = (ImageView) findViewById(R.id.task_image);
		taskMessage = (TextView) findViewById(R.id.taskmessage);
		delegatedView = (TextView) findViewById(R.id.delegatedby);
		//Button Reference
		okButton = (Button) findViewById(R.id.buttonok);
		snoozeButton = (Button) findViewById(R.id.buttonsnooze);

		extras = getIntent().getExtras();
		if (extras != null) {

			// When extras are present, the "message" key must be too, since equals is called on
			// its value.
			if (extras.getString("message").equals("call_message")) {

				callLayout.setVisibility(View.VISIBLE);
				alarmLayout.setVisibility(View.GONE);
				name = extras.getString("name");
				number = extras.getString("no");
				date = extras.getString("date");

				Log.e("DialogActivity", String.valueOf(name));

				// Falls back to the number, so a missing or empty name still gives readable text.
				if (name == null || name.equals("")) {
					name = number;
				}

				// Loads the font from assets on each creation; createFromAsset throws at runtime
				// if the file is absent.
				Typeface tf = Typeface.createFromAsset(getAssets(),
						"fonts/DroidSerif-Bold.ttf");
				String text = "You have missed call from " + name
						+ "\n\nWould you like to add call back Task";

				titleView.setText(text);
				titleView.setTypeface(tf);

				headerView.setText("Missed call Alert");

			} else {

				callLayout.setVisibility(View.GONE);
				alarmLayout.setVisibility(View.VISIBLE);

				headerView.setText("Task Reminder");

				extras.getString("taskdata");

				String strDelegated = extras.getString("Delegated");

				String strIconPath = extras.getString("iconid");

				delegatedView.setText(strDelegated);


				//Displaying Message on TextView taskMessage
				String strTaskMessage = null;
				// String concatenation turns a missing description into the text "null", so a
				// missing "description" extra gives a message starting with "null Due on" rather
				// than throwing.
				try {
					strTaskMessage = extras.getString("description");
					strTaskMessage +=	 " Due on "+extras.getString("Datetime");
					taskMessage.setText(strTaskMessage);


				} catch (Exception e) {
					e.printStackTrace();
				}


				// Builds an asset path from the icon id, for example "alarm" becomes
				// "icons/alarm.png".
				strIconPath = "icons/" + strIconPath + ".png";




				AssetManager assetManager = getAssets();

				InputStream istr = null;
				// If the asset cannot be opened, istr stays null and decodeStream then returns
				// null, which leaves the task image empty.
				try {
					istr = assetManager.open(strIconPath);
				} catch (IOException e) {
					e.printStackTrace();
				}

				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeStream(istr);
					taskImage.setImageBitmap(bitmap);
				} finally {

					try {
						if (istr != null) {
							istr.close();
						}
					} catch (IOException e) {

					}
				}




			}

		}

		noButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		snoozeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		finish();
	}

}
