/*
 * Shows one scratch card and lets the user claim it. The card id comes from the launching intent,
 * and its job, gift, logo and company are looked up in the local database. The logo and the
 * server-rendered card image are then loaded into image views. A banner bitmap covers the card and
 * is cleared completely once more than half of it is scratched. The claim button starts ClaimTask,
 * which sends the claim request in the background and then, on the main thread, parses the JSON
 * reply, marks the card claimed locally, greys out the button and credits any non-zero points to
 * the wallet. The firstTime flag is set in onCreate and read by both the screen setup and
 * ClaimTask.
 */
package com.quareto.custo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.ScratchCard;
import com.quareto.custo.scratch.WScratchView;
import com.quareto.keeper.database.KeeperDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ScratchCards extends AppCompatActivity {

	private WScratchView scratchView;
	private ImageView cardImageView;
	TextView titleView,termsView;
	Button claimButton;
	String scratchId,jobId,giftId,logoUrl,companyId;
	KeeperDao database;
	PreferenceHelper prefs;
	/**
	 * True only when the opened card id matches the stored first-time id; it chooses the claim
	 * URL, the button rules and the wallet entry text.
	 */
	boolean firstTime = false;
	/**
	 * Latest progress reported by the scratch view, written in onScratchProgress and read in
	 * onScratched.
	 */
	private float scratchPercent;
	ImageView logoView;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scratch_cards);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("My Scratch Card");


		prefs = new PreferenceHelper(ScratchCards.this);
		database = new KeeperDao();

		scratchId = getIntent().getStringExtra("scr_id");
		//first time scratch card
		if(prefs.getString("firsttime_scratch_id").equalsIgnoreCase(scratchId)){
			firstTime = true;
		}
		// Only the first row is used, and get(0) is called unconditionally, so at least one stored
		// card is required for this id.
		ArrayList<ScratchCard> scratchCards = database.getScratchCards(scratchId);
		jobId = scratchCards.get(0).jobId;
		giftId = scratchCards.get(0).giftId;

		// Built after jobId and giftId are read, because the query carries the card, user, job and
		// gift ids.
		final String imageUrl = AppConfig.httpPrefix+AppConfig.scratchCardUrl+"scardid="+scratchId+"&userid="+UserSession.userId+"&jobid="+jobId+"&giftid="+giftId;
		//send job id and gift id in query
		logoUrl = scratchCards.get(0).logo;
		companyId = scratchCards.get(0).companyId;
		logoView = (ImageView) findViewById(R.id.compLogo);
		if (ConnectionChecker.isConnected(this)) {
			// The literal text "null" is rejected as well as a real null or empty value, so a logo
			// stored as that text is never requested.
			if(logoUrl != null && !logoUrl.equals("null") && !logoUrl.equals("")){
				// contains matches anywhere, so a value with http or https is used as is; only a
				// value with no "http" at all gets the scheme prepended.
				if(!logoUrl.contains("http")){
					logoUrl = "http://"+logoUrl;
				}
				// Cached in memory and on disk and scaled exactly to the view, so reopening the
				// card can reuse the downloaded logo.
				com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
				
				ImageLoader imageLoader = ImageLoader.getInstance();
				// The shared loader is given a default configuration before each display call; the
				// card image block below does the same.
				imageLoader.init(ImageLoaderConfiguration.createDefault(this));
				imageLoader.displayImage(
						logoUrl,logoView ,options ,new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
								
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								
							}
						});
				
			}
		}else {
			// Offline, this dialog is shown here and again by the card image check below, so two
			// dialogs open.
			DialogHelper2 dia = new DialogHelper2(ScratchCards.this);
			dia.showMessageDialog(getResources().getString(R.string.internet_message));
		}

		cardImageView = (ImageView) findViewById(R.id.imageView1);


		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("Scratch Card Id - "+scratchId);

		if (ConnectionChecker.isConnected(this)) {
			try{
				com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(this));
				imageLoader
						.displayImage(imageUrl,
								cardImageView,options, new SimpleImageLoadingListener() {

									@Override
									public void onLoadingStarted(String arg0, View arg1) {

									}

									@Override
									public void onLoadingComplete(String arg0, View arg1,
											Bitmap arg2) {


									}

									@Override
									public void onLoadingFailed(String arg0, View arg1,
											com.nostra13.universalimageloader.core.assist.FailReason arg2) {

									}
								});

			}catch(Exception e){

				e.printStackTrace();
			}
		}else{
			DialogHelper2 dia = new DialogHelper2(ScratchCards.this);
			dia.showMessageDialog(getResources().getString(R.string.internet_message));
		}


		scratchView = (WScratchView) findViewById(R.id.scratch_view);
		termsView = (TextView) findViewById(R.id.textView1);
		claimButton = (Button) findViewById(R.id.claim);
		
		// A claim status of "0" hides the scratch layer and greys out the claim button. A
		// first-time card is also locked when the stored scratch_point is "0".
		String claimStatus =  database.getScratchCardClaimStatus(scratchId);
		if(firstTime){
			if(prefs.getString("scratch_point").equals("0") || claimStatus.equals("0")){
				claimButton.setClickable(false);
				claimButton.setEnabled(false);
				claimButton.setBackgroundColor(Color.parseColor("#d3d3d3"));
				scratchView.setVisibility(View.GONE);

			}
		}else{
			//reward card
			if(claimStatus.equals("0")){
				claimButton.setClickable(false);
				claimButton.setEnabled(false);
				claimButton.setBackgroundColor(Color.parseColor("#d3d3d3"));
				scratchView.setVisibility(View.GONE);
			}

		}

		final Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.banner1);
		// over layout. This bitmap is scratched by the user finger.
		scratchView.setScratchBitmap(b);
		// reveals the whole card once scratchPercent is above 50
		scratchView.setOnScratchCallback(new WScratchView.OnScratchCallback()
		{
			@Override
			public void onScratched(boolean user)
			{
				
				// The test is strictly greater than 50: a progress of 50.0 keeps the cover, while
				// 50.1 clears all of it on the next onScratched call.
				if(scratchPercent > 50){
					scratchView.setScratchAll(true);
				}
			}

			@Override
			public void onScratchProgress(float percent) {
				scratchPercent = percent;
			}
		});



		claimButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked at tap time. ClaimTask's non-cancelable progress dialog
				// blocks further taps until the reply is handled.
				if (ConnectionChecker.isConnected(ScratchCards.this)) {


					new ClaimTask().execute(scratchId);




				}else{
					DialogHelper2 dialogHelper = new DialogHelper2(ScratchCards.this);
					dialogHelper.showMessageDialog(getResources().getString(R.string.internet_message));
				}

			}
		});

		termsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the terms page in an external viewer, passing the card and company ids.
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(AppConfig.httpPrefix+AppConfig.baseHost+"survey/"+
								"scard_tnc.php?scardid="+scratchId+"&companyid="+companyId));
				startActivity(intent);

			}
		});

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar up arrow closes the screen the same way back does.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class ClaimTask extends AsyncTask<String, Void, String> {
		/**
		 * Created when the task object is constructed, so each ClaimTask owns its own dialog.
		 */
		ProgressDialog progressDialog = new ProgressDialog(ScratchCards.this, 3);

		@Override
		protected void onPreExecute() {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		/**
		 * Runs off the main thread through doInBackground. It reads jobId, giftId and firstTime,
		 * which onCreate sets before any tap can happen, and returns the raw response text.
		 */
		protected String requestClaim(String... m1) {

			// Create URL
			String scratchId = m1[0];
			String userId = String.valueOf(UserSession.userId);
			
			String url = "";
			if(firstTime){
				// Only first-time claims carry the stored trans_id.
				String transId = prefs.getString("trans_id");
				url = AppConfig.httpPrefix+AppConfig.scardClaimNewUrl+"scardid="+scratchId+"&userid="+userId+"&jobid="+jobId+"&giftid="+giftId+"&transid="+transId;
				
			}else{
				url = AppConfig.httpPrefix+AppConfig.scardClaimNewUrl+"scardid="+scratchId+"&userid="+userId+"&jobid="+jobId+"&giftid="+giftId;
			}
			
			
			

			return CustoServer.fetchUrl(url);
		}

		/**
		 * Runs on the main thread through onPostExecute. The dialog is dismissed first so that
		 * every outcome closes it; a null, "null" or empty reply shows the server error toast.
		 */
		protected void handleResponse(String result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null && !result.equals("null") && !result.equals("")) {
				try{
					JSONObject root = new JSONObject(result);
					// getString throws if api_status is missing; the outer catch only prints the
					// stack trace, so no toast is shown in that case.
					String apiStatus = root.getString("api_status");
					if(apiStatus != null && !apiStatus.equals("null") && !apiStatus.equals("") && apiStatus.equals("s")){
						try{
							// The card is reset locally and the button disabled before points are
							// handled, so a failure further down still leaves the card claimed.
							database.resetScratchCardClaim(scratchId);
							claimButton.setClickable(false);
							claimButton.setEnabled(false); 
							claimButton.setBackgroundColor(Color.parseColor("#d3d3d3"));
							Calendar c = Calendar.getInstance(); 
							SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String formattedDate = f.format(c.getTime());
							
							if(firstTime){
								// scratch_scratched is set to "1" for a first-time card in both
								// the success and the already-claimed branch.
								prefs.putString2("scratch_scratched","1");
								String point = root.getString("point");
								// Points of "0" or empty skip the wallet. Otherwise, with a stored
								// wallet of 120 and a point of "30", an entry "+30" is written and
								// 150 is stored. A non-numeric point throws NumberFormatException,
								// which the inner catch swallows, so the toast is skipped.
								if(!point.equals("0") && !point.equals("")){
									database.insertWalletEntry(Integer.parseInt(scratchId),"+"+point,formattedDate,"2",
											"Brightpoint Rewarded you for new registration.","Brightpoint","0",scratchId,"scratch",ScratchCards.this);
									int wallet = prefs.getInt("wallet", 0);
									wallet = wallet+Integer.parseInt(point);
									prefs.putInt2("wallet", wallet);
								}
							}else{
								
								//scratchCard for reward
								Calendar c2 = Calendar.getInstance(); 
								// Same steps as the first-time branch with a fresh timestamp; only
								// the entry description differs.
								SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String formattedDate2 = f2.format(c2.getTime());
								String point = root.getString("point");
								if(!point.equals("0") && !point.equals("")){
									database.insertWalletEntry(Integer.parseInt(scratchId),"+"+point,formattedDate2,"2",
											"You got brightpoint reward","Brightpoint","0",scratchId,"scratch",ScratchCards.this);
									int wallet = prefs.getInt("wallet", 0);
									wallet = wallet+Integer.parseInt(point);
									prefs.putInt2("wallet", wallet);
								}
								
							}


							//Show Succes Message Here
							Toast.makeText(ScratchCards.this, "Congrats your request successful", Toast.LENGTH_LONG).show();
						}catch (Exception e) {
							e.printStackTrace();
						}

					}else if(apiStatus != null && !apiStatus.equals("null") && !apiStatus.equals("")  && apiStatus.equals("claimed")){
						try{
							//reset claim here
							if(firstTime){
								prefs.putString2("scratch_scratched","1");
							}
							database.resetScratchCardClaim(scratchId);
							claimButton.setClickable(false);
							claimButton.setEnabled(false);
							claimButton.setBackgroundColor(Color.parseColor("#d3d3d3"));
							Toast.makeText(ScratchCards.this, "You Scrached already.", Toast.LENGTH_LONG).show();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						// Any other api_status, including an empty one, is treated as a server
						// error.
						Toast.makeText(ScratchCards.this, "Server error please try later", Toast.LENGTH_LONG).show();
					}

				}catch(Exception e){
					e.printStackTrace();
				}

			}else{
				Toast.makeText(ScratchCards.this, "Server error please try later", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected String doInBackground(String... m1) {
			return requestClaim(m1);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

	}





}
