/*
 * Shows one complaint handed over in intent extras and lets the user mark it fixed, not fixed or
 * cancelled, posting that choice to a server. onCreate copies the extras into fields, fills or
 * hides the view rows, starts a background logo download and wires the three buttons. Each button
 * starts a ServiceRequestTask with an action code, the remark text and the rating last set on the
 * rating bar. The task shows a progress dialog before the request, posts a form off the main
 * thread, and afterwards branches on the reply text: it updates the local complaint store, shows
 * dialogs, and may finish the activity with result code 2. The task keeps its HTTP objects and the
 * progress dialog in activity fields, which each new task run overwrites.
 */
package com.quareto.custo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

public class DetailView extends AppCompatActivity {


	private TextView productNameView, purchaseDateView, addressView, complaintView, compDateView;
	private EditText remarkInput;
	private TextView statusView, techNameView, otpView, productModelView;
	private RatingBar ratingBar;
	private RelativeLayout productNameLayout, modelLayout, dateLayout, addressLayout, complaintLayout;
	private RelativeLayout techNameLayout, otpLayout;
	/**
	 * Used only to look up the company logo URL; complaint status reads and writes go through
	 * complaintStore, a separate instance.
	 */
	KeeperDao localStore;

	private int index;

	private String complaintText, address, imageUrl, status,
			date, queryId, productName, userWrittenModel, purchaseDate, otp, techName, complaintId;

	private String model;

	private Button fixedButton, notFixedButton, cancelButton;


	private String imageUri;

	/**
	 * Set by each button just before its task starts: "6" for fixed, "5" for not fixed, "7" for
	 * cancel.
	 */
	protected String actionCode;
	/**
	 * Starts at 0 and changes only through the rating bar listener, so a request sent before the
	 * user touches the bar carries a rating of 0.
	 */
	protected float rating;

	private ImageView logoView;

	private KeeperDao complaintStore;

	private ImageView complaintImage;

	/**
	 * Does blocking network I/O, so it must run off the main thread, as the logo task in onCreate
	 * does. Any failure (bad URL, connection error, unreadable body) is printed and the method
	 * returns null, so callers must accept a null bitmap.
	 */
	public static Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			if (!url.contains("http"))
				url = "http://" + url;

			URL imageUrl = new URL(url);

			HttpURLConnection connection = (HttpURLConnection) imageUrl
					.openConnection();

			connection.setDoInput(true);
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			// decodeStream returns null when the body is not a decodable image, which also becomes
			// the method's result.
			bitmap = BitmapFactory.decodeStream(inputStream);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Reached only after a "6" request whose reply holds an "@". Pressing Ok sets result code 2
	 * and finishes the activity; dismissing the dialog another way leaves the activity open with
	 * no result set.
	 */
	private void showTechnicianCodeDialog(String techCode) {

		AlertDialog.Builder alert = new AlertDialog.Builder(
				DetailView.this);

		TextView tv = new TextView(DetailView.this);
		tv.setText("If you are satisfied with our technician's job then kindly tell this code "+ techCode +" to him.");
		tv.setPadding(5, 5, 5, 5);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18f);
		tv.setTextColor(Color.WHITE);

		alert.setView(tv);
		alert.setTitle("Message");
		alert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						Intent in = new Intent();
						setResult(2, in);
						DetailView.this.finish();

					}
				});

		AlertDialog dialog = alert.create();
		dialog.show();


	}

	/**
	 * Same layout and Ok behaviour as the technician code dialog, with caller-given text; used
	 * when the server reply is empty.
	 */
	private void showMessageDialog(String message) {

		AlertDialog.Builder alert = new AlertDialog.Builder(
				DetailView.this);

		TextView tv = new TextView(DetailView.this);
		tv.setText(message);
		tv.setPadding(5, 5, 5, 5);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18f);
		tv.setTextColor(Color.WHITE);

		alert.setView(tv);
		alert.setTitle("Message");
		alert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						Intent in = new Intent();
						setResult(2, in);
						DetailView.this.finish();

					}
				});

		AlertDialog dialog = alert.create();
		dialog.show();


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_view);
		localStore = new KeeperDao();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarShoComp);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Complaint Detail");
		// Keeps the keyboard hidden on entry even though the screen holds a remark field, so the
		// details are visible first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		complaintStore = new KeeperDao();

		// Assumes the launching intent carries extras; each key below must match the key the
		// caller used, and a missing key gives null.
		index = getIntent().getExtras().getInt("index");
		complaintText = getIntent().getExtras().getString("compl");

		address = getIntent().getExtras().getString("address");

		imageUrl = getIntent().getExtras().getString("uriImage");

		status = getIntent().getExtras().getString("status");

		date = getIntent().getExtras().getString("date");

		queryId = getIntent().getExtras().getString("queruId");
		productName = getIntent().getExtras().getString("proNa");

		userWrittenModel = getIntent().getExtras().getString("user_written_modal");

		purchaseDate = getIntent().getExtras().getString("dop");

		otp = getIntent().getExtras().getString("otp");
		techName = getIntent().getExtras().getString("techName");
		complaintId = getIntent().getExtras().getString("compId");

		// Drives only the status label; the separate "status" extra is what decides whether the
		// action buttons are hidden.
		final String com_status = getIntent().getExtras().getString("service_complaint");


		// Looked up by complaint id with an empty-string default; a miss means no logo is loaded.
		final String companyUrl = localStore.getCompanyField3(complaintId, "");

		model = getIntent().getExtras().getString("model");


		position = index;
		productNameView = (TextView) findViewById(R.id.prodNameDe);
		purchaseDateView = (TextView) findViewById(R.id.purchDateDe);
		compDateView = (TextView) findViewById(R.id.compDateDe1);
		addressView = (TextView) findViewById(R.id.address);
		complaintView = (TextView) findViewById(R.id.compDetail);

		complaintImage = (ImageView) findViewById(R.id.compImage);
		remarkInput = (EditText) findViewById(R.id.remarkDe);
		statusView = (TextView) findViewById(R.id.statusName);
		fixedButton = (Button) findViewById(R.id.probFix);
		notFixedButton = (Button) findViewById(R.id.probntFix);
		cancelButton = (Button) findViewById(R.id.cancel);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		techNameView = (TextView) findViewById(R.id.techName);
		otpView = (TextView) findViewById(R.id.otpDetail);
		productModelView = (TextView) findViewById(R.id.prodModName);
		logoView = (ImageView) findViewById(R.id.logo);


		//RL
		productNameLayout = (RelativeLayout) findViewById(R.id.proNameRl);
		modelLayout = (RelativeLayout) findViewById(R.id.proModelRl);
		dateLayout = (RelativeLayout) findViewById(R.id.compDateRl);
		addressLayout = (RelativeLayout) findViewById(R.id.addressRl);
		complaintLayout = (RelativeLayout) findViewById(R.id.compalintRl);
		techNameLayout = (RelativeLayout) findViewById(R.id.techNameRl1);
		otpLayout = (RelativeLayout) findViewById(R.id.conferCodeRl);
		String check = complaintStore.getComplaintStatus(queryId, "0");

		if (check.equals("1")) {

			notFixedButton.setVisibility(View.VISIBLE);
		}else{
			notFixedButton.setVisibility(View.VISIBLE);
		}


		// Rejects null, the literal text "null" and the empty string before starting a download.
		if (companyUrl != null && !companyUrl.equals("null") && !companyUrl.equals("") && !companyUrl.isEmpty()) {

			new AsyncTask<Void, Void, Bitmap>() {
				protected Bitmap doInBackground(Void... args) {
					return loadBitmap(companyUrl);
				}

				protected void onPostExecute(Bitmap bit) {
					// A failed download delivers null here, which leaves the logo view empty.
					logoView.setImageBitmap(bit);
				}
			}.execute();
		}


		// Both branches prefer the user-written model when it is non-null, not "null" and not
		// empty, and otherwise show the product name. productName must be non-null, since trim()
		// and equals() are called on it.
		if (productName.trim() == null || productName.equals("")
				|| productName.isEmpty()) {

			if (userWrittenModel != null && !userWrittenModel.equals("null") && !userWrittenModel.equals("")){

				productNameView.setText(userWrittenModel);
			}else{
				productNameView.setText(productName);

			}

		} else {
			if (userWrittenModel != null && !userWrittenModel.equals("null") && !userWrittenModel.equals("")){

				productNameView.setText(userWrittenModel);
			}else{
				productNameView.setText(productName);

			}

		}
		purchaseDateView.setText(purchaseDate);
		compDateView.setText(date);
		addressView.setText(address);
		complaintView.setText(complaintText);

		// Maps numeric status codes to labels; codes such as "5" or any unlisted value leave the
		// label as the layout set it. com_status must be non-null here.
		if(com_status.equals("1")){
			statusView.setText("Unresolved");
		} else if(com_status.equals("2")){
			statusView.setText("Customer Not Contactable");
		}else if(com_status.equals("3")){
			statusView.setText("Customer is not at Home");
		}else if(com_status.equals("4")){
			statusView.setText("Required another Visit");
		} else if(com_status.equals("6")){
			statusView.setText("Resolved");
		}else if(com_status.equals("7")){
			statusView.setText("Canceled");
		}

		otpView.setText(otp);
		techNameView.setText(techName);
		productModelView.setText(model);

		// productName is non-null here; userWrittenModel may be missing.
		if (productName.equals("") && (userWrittenModel == null || userWrittenModel.equals(""))){
			productNameLayout.setVisibility(View.GONE);
		}

		if (model == null || model.equals("")){
			modelLayout.setVisibility(View.GONE);
		}

		if (address == null || address.equals("")){
			addressLayout.setVisibility(View.GONE);
		}

		if (complaintText == null || complaintText.equals("")){
			compDateView.setVisibility(View.GONE);
		}

		if (techName == null || techName.equals("")){
			techNameLayout.setVisibility(View.GONE);
			techNameView.setVisibility(View.GONE);
		}


		if (otp == null || otp.equals("")){
			otpLayout.setVisibility(View.GONE);
		}

		// Compares the "status" extra text, not the numeric code; a resolved complaint loses all
		// three actions and its remark field, so no further request can be sent from here.
		if (status.equals("Resolved")){
			fixedButton.setVisibility(View.GONE);
			notFixedButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			remarkInput.setEnabled(false);
		}


		fixedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Read at click time, so edits made after the screen opened are included.
				final String remark = remarkInput.getText().toString();
				actionCode = "6";
				// Without a network the task is never started and only the internet message is
				// shown.
				if (ConnectionChecker.isNetworkAvailable(DetailView.this)) {

					new ServiceRequestTask(queryId, actionCode, remark, rating)
							.execute();
				} else {
					DialogHelper2 dialogHelper2 = new DialogHelper2(DetailView.this);
					dialogHelper2.showMessageDialog(getResources().getString(R.string.internet_message));
				}
			}
		});

		notFixedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final String remark = remarkInput.getText().toString();
				actionCode = "5";
				if (ConnectionChecker.isNetworkAvailable(DetailView.this)) {

					new ServiceRequestTask(queryId, actionCode, remark, rating)
							.execute();
				} else {
					DialogHelper2 dialogHelper2 = new DialogHelper2(DetailView.this);
					dialogHelper2.showMessageDialog(getResources().getString(R.string.internet_message));
				}
			}
		});


		// Cancel sends an empty remark whatever the user typed.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				actionCode = "7";
				if (ConnectionChecker.isNetworkAvailable(DetailView.this)) {

					new ServiceRequestTask(queryId, actionCode, "", rating)
							.execute();
				} else {
					DialogHelper2 dialogHelper2 = new DialogHelper2(DetailView.this);
					dialogHelper2.showMessageDialog(getResources().getString(R.string.internet_message));
				}

			}
		});

		// Applies the same null, "null" and empty checks as the logo URL.
		if (imageUrl != null && !imageUrl.equals("null") && !imageUrl.equals("") && !imageUrl.isEmpty()) {


			imageUri = imageUrl.trim();
			Log.d("imgs", imageUri);
			// setImageURI resolves the Uri on the main thread through the view's own loading,
			// unlike the logo which is fetched in the background.
			Uri myUri = Uri.parse(imageUri);
			complaintImage.setImageURI(myUri);
		}

		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
												float rating, boolean fromUser) {

						// Stores the bar's value in the activity field that the button handlers
						// read when they build a task.
						DetailView.this.rating = ratingBar.getRating();

					}
				});

		// Layer 2 of the rating bar's layered drawable is tinted so that only the filled stars
		// take the yellow colour; the cast assumes the bar uses a LayerDrawable.
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(
				getResources().getColor(R.color.duskYellow),
				PorterDuff.Mode.SRC_ATOP);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar up arrow finishes without setting a result.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}



	/**
	 * Written by the task on its worker thread and read back in onPostExecute; progressDialog is
	 * created in onPreExecute and must exist before onPostExecute runs.
	 */
	public ProgressDialog progressDialog;
	public DefaultHttpClient httpClient;
	public HttpPost httpPost;
	public ArrayList<NameValuePair> params;
	public HttpResponse httpResponse;
	public InputStream responseStream;
	public BufferedReader reader;
	public StringBuilder responseBuilder;
	public String line;
	public String responseText;

	private int position;


	/**
	 * Posts one status change for one query id and reacts to the plain-text reply on the main
	 * thread.
	 */
	class ServiceRequestTask extends AsyncTask<String, Integer, String> {

		String queryId, remark, rating, status;

		public ServiceRequestTask(String query_id, String status, String remark,
								  float rating) {
			this.queryId = query_id;
			this.status = status;
			this.remark = remark;
			// The float rating is sent as its string form, for example 3.5f becomes "3.5" and an
			// untouched bar sends "0.0".
			this.rating = rating + "";
		}

		@Override
		protected String doInBackground(String... args) {

			Log.d("Parm", queryId + "," + status + "," + remark + "," + rating);

			// Preset so that any caught exception below leaves "fail" as the result.
			responseText = "fail";
			try {
				httpClient=new DefaultHttpClient();
				httpPost= new HttpPost(AppConfig.httpPrefix + AppConfig.baseHost+ "servicecenter/api/complaint_otp.php");
				params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("query_id",queryId));
				params.add(new BasicNameValuePair("status",status));
				params.add(new BasicNameValuePair("remark",remark));
				params.add(new BasicNameValuePair("rating",rating));

				UrlEncodedFormEntity urlEncodedFormEntity=new UrlEncodedFormEntity(params);
				httpPost.setEntity(urlEncodedFormEntity);
				httpResponse=httpClient.execute(httpPost);
				responseStream=httpResponse.getEntity().getContent();

				reader = new BufferedReader(new InputStreamReader(
						responseStream));
				responseBuilder = new StringBuilder();

				// Lines are joined with no separator, so a reply of "ok" followed by a newline
				// compares equal to "ok".
				while ((line = reader.readLine()) != null) {
					responseBuilder.append(line);
				}
				responseText = responseBuilder.toString();
				Log.d("Queryid", responseText);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// After a caught exception this is "fail", as the server's own failure reply.
			return responseText;

		}

		protected void onPostExecute(final String result) {
			super.onPostExecute(result);

			// The reply is handled only while the progress dialog is still showing; otherwise it
			// is dropped and the dialog is left as it is.
			if (!progressDialog.isShowing())
				return;

			// An empty reply is read as no technician being assigned; the dialog's Ok finishes the
			// activity with result code 2.
			if (result.equals("")){
				showMessageDialog("Your request is not assigned to any Technician");
			} else if (!result.equals("success") && !result.equals("ok")) {

				// Both "fail" and "Fail" show a toast only when HomeActivity.isDebug is set, so a
				// failed request otherwise gives no visible message and the screen stays open.
				if (result.equals("fail")) {
					if (HomeActivity.isDebug) {
						Toast.makeText(DetailView.this, "Try again later",
								Toast.LENGTH_SHORT).show();
					}
				}  else if (result.equals("Fail")) {
					if (HomeActivity.isDebug) {
						Toast.makeText(DetailView.this, "Try again later",
								Toast.LENGTH_SHORT).show();
					}
				} else if (result.equals("ok")) {

					complaintStore.deleteComplaint(queryId);
					Toast.makeText(DetailView.this, "Success", Toast.LENGTH_SHORT).show();
					Intent in = new Intent();
					setResult(2, in);
					DetailView.this.finish();
				} else if (result.contains("@")) {

					// A reply holding "@" is read as "otp@techId". For example, "4821@17" gives
					// otp "4821" and techId "17". Any other reply changes nothing.
					final String[] resultArr = result.split("@");
					final String otp = resultArr[0];
					final String techId = resultArr[1];

					// Code "6" updates the label and local store and shows the code to pass to the
					// technician; code "5" updates the label and store only and keeps the screen
					// open.
					if (status == "6") {

						statusView.setText("Resolved");
						complaintStore.updateComplaintStatus(queryId, "Resolved",
								otp, techId);

						showTechnicianCodeDialog(otp);
					} else if (status == "5") {

						statusView.setText("UnResolved");
						complaintStore.updateComplaintStatus(queryId, "UnResolved",
								otp, techId);
					}
				}
			} else {

				DialogHelper2 dialogHelper2;
				String message;
				// A "success" or "ok" reply for a cancel removes the complaint from the local
				// store before confirming; other codes only confirm that the request was sent.
				if (status.equals("7")) {
					complaintStore.deleteComplaint(queryId);
					dialogHelper2 = new DialogHelper2(DetailView.this);
					message = "Complaint deleted successfully";
				} else {
					dialogHelper2 = new DialogHelper2(DetailView.this);
					message = "Your request sent successfully";
				}
				// Both messages go through the same action dialog with the "create_warranty" tag.
				dialogHelper2.showActionDialog(message, "create_warranty");
			}

			// These reapply the activity's own techName and otp fields from the intent, not the
			// otp parsed from the reply, whose scope ends inside the "@" branch.
			techNameView.setText(techName);
			otpView.setText(otp);
			// Dismissed last, after every branch above has run.
			progressDialog.dismiss();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the user cannot press another button while a
			// request is in flight.
			progressDialog = new ProgressDialog(DetailView.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("Updating Request ...");
			progressDialog.setCancelable(false);
			progressDialog.setProgress(R.color.backgroungd);
			progressDialog.show();

		}


	}

}
