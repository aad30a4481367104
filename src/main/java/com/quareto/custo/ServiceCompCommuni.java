/*
 * Shows one complaint ticket as a chat thread and lets the user reply with text and an optional
 * cropped image. onCreate reads the network state once into a static flag and then calls
 * populateViews, which fills the header from intent extras and the local database. Offline,
 * populateViews builds the thread from stored rows; online, it hands a FetchResponsesTask off,
 * whose onPostExecute stores each new server row and rebuilds the thread from the database. An
 * image goes from camera or gallery to the crop screen to saveImageEncoded, and SubmitResponseTask
 * posts its Base64 text with the typed reply. Both tasks share the HTTP fields, messageText,
 * encodedImage and progressDialog.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quareto.custo.adapter.ChatMessageAdapter;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.Banner2;
import com.quareto.keeper.database.KeeperDao;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceCompCommuni extends AppCompatActivity {
	ConnectionChecker connectionChecker;
	/**
	 * Set once in onCreate and not refreshed, so populateViews and the send button both act on the
	 * network state at creation time.
	 */
	private static boolean isConnected;

	/**
	 * Set in onCreate before it is passed to getScreenDensity.
	 */
	public static Activity currentActivity;
	/**
	 * Stays 0 until onCreate sets it, which happens before populateViews reads it for the logo
	 * size.
	 */
	float screenScale = 0;
	TextView companyText, ticketNoText, statusText, roleText, chatInput;
	ImageView logoImage, galleryImage;
	ListView chatList;
	private ChatMessageAdapter chatAdapter;
	String date, query;
	private KeeperDao database;
	/**
	 * onActivityResult uses these to tell a gallery pick (1) from a camera shot (2), next to the
	 * crop library's own request code and 11.
	 */
	private final int SELECTED_PIC = 1, CAMERA_CODE = 2;
	public ProgressDialog progressDialog;
	/**
	 * encodedImage holds the Base64 PNG from saveImageEncoded that SubmitResponseTask posts;
	 * imagePath is the uri string with a millisecond file name appended.
	 */
	String encodedImage, imageUriString, imageFileName, imagePath;
	/**
	 * Full-size cropped image, loaded separately from the bitmaps saveImageEncoded recycles, so it
	 * is still usable when saveBitmapToGallery runs after a send.
	 */
	Bitmap selectedBitmap;
	/**
	 * Static so onActivityResult can still find the camera file when the camera returns no data
	 * uri.
	 */
	public static Uri cameraImageUri;
	/**
	 * Reassigned by each task's doInBackground on every request.
	 */
	public HttpResponse httpResponse;
	public InputStream responseStream;
	public BufferedReader responseReader;
	public StringBuilder responseBuilder;
	public String responseLine;
	public ArrayList<NameValuePair> postParams;
	public HttpClient httpClient;
	public HttpPost postRequest;
	String companyId, ticketNo, companyLogoUrl;
	private boolean isDataLoaded = false;
	/**
	 * Filled by the send button before SubmitResponseTask starts, then read in its background step
	 * and again when the reply is stored.
	 */
	String messageText = "";
	/**
	 * roleText is shown only when roleCompany is non-empty after populateViews reads the extras.
	 */
	String role = "";
	String roleCompany = "";

	/**
	 * Scales both axes by the smaller ratio so the result fits inside maxWidth by maxHeight with
	 * its aspect ratio kept, and small images are enlarged. For 800x400 into 200x200 the ratios
	 * are 0.25 and 0.5, so the scale is 0.25 and the result 200x100; for 100x50 they are 2.0 and
	 * 4.0, giving 200x100 again.
	 */
	public static Bitmap resizeBitmap(Bitmap source, int maxWidth, int maxHeight) {
		int originalWidth = source.getWidth();
		int originalHeight = source.getHeight();
		float widthScale = (float) maxWidth / originalWidth;
		float heightScale = (float) maxHeight / originalHeight;
		float scale = widthScale <= heightScale ? widthScale : heightScale;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(source, 0, 0, originalWidth, originalHeight, matrix, true);
	}

	/**
	 * If loading the bitmap fails, selectedBitmap keeps its previous value, but saveImageEncoded
	 * still reloads from the uri on its own. Result codes other than RESULT_OK and RESULT_ERROR
	 * are ignored.
	 */
	private void handleCropResult(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			Uri destUri = com.soundcloud.android.crop.Crop.getOutput(result);
			try {
				selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), destUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			saveImageEncoded(destUri);
			galleryImage.setImageURI(destUri);
		} else if (resultCode == com.soundcloud.android.crop.Crop.RESULT_ERROR) {
			Toast.makeText(ServiceCompCommuni.this, com.soundcloud.android.crop.Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private void startCrop(Uri uri) {
		// The fixed name means each crop overwrites the previous file, so only the latest cropped
		// image exists in the cache.
		File destinationFile = new File(getCacheDir(), "cropped");
		// asSquare makes the crop 1:1, so the later 200x200 fit in saveImageEncoded yields a
		// square bitmap.
		com.soundcloud.android.crop.Crop.of(uri, Uri.fromFile(destinationFile)).asSquare().start(this);
	}

	/**
	 * Builds a file in external storage named with the current milliseconds followed by image.png,
	 * and records its uri and absolute path in the statics before the camera is launched.
	 */
	public static Uri createCameraImageUri() {
		File file = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + "image.png");
		cameraImageUri = Uri.fromFile(file);
		cameraImagePath = file.getAbsolutePath();
		return cameraImageUri;
	}

	public static Uri getCameraImageUri() {
		return cameraImageUri;
	}

	public static String cameraImagePath;

	/**
	 * Needs database and screenScale set first, and an intent whose extras carry ticket_no,
	 * comp_id, query and date.
	 */
	public void populateViews() {
		galleryImage = (ImageView) findViewById(R.id.galery);
		companyText = (TextView) findViewById(R.id.comp);
		ticketNoText = (TextView) findViewById(R.id.ticketNo);
		statusText = (TextView) findViewById(R.id.status);
		chatInput = (TextView) findViewById(R.id.chatText);
		roleText = (TextView) findViewById(R.id.role);
		logoImage = (ImageView) findViewById(R.id.logo1);
		chatList = (ListView) findViewById(R.id.listView1);
		TextView dateText = (TextView) findViewById(R.id.dateValue);
		Button statusButton = (Button) findViewById(R.id.buttonSend);

		ticketNo = getIntent().getExtras().getString("ticket_no");
		companyId = getIntent().getExtras().getString("comp_id");
		query = getIntent().getExtras().getString("query");
		date = getIntent().getExtras().getString("date");
		// The status text is used as a code: 1, 6 and 7 map to the labels below, and any other
		// code leaves statusText as laid out.
		String status = database.getComplaintStatusByQueryId(ticketNo);
		try {
			// Bundle.getString returns null for a missing key instead of throwing, so role and
			// roleCompany may be null here.
			role = getIntent().getExtras().getString("role");
			roleCompany = getIntent().getExtras().getString("roleComp");
		} catch (Exception e) {

		}
		companyLogoUrl = getIntent().getExtras().getString("compLogo");

		if (status.equals("1")) {
			statusText.setText("UnResolved");
		} else if (status.equals("6")) {
			statusText.setText("Resolved");
		} else if (status.equals("7")) {
			statusText.setText("Canceled");
		}
		// The literal text "null" counts as no logo, the same as null or empty.
		if (companyLogoUrl != null && !companyLogoUrl.equals("null") && !companyLogoUrl.equals("")) {
			if (companyLogoUrl != null && !companyLogoUrl.equals("null") && !companyLogoUrl.equals("")) {
				// Logo size follows screen density: 2 gives 160x60, 3 gives 220x120, and any other
				// density gives 100x55.
				if (screenScale == 2) {
					com.squareup.picasso.Picasso.with(this).load(companyLogoUrl).resize(160, 60).centerCrop().into(logoImage);
				} else if (screenScale == 3) {

					com.squareup.picasso.Picasso.with(this).load(companyLogoUrl).resize(220, 120).centerCrop().into(logoImage);

				} else {

					com.squareup.picasso.Picasso.with(this).load(companyLogoUrl).resize(100, 55).centerCrop().into(logoImage);
				}
			}
		}

		dateText.setText(date);
		companyText.setText(query);
		ticketNoText.setText(ticketNo);

		if (roleCompany != null && !roleCompany.equals("")) {
			roleText.setText(roleCompany + " (" + role + ")");
		} else {
			roleText.setVisibility(View.GONE);
		}
		// Read before the branch but only used to build the offline thread.
		ArrayList<Banner2> responses = database.getComplaintTickets(companyId, ticketNo);
		// Created before either branch so FetchResponsesTask's onPostExecute can add messages to
		// this same adapter.
		chatAdapter = new ChatMessageAdapter(getApplicationContext(), R.layout.activity_chat_singlemessage);
		// Online, the list gets no adapter here; it is set only when the fetched response is
		// parsed.
		if (isConnected) {
			com.b.a.a_2.a(new FetchResponsesTask());
		} else {
			// The original query is always the first bubble, and stored responses follow in row
			// order. Rows whose chatType is "1" get false, like the query. All others get true.
			if (responses.size() == 0) {
				chatAdapter.addMessage(new StatusInfo(false, query, "", date));
			} else {
				// For example, stored rows typed 2 then 1 give three bubbles: the query as false,
				// the first row as true and the second as false.
				for (int i = 0; i < responses.size(); i++) {
					if (i == 0) {
						chatAdapter.addMessage(new StatusInfo(false, query, "", date));
					}
					String chatType = responses.get(i).chatType;
					String chatImage = responses.get(i).image;
					String chatDate = responses.get(i).date;
					if (chatType.equals("1")) {
						chatAdapter.addMessage(new StatusInfo(false, responses.get(i).chat, chatImage, chatDate));

					} else {
						chatAdapter.addMessage(new StatusInfo(true, responses.get(i).chat, chatImage, chatDate));
					}
				}
			}
			chatList.setAdapter(chatAdapter);
		}

		statusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Kept in a field because SubmitResponseTask reads it later.
				messageText = chatInput.getText().toString();
				// Only an exactly empty input is refused; text of spaces alone is sent.
				if (!messageText.equals("")) {
					if (isConnected) {
						new SubmitResponseTask().execute();
					}else {
						Toast.makeText(ServiceCompCommuni.this, getResources().getString(R.string.internet_message), Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(ServiceCompCommuni.this, "Please write your response", Toast.LENGTH_LONG).show();
				}
			}
		});

		galleryImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImageChooser();
			}
		});
		// Registered after the offline fill, so only later adapter changes scroll the list to the
		// newest message.
		chatAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				chatList.setSelection(chatAdapter.getCount() - 1);
			}
		});
	}

	/**
	 * Decodes the image again from the uri, fits it into 200x200, writes PNG bytes and
	 * Base64-encodes them. PNG is lossless, so the quality value 90 does not change the output.
	 */
	public void saveImageEncoded(Uri uri) {
		imageUriString = uri.toString();
		try {
			Bitmap selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap resizedImage = resizeBitmap(selectedImage, 200, 200);
			resizedImage.compress(Bitmap.CompressFormat.PNG, 90, baos);
			byte[] b = baos.toByteArray();
			// Base64.DEFAULT inserts line breaks. If anything above throws, encodedImage and
			// imagePath keep their earlier values.
			encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
			imageFileName = System.currentTimeMillis() + ".png";
			// The file name is appended straight onto the uri string with no separator.
			imagePath = imageUriString + imageFileName;
			// Both recycled bitmaps are local to this method; selectedBitmap is a separate decode
			// and is not affected.
			resizedImage.recycle();
			selectedImage.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showImageChooser() {
		// The item index picks the source: 0 is the camera and 1 the gallery.
		final String[] items = new String[] { "From Camera", "From Gallery" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// Creating the uri here refreshes the static camera uri before the camera
					// starts.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraImageUri());
					startActivityForResult(intent, CAMERA_CODE);
				} else {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent, ""), SELECTED_PIC);
				}
			}
		});
		builder.show();
	}

	/**
	 * Inserts selectedBitmap into the media store with the title "Title" and returns the uri
	 * string that SubmitResponseTask stores and shows with the sent bubble.
	 */
	public String saveBitmapToGallery() {
		String url = MediaStore.Images.Media.insertImage(getContentResolver(), selectedBitmap, "Title", null);
		return url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results of every request, including the crop, are ignored here.
		if (resultCode != RESULT_CANCELED) {
			// A gallery result is used only if it carries data, whose uri goes to the crop screen.
			if (requestCode == SELECTED_PIC && resultCode == RESULT_OK && null != data) {
				startCrop(data.getData());
			} else if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {

				Uri selectedImageUri = data != null ? data.getData() : null;
				// Fall back to the saved camera file uri when no data uri was returned
				selectedImageUri = selectedImageUri != null ? selectedImageUri : getCameraImageUri();
				startCrop(selectedImageUri);
			} else if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP) {

				// Clearing the drawable resets the view's stored uri, so the later setImageURI
				// with the same cache file uri reloads the image instead of being skipped.
				galleryImage.setImageDrawable(null);
				handleCropResult(resultCode, data);
			} else if (requestCode == 11 && data.getExtras() != null) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_comp_comm);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("Complaint Detail");
		database = new KeeperDao();

		// The static is set before the density lookup, which is given it.
		ServiceCompCommuni.currentActivity = ServiceCompCommuni.this;
		screenScale = CommonFunctions.getScreenDensity(currentActivity);

		ServiceCompCommuni.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (connectionChecker == null) {
			connectionChecker = new ConnectionChecker(this);
		}
		// The flag comes from the static check; the ConnectionChecker instance above does not feed
		// it.
		isConnected = ConnectionChecker.isConnected(this);
		// Runs last, once the database and screenScale are ready.
		populateViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_group_member, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The toolbar's up arrow closes the screen.
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Posts the ticket and company id and returns the raw response body, or null on a network
	 * error. onPostExecute expects a JSON object with a "queryresponse" array and merges its rows
	 * into the database before rebuilding the thread.
	 */
	class FetchResponsesTask extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... aurl) {

			String baseImage = null;

			try {
				httpClient = new DefaultHttpClient();
				// Sends the ticket as tableid. The body is joined without line breaks, and any
				// network failure returns null.
				postRequest = new HttpPost(AppConfig.httpPrefix + AppConfig.baseHost + "servicecenter/api/complaintresponse_api.php");
				postParams = new ArrayList<NameValuePair>();

				String gt = ticketNo;
				String gm = companyId;

				postParams.add(new BasicNameValuePair("tableid", ticketNo));
				postParams.add(new BasicNameValuePair("companyid", companyId));
				postRequest.setEntity(new UrlEncodedFormEntity(postParams));

				httpResponse = httpClient.execute(postRequest);
				responseStream = httpResponse.getEntity().getContent(); // Get
																		// the
																		// data
																		// in
																		// the
																		// entity
				responseReader = new BufferedReader(new InputStreamReader(responseStream));
				responseBuilder = new StringBuilder();

				// readLine drops line endings, so a multi-line body arrives as one joined line.
				while ((responseLine = responseReader.readLine()) != null) {
					responseBuilder.append(responseLine);
				}

				baseImage = responseBuilder.toString();
				Log.d("baseImage", "");

			} catch (UnsupportedEncodingException e) {
				// writing exception to log
				e.printStackTrace();

			} catch (ClientProtocolException e) {
				// writing exception to log
				e.printStackTrace();

			} catch (IOException e) {
				// writing exception to log
				e.printStackTrace();
			}

			return baseImage;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled; onPostExecute acts only while it is still showing.
			progressDialog = new ProgressDialog((ServiceCompCommuni.this), ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setProgress(R.color.backgroungd);
			progressDialog.show();
		}

		protected void onPostExecute(String base64Logo) {

			super.onPostExecute(base64Logo);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();

				// Any parse failure, such as a missing "queryresponse" array, is swallowed,
				// leaving the list without an adapter.
				try {

					if (base64Logo != null) {
						JSONObject jsnobject = new JSONObject(base64Logo);

						JSONArray jsonArray = jsnobject.getJSONArray("queryresponse");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each row has its own try, so a row missing a key is skipped while
							// the others are still stored.
							try {
								String id = jsonArray.getJSONObject(i).getString("id");
								String serviceRequestId = jsonArray.getJSONObject(i).getString("service_query_request_id");
								String response = jsonArray.getJSONObject(i).getString("response");
								String replyof = jsonArray.getJSONObject(i).getString("replyof");
								String imageUrl = jsonArray.getJSONObject(i).getString("queryimageurl");
								String time = jsonArray.getJSONObject(i).getString("datetime");
								// This local companyId shadows the field: rows are stored under
								// the server's company id, but the reload below uses the field.
								String companyId = jsonArray.getJSONObject(i).getString("companyid");

								// A row is stored only if no row with this company, request id and
								// response id exists, so repeated fetches do not duplicate
								// replies.
								if (database.countServiceTickets(companyId, serviceRequestId, id) == 0) {
									database.insertServiceComplaint(companyId, serviceRequestId, response, id, replyof, imageUrl);
								}
							} catch (Exception e) {
								e.printStackTrace();

							}
						}
						// Rebuilding from the database shows earlier stored rows and new ones
						// together, in the same order and typing as the offline path.
						ArrayList<Banner2> responses = database.getComplaintTickets(companyId, ticketNo);
						if (responses.size() == 0) {
							chatAdapter.addMessage(new StatusInfo(false, query, "", date));
						} else {
							for (int j = 0; j < responses.size(); j++) {
								if (j == 0) {
									chatAdapter.addMessage(new StatusInfo(false, query, "", date));
								}
								String chatType = responses.get(j).chatType;
								String chatImage = responses.get(j).image;
								String chatDate = responses.get(j).date;
								if (chatType.equals("1")) {
									chatAdapter.addMessage(new StatusInfo(false, responses.get(j).chat, chatImage, chatDate));

								} else {
									chatAdapter.addMessage(new StatusInfo(true, responses.get(j).chat, chatImage, chatDate));
								}
							}
						}
						chatList.setAdapter(chatAdapter);
					} else {
						// With a null body the user sees a message only when HomeActivity.isDebug
						// is set.
						if (HomeActivity.isDebug) {
							Toast.makeText(ServiceCompCommuni.this, "Try later", Toast.LENGTH_SHORT).show();
						}

					}
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Posts the reply text, ticket, company id and encoded image, and returns the response body,
	 * or an empty string on a network error. onPostExecute treats the body as the new reply's id.
	 */
	class SubmitResponseTask extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... aurl) {

			// Starting from an empty string makes a failed request end in a parse error below, so
			// nothing is stored or shown.
			String baseImage = "";

			try {
				httpClient = new DefaultHttpClient();
				postRequest = new HttpPost(AppConfig.httpPrefix + AppConfig.baseHost + "servicecenter/api/insert_complaintresponse.php");
				postParams = new ArrayList<NameValuePair>();

				postParams.add(new BasicNameValuePair("response", messageText));
				postParams.add(new BasicNameValuePair("service_query_request_id", ticketNo));
				postParams.add(new BasicNameValuePair("companyid", companyId));
				// encodedImage is null when no image was picked since the last message was sent.
				// Otherwise it is the last picked image.
				postParams.add(new BasicNameValuePair("imageurl", encodedImage));

				postRequest.setEntity(new UrlEncodedFormEntity(postParams));

				httpResponse = httpClient.execute(postRequest);
				responseStream = httpResponse.getEntity().getContent(); // Get
																		// the
																		// data
																		// in
																		// the
																		// entity
				responseReader = new BufferedReader(new InputStreamReader(responseStream));
				responseBuilder = new StringBuilder();

				while ((responseLine = responseReader.readLine()) != null) {
					responseBuilder.append(responseLine);
				}

				baseImage = responseBuilder.toString();
				Log.d("baseImage", "");

			} catch (UnsupportedEncodingException e) {
				// writing exception to log
				e.printStackTrace();

			} catch (ClientProtocolException e) {
				// writing exception to log
				e.printStackTrace();

			} catch (IOException e) {
				// writing exception to log
				e.printStackTrace();
			}

			return baseImage;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog((ServiceCompCommuni.this), ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Kindly Wait...");
			progressDialog.setProgress(R.color.backgroungd);
			progressDialog.show();
		}

		protected void onPostExecute(String base64Logo) {

			super.onPostExecute(base64Logo);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				try {
					String myurl = saveBitmapToGallery();
					// Parsing acts as the check that the body is a number: a body of "57" passes,
					// while "" or "ok" throws, the catch swallows it, and nothing is stored, added
					// or cleared.
					int serId = Integer.parseInt(base64Logo);
					Date today = new Date();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String toservertime = df.format(today).toString();
					String imagePATH = imagePath;
					// The reply is stored with the body as its id and replyof "1", so a later
					// fetch returning the same id and company is skipped by the duplicate check.
					database.insertServiceComplaint(companyId, ticketNo, messageText, base64Logo, "1", myurl);

					// The bubble text is read from the input again before it is cleared below, and
					// uses false like the user's other messages.
					chatAdapter.addMessage(new StatusInfo(false, chatInput.getText().toString(), myurl, ""));
					if (base64Logo != null) {
						Toast.makeText(ServiceCompCommuni.this, "Your Complaint Submitted Successfully", Toast.LENGTH_LONG).show();
						chatInput.setText("");
						galleryImage.setBackgroundResource(0);
						galleryImage.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
						// Clearing these means the next reply carries no image unless a new one is
						// picked.
						encodedImage = null;
						selectedBitmap = null;
					} else {
						if (HomeActivity.isDebug) {
							Toast.makeText(ServiceCompCommuni.this, "Try later", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
				}

			}
		}
	}
}
