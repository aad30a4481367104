/*
 * Activity for viewing and editing the user's profile, and for verifying the mobile number by SMS.
 * onCreate wires the form, and loadProfile fills it from KeeperDao and preferences. The save
 * button encodes any newly picked photo and passes every field to SaveProfileTask, which calls
 * CustoServer.completeProfile, stores the result locally, updates UserSession and the wallet
 * points, and picks a follow-up dialog. Verification goes from verifyMobile to showVerifyPrompt
 * and then SendOtpTask, which opens an SMS to the number and polls the static smsReceived flag
 * before calling the server. Shared fields carry state between steps: imagePath from the gallery
 * pick to save, photoUrl from load to save, pendingMobile from verifyMobile to the prompt, and otp
 * into the SMS body.
 */
package com.quareto.custo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePage extends AppCompatActivity {

	ImageView profilePhoto;
	TextView nameTextView;
	Button changePhotoButton;
	EditText nameEditText, mobileEditText, emailEditText, dobEditText;
	RelativeLayout saveButton;
	Spinner genderSpinner, stateSpinner, qualificationSpinner, professionSpinner;
	/**
	 * Local store: loadProfile reads it, and SaveProfileTask writes the saved profile and status
	 * back to it.
	 */
	public KeeperDao profileRepository;
	Button verifyButton;
    /**
     * Static flag polled every three seconds by SendOtpTask.sendOtp; the wait ends on the first
     * poll that finds it true.
     */
    public static boolean smsReceived;
	/**
	 * Preference store for "varify_mobile" ("1" or "2" both count as verified), "mobile_no" and
	 * the "wallet" point total.
	 */
	PreferenceHelper prefs;
	/**
	 * DatePickerDialog counts months from 0, so these values open the picker on 1 February 2000.
	 */
	private int initialYear = 2000;
	private int initialMonth = 1;
	private int initialDay = 1;

	/**
	 * Spinner codes are 1-based strings written by the selection listeners; "0" stays only if a
	 * spinner never reports a selection.
	 */
	String selectedGender = "0";
	String selectedState = "0";
	String selectedQualification = "0";
	String selectedProfession = "0";

	/**
	 * Request code sent by selectImage and checked in onActivityResult.
	 */
	private static int PICK_IMAGE_REQUEST = 1;
	/**
	 * Base64 PNG from the last successful encodeImage call; it keeps its old value when encoding
	 * throws, and starts empty.
	 */
	String imageBase64 = "";
	/**
	 * Filesystem path of the gallery pick; empty means no new photo, and SaveProfileTask uses that
	 * to redisplay the stored photoUrl instead.
	 */
	String imagePath = "";
	/**
	 * Image value loaded from the local profile; it may be an http URL, a local URI string or
	 * empty, and each gets its own display path.
	 */
	String photoUrl = "";
	/**
	 * Static four-digit code, regenerated before each SendOtpTask and placed in the SMS body.
	 */
	public static String otp;
	String appKey = "/R1U6POJNIn";
	/**
	 * Appended as the last line of the SMS body in SendOtpTask.sendOtp.
	 */
	String appHashCode = "mI07w6gaun1";
	/**
	 * Number held between verifyMobile and the OK click in showVerifyPrompt.
	 */
	String pendingMobile;
	/**
	 * Stays null unless the SMS retriever started successfully; onDestroy relies on that null
	 * check.
	 */
	SmsReceiver smsReceiver;

	/**
	 * The position of each entry plus one is the code sent to the server and stored locally, so
	 * reordering any of these arrays changes the meaning of saved codes.
	 */
	String[] genders = { "Male",
			"Female" };

	String[] qualifications = { "10th", "12th", "Studying in school", "Studying in college", "Graduate",
			"Post graduate", "Other" };

	String[] professions = { "Studying", "Looking for job", "Trainee/Intern", "Doctor", "Engineer", "CA", "Architect", "Government job",
			"Business", "Professional", "Retired", "Other" };

	String[] states = { "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh",
			"Dadra and Nagar Haveli", "Daman and Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh",
			"Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Lakshadweep", "Madhya Pradesh", "Maharashtra",
			"Manipur", "Meghalaya", "Mizoram", "Nagaland", "Orissa", "Pondicherry", "Punjab", "Rajasthan", "Sikkim",
			"Telangana", "Tamil Nadu", "Tripura", "Uttarakhand", "Uttar Pradesh", "West Bengal" };

	/**
	 * Builds the screen: toolbar, SMS retriever, views, spinners and click handlers. It then loads
	 * the stored profile, colours the verify button from the "varify_mobile" preference, and
	 * finally overwrites the mobile field with the "mobile_no" preference.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_page);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("My Profile");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		profileRepository = new KeeperDao();

		prefs = new PreferenceHelper(this);

		// The receiver is registered only in the success callback, so if the retriever fails to
		// start, or the call throws, no SMS broadcast is listened for.
		try {
			SmsRetrieverClient client = SmsRetriever.getClient(this);
			Task<Void> task = client.startSmsRetriever();
			task.addOnSuccessListener(new OnSuccessListener<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
					smsReceiver = new SmsReceiver();
					ProfilePage.this.registerReceiver(smsReceiver, intentFilter);
				}
			});
			task.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {

				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}


		verifyButton = (Button) findViewById(R.id.verifyButton);
		profilePhoto = (ImageView) findViewById(R.id.profilePhoto);
		nameTextView = (TextView) findViewById(R.id.nameTextView);
		nameEditText = (EditText) findViewById(R.id.nameEditText);
		mobileEditText = (EditText) findViewById(R.id.mobileEditText);
		emailEditText = (EditText) findViewById(R.id.emailEditText);
		dobEditText = (EditText) findViewById(R.id.dobEditText);

		changePhotoButton = (Button) findViewById(R.id.changePhoto);
		saveButton = (RelativeLayout) findViewById(R.id.save);
		genderSpinner = (Spinner) findViewById(R.id.genderSpinner);
		stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
		qualificationSpinner = (Spinner) findViewById(R.id.qualificationSpinner);
		professionSpinner = (Spinner) findViewById(R.id.professionSpinner);

		// The mobile field is read-only; the number changes only through showMobileDialog, which
		// writes it to preferences and the database.
		mobileEditText.setEnabled(false);
		mobileEditText.setFocusable(false);

		ArrayList<String> list = new ArrayList<>();
		list.addAll(Arrays.asList(genders));
		ProfileSpinnerAdapter profileSpinnerAdapter = new ProfileSpinnerAdapter(this, list);
		genderSpinner.setAdapter(profileSpinnerAdapter);
		genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position is stored as a 1-based code, for example "Female" at index 1
				// becomes "2"; loadProfile subtracts 1 to restore the selection.
				selectedGender = String.valueOf(position + 1);
				com.soundcloud.android.crop.a.a_2.a("");

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		ArrayList<String> states_list = new ArrayList<>();
		states_list.addAll(Arrays.asList(states));
		ProfileSpinnerAdapter profileSpinnerAdapter1 = new ProfileSpinnerAdapter(this, states_list);
		stateSpinner.setAdapter(profileSpinnerAdapter1);
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedState = String.valueOf(position + 1);
				com.soundcloud.android.crop.a.a_2.a("");

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		ArrayList<String> qualification_list = new ArrayList<>();
		qualification_list.addAll(Arrays.asList(qualifications));
		ProfileSpinnerAdapter profileSpinnerAdapter2 = new ProfileSpinnerAdapter(this, qualification_list);
		qualificationSpinner.setAdapter(profileSpinnerAdapter2);
		qualificationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedQualification = String.valueOf(position + 1);
				com.soundcloud.android.crop.a.a_2.a("");

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		ArrayList<String> professions_list = new ArrayList<>();
		professions_list.addAll(Arrays.asList(professions));
		ProfileSpinnerAdapter profileSpinnerAdapter3 = new ProfileSpinnerAdapter(this, professions_list);
		professionSpinner.setAdapter(profileSpinnerAdapter3);
		professionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedProfession = String.valueOf(position + 1);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Save runs encodeImage on the UI thread first, so imageBase64 reflects the current
		// imagePath before the task starts.
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				encodeImage(imagePath);
				String name = nameEditText.getText().toString();
				String mobile = mobileEditText.getText().toString();
				String email = emailEditText.getText().toString();
				String dob = dobEditText.getText().toString();
				String gender = selectedGender;
				String state = selectedState;
				String qualification = selectedQualification;
				String profession = selectedProfession;
				String imageData = imageBase64;
				if (ConnectionChecker.isConnected(ProfilePage.this)) {
					// The argument order must match the indices read in
					// SaveProfileTask.saveProfile: name, mobile, email, path, dob, gender,
					// qualification, profession, state, image data.
					new SaveProfileTask().execute(name, mobile, email, imagePath, dob, gender, qualification,
							profession, state, imageData);
				} else {
					Toast.makeText(ProfilePage.this, "Please check Internet connection", Toast.LENGTH_SHORT).show();
				}
			}

		});
		verifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mobile = mobileEditText.getText().toString();
				// An already verified number ("1" or "2") makes the click do nothing; only an
				// unverified, non-empty number starts verifyMobile.
				if (!mobile.equals("")) {
					if (!prefs.getString("varify_mobile").equals("1")
							&& !prefs.getString("varify_mobile").equals("2")) {
						verifyMobile(mobile);
					}
				} else {
					Toast.makeText(ProfilePage.this, "Please enter mobile number", Toast.LENGTH_LONG).show();
				}
			};
		});
		// This runs before the preference read below, so the "mobile_no" preference overrides
		// whatever mobile value loadProfile set.
		loadProfile();
		if (!prefs.getString("varify_mobile").equals("1")
				&& !prefs.getString("varify_mobile").equals("2")) {
			// The button background is cast to GradientDrawable, so the layout must give the
			// button a shape drawable.
			GradientDrawable iconBackground = (GradientDrawable) verifyButton.getBackground();
			iconBackground.setColor(getResources().getColor(R.color.theme_color));
		} else {
			verifyButton.setText("Verified");
			GradientDrawable iconBackground = (GradientDrawable) verifyButton.getBackground();
			iconBackground.setColor(Color.parseColor("#006400"));
		}
		String mobileNo = prefs.getString("mobile_no");
		mobileEditText.setText(mobileNo);

	}

	// Scales the bitmap to fit inside the wanted size, keeping its aspect ratio
	public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The smaller ratio wins, so the result fits both bounds. For example, 800x400 into
		// 200x200 gives 0.25 and 0.5, picks 0.25, and produces 200x100; a 100x50 image is scaled
		// up by 2.0 to 200x100.
		float scale = (float) wantedWidth / width;
		float heightScale = (float) wantedHeight / height;
		if (!(scale <= heightScale)) {
			scale = heightScale;
		}
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the SMS receiver registered in onCreate goes with the screen
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for this screen's own gallery request is handled; cancelling
		// leaves imagePath unchanged.
		if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Queries the MediaStore DATA column to turn the content URI into a file path, which
			// encodeImage later turns back into a file URI.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			imagePath = cursor.getString(columnIndex);
			profilePhoto.setImageURI(Uri.parse(imagePath));
			cursor.close();

		}
	}

	private void showDate(int year, int month, int day) {
		// Written as day/month/year with no zero padding, for example 5/3/1999.
		dobEditText.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 999 comes from setDate; the picker's latest allowed date is 1 January 2004 in the
		// device time zone, or the epoch if parsing fails and dateToMillis returns 0.
		if (id == 999) {
			long date_before = dateToMillis("2004-01-01");
			DatePickerDialog dateDialog = new DatePickerDialog(this, dateSetListener, initialYear, initialMonth,
					initialDay);
			dateDialog.getDatePicker().setMaxDate(date_before);
			return dateDialog;
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The +1 converts the picker's zero-based month to the calendar month shown in the
			// field.
			showDate(year, monthOfYear + 1, dayOfMonth);
		}
	};

	/**
	 * Builds a four-character string from four draws of 0 to 9 (i runs from 0 to 3), so leading
	 * zeros survive, for example "0472". The loop always runs, so the result is never null.
	 */
	public static String generateOtp() {
		SecureRandom random = new SecureRandom();
		String identifier = null;
		for (int i = 0; i <= 3; i++) {
			String x = Integer.toString(random.nextInt(10));
			identifier = identifier == null ? x : identifier + x;
		}
		return identifier;
	}

	/**
	 * Saves the profile on a background thread, then on the UI thread updates the home image,
	 * wallet, local store and UserSession, and shows the outcome dialog.
	 */
	class SaveProfileTask extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		String bName, mobile, email, imageUrl, dob, imageData, gender = "", state = "", qualification = "",
				profession = "";

		@Override
		protected String doInBackground(String... params) {
			return saveProfile(params);
		}

		protected String saveProfile(String... params) {
			bName = params[0];
			mobile = params[1];
			email = params[2];
			imageUrl = params[3];
			dob = params[4];
			gender = params[5];
			qualification = params[6];
			profession = params[7];
			state = params[8];
			imageData = params[9];

			// The server call takes its arguments in a different order from the task parameters
			// (state and image data come before gender), so keep both orders in mind when adding
			// fields.
			String response = CustoServer.completeProfile(bName, mobile, email, state, imageData, gender,
					qualification, profession, dob);
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ProfilePage.this, 5);
			progressDialog.setMessage("Saving Profile Information. Please Wait!!");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// The response is handled only while the progress dialog is still showing; an empty
			// response dismisses it with no message.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				try {
					if (!response.equals("")) {

						// The response is expected as "status@@@points", for example "1@@@50"
						// gives status 1 and 50 points. A missing part or a non-number jumps to
						// the catch below and shows "Try again later".
						String[] resultArray = response.split("@@@");
						int resultStatus = Integer.parseInt(resultArray[0]);
						int earnedPoints = Integer.parseInt(resultArray[1]);
						try {
							// With no new photo, the home screen image is rebuilt from the stored
							// photoUrl: an http URL goes through ImageLoader, an empty value uses
							// the default drawable, and anything else is parsed as a URI.
							// Otherwise the picked path is shown. Errors here are swallowed so
							// that saving continues.
							if (imageData.equals("") && imageUrl.equals("")) {
								if (photoUrl.contains("http")) {
									com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
											.cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
											.build();

									ImageLoader mloader = ImageLoader.getInstance();
									ImageLoaderConfiguration configuration = ImageLoaderConfiguration
											.createDefault(HomeActivity.activity);
									mloader.init(configuration);
									mloader.displayImage(photoUrl,
											HomeActivity.userImage, options,
											new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
												public void onLoadingStarted(String arg0,
														View arg1) {
												}

												@Override
												public void onLoadingComplete(String arg0,
														View arg1,
														Bitmap arg2) {
												}

												@Override
												public void onLoadingFailed(String arg0,
														View arg1,
														com.nostra13.universalimageloader.core.assist.FailReason arg2) {

												}
											});
								} else if (photoUrl.equals("")) {

									HomeActivity.userImage
											.setBackgroundResource(R.drawable.profile_pic);

								} else {
									try {
										HomeActivity.userImage
												.setImageURI(Uri
														.parse(photoUrl));
									} catch (Exception e0) {
										e0.printStackTrace();
									}
								}
							} else {
								HomeActivity.userImage.setImageURI(Uri
										.parse(imageUrl));

							}
						} catch (Exception e) {
						}
						// Status 1 adds the earned points to the local wallet, for example 100
						// stored plus 50 earned makes 150.
						if (resultStatus == 1) {

							int myPoints = prefs.getInt("wallet", 0);
							myPoints += earnedPoints;
							prefs.putInt2("wallet", myPoints);
						}
						String messageStatus = "";
						String messageText = "";
						// Codes go back to ints for the local store; a spinner that never reported
						// gives 0.
						int stateId = Integer.parseInt(state);
						int genderId = Integer.parseInt(gender);
						int qualificationId = Integer.parseInt(qualification);
						int professionId = Integer.parseInt(profession);

						long id;
						// The local record keeps the stored photoUrl when nothing new was picked,
						// and the picked file path otherwise.
						if (imageData.equals("") && imageUrl.equals("")) {
							id = profileRepository.insertUser(bName, mobile, email, stateId, photoUrl, genderId,
									qualificationId, professionId, dob);
						} else {
							id = profileRepository.insertUser(bName, mobile, email, stateId, imageUrl,
									genderId, qualificationId, professionId, dob);

						}
						// UserSession is updated only when the local insert returns a non-negative
						// id; the status below is stored either way.
						if (id >= 0) {
							UserSession.name = bName;
							UserSession.mobile = mobile;
							UserSession.email = email;
							UserSession.imageUrl = imageUrl;
							UserSession.genderId = genderId;
							UserSession.stateId = stateId;
							UserSession.professionId = professionId;
							UserSession.dob = dob;
						}
						profileRepository.updateProfileStatus(resultStatus);
						// Status 1 offers sharing, status 2 offers verification, status 3 is a
						// plain confirmation, and any other status shows how many points a full
						// profile would earn. Element 3 of the redeem parameters supplies the
						// points shown.
						if (resultStatus == 1) {
							messageText = "Congratulations!! you have just earned " + earnedPoints
									+ " points. Refer your friends to download Custo and earn more.";
							messageStatus = "refer";
						} else if (resultStatus == 2) {
							String verifyPoints = profileRepository
									.getRedeemParameters(ProfilePage.this).get(3);
							messageText = "Thanks for updating your profile. You can claim " + verifyPoints
									+ " reward points if you verify your mobile number now.";
							messageStatus = "verify";
						} else if (resultStatus == 3) {

							messageText = "Your profile updated successfully";
						} else {
							String verifyPoints = profileRepository
									.getRedeemParameters(ProfilePage.this).get(3);
							messageText = "You can earn " + verifyPoints
									+ " points by filling all the information in your profile.";

						}
						showActionDialog(messageText, messageStatus, mobile);
					}
				} catch (Exception e2) {
					e2.printStackTrace();

					showMessageDialog("Try again later");
				}

			}
		}
	}

	/**
	 * Delegates to DialogHelper2's action dialog, passing the origin tag through.
	 */
	public void showMessage(String message, String from) {
		DialogHelper2 helper = new DialogHelper2(ProfilePage.this);
		helper.showActionDialog(message, from);

	}

	/**
	 * Shows the save outcome. For "refer" and "verify" the cancel view's click runs the share or
	 * OTP step, while ok only regenerates otp and closes. For any other action the cancel view is
	 * hidden, leaving just ok.
	 */
	public void showActionDialog(String message, final String action, final String mobile) {
		final Dialog dialog = new Dialog(ProfilePage.this);
		// requesting a dialog without title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.complete_profile_dialog);
		dialog.setCanceledOnTouchOutside(true);
		final RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);
		final RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.cancel);
		TextView tv2 = (TextView) dialog.findViewById(R.id.tv2);
		tv2.setText(message);

		TextView t2 = (TextView) dialog.findViewById(R.id.textView3);
		TextView t3 = (TextView) dialog.findViewById(R.id.textView2);

		if (action.equals("refer")) {
			t2.setText("Refer Now");
		} else if (action.equals("verify")) {
			t2.setText("Verify Now");
			t3.setText("Later");
		} else {
			cancel.setVisibility(View.GONE);
		}
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                otp = generateOtp();
				dialog.dismiss();

			}

		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (action.equals("refer")) {

					// The referral link carries UserSession.userId so the server can attribute the
					// referral.
					String url_for_share = AppConfig.httpPrefix
							+ AppConfig.baseHost + "companyadmin/api/refer.php?id=" + UserSession.userId;
					String shareSub = "Hi, I found out this amazing app 'custo' which lets me manage all my purchases and reach out to companies, And i can earn rewards also, Please download from "
							+ url_for_share;
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareSub);
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "www.vendor-site.example");
					startActivity(Intent.createChooser(sharingIntent, "Share Your Code"));
				} else if (action.equals("verify")) {
					// Without a detected SIM a message is shown instead. An empty mobile asks for
					// a number through showMobileDialog, which then goes through verifyMobile
					// again.
					if (CommonFunctions.isSimReady(ProfilePage.this)) {
						if (!mobile.equals("")) {
                            otp = generateOtp();
							new SendOtpTask().execute(String.valueOf(UserSession.userId),mobile);
							dialog.dismiss();
						} else {
							showMobileDialog("Please write down your number");
						}
					} else {
						DialogHelper2 helper2 = new DialogHelper2(ProfilePage.this);
						helper2.showMessageDialog("Your sim card is not detected");
					}
				}
			}
		});

		dialog.show();

	}

	/**
	 * The status string "SUBS_STATUS_RSP" is recognised and produces no dialog; any other text
	 * appears in a one-button alert.
	 */
	public void showMessageDialog(String message) {
		if (message.equals("SUBS_STATUS_RSP")) {
			// nothing is shown for this status
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Message");
			builder.setMessage(message);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dilog, int id) {
					dilog.dismiss();
				}
			});
			// Create the alert dialog using alert dialog builder
			AlertDialog dialog = builder.create();

			dialog.show();
		}

	}

	/**
	 * Reads the local profile as one "@@"-joined string in the order name, mobile, email, image,
	 * state, gender, birthday, qualification, profession, with "na" marking a missing value. Any
	 * exception, such as too few parts or a non-numeric code, skips every remaining step.
	 */
	public void loadProfile() {

		String name = "";
		String mobileNo = "";
		String email = "";
		String image = "";
		String birthday = "";
		String stateId = "";
		String genderId = "";
		String qualificationId = "";
		String professionId = "";

		try {
			String details = profileRepository.getUserDetails("1");
			String[] detailsArray = details.split("@@");
			name = detailsArray[0];
			mobileNo = detailsArray[1];
			email = detailsArray[2];
			image = detailsArray[3];
			stateId = detailsArray[4];
			genderId = detailsArray[5];
			birthday = detailsArray[6];
			qualificationId = detailsArray[7];
			professionId = detailsArray[8];
			// photoUrl is replaced only by a non-empty value, so SaveProfileTask can tell later
			// whether a stored image exists.
			if (!image.equals("")) {
				photoUrl = image;
			}

			if (!name.equals("na")) {
				nameEditText.setText(name);
			}

			if (!mobileNo.equals("na")) {
				mobileEditText.setText(mobileNo);
			}

			if (!email.equals("na")) {
				emailEditText.setText(email);
			}

			if (!image.equals("na")) {
				try {

					// Clearing the background first keeps the placeholder from showing behind a
					// loaded photo.
					profilePhoto.setBackgroundResource(0);
					if (image.contains("http")) {
						com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
								.cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();

						ImageLoader mloader = ImageLoader.getInstance();
						ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(HomeActivity.activity);
						mloader.init(configuration);
						mloader.displayImage(image, profilePhoto, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {

							}
						});
					} else {

						// An empty value or the server's default icon path shows the bundled
						// placeholder instead of loading anything.
						if (image.equals("") || image.contains("img/profile_icon.png")) {
							profilePhoto.setBackgroundResource(R.drawable.profile_pic);

						} else {
							try {
								profilePhoto.setImageURI(Uri.parse(image));
							} catch (Exception e0) {
								e0.printStackTrace();
							}
						}
					}

				} catch (Exception e) {
				}

			}
			// The birthday is shown unless it is "na" or the text "null".
			if ((!birthday.equals("na")) && (birthday != null) && (!birthday.equals("null"))) {
				dobEditText.setText(birthday);
			}
			// Stored codes are 1-based, so 1 is subtracted; for example state code "9" selects
			// index 8, "Delhi". If professionId does not parse, the later spinners are not set.
			professionSpinner.setSelection(Integer.parseInt(professionId) - 1);
			stateSpinner.setSelection(Integer.parseInt(stateId) - 1);
			qualificationSpinner.setSelection(Integer.parseInt(qualificationId) - 1);
			genderSpinner.setSelection(Integer.parseInt(genderId) - 1);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses a yyyy-MM-dd string in the device time zone and returns epoch milliseconds, or 0 if
	 * parsing fails.
	 */
	public long dateToMillis(String valueDateString) {
		long milliseconds = 0;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = f.parse(valueDateString);
			milliseconds = d.getTime();
			System.out.println("Date in milli :: " + milliseconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milliseconds;
	}

	/**
	 * Spinner adapter over a list of labels. It builds a fresh TextView on every call and ignores
	 * convertView: the closed spinner shows centred text with a down-arrow, and the drop-down
	 * shows left-aligned rows.
	 */
	public class ProfileSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

		private ArrayList<String> items;
		Context context;

		public ProfileSpinnerAdapter(Context context, ArrayList<String> items) {
			this.items = items;
			this.context = context;

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(ProfilePage.this);
			tv.setPadding(13, 13, 13, 13);
			tv.setTextSize(15);
			tv.setGravity(Gravity.LEFT);
			tv.setTextAppearance(ProfilePage.this, R.style.RedHUGEText);
			tv.setText(items.get(position));
			tv.setTextColor(Color.parseColor("#000000"));
			return tv;
		}

		public Object getItem(int position) {

			return items.get(position);
		}

		public long getItemId(int position) {

			// The id is just the position, which matches the 1-based codes after adding one.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tv = new TextView(ProfilePage.this);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(5, 5, 5, 5);
			tv.setTextSize(14);
			tv.setTextAppearance(ProfilePage.this, R.style.RedHUGEText);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dwn_aro, 0);
			tv.setText(items.get(position));
			tv.setTextColor(Color.parseColor("#000000"));
			return tv;

		}
	}

	/**
	 * The toolbar's up arrow closes this screen; other items go to the default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void selectImage(View v) {
		// The picked image comes back through onActivityResult under PICK_IMAGE_REQUEST.
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, PICK_IMAGE_REQUEST);
	}

	public void setDate(View view) {
		// Id 999 is the only id onCreateDialog handles.
		showDialog(999);
	}

	/**
	 * Loads the image at the given path, scales it to fit within 200x200, compresses it as PNG
	 * (PNG ignores the quality argument), and stores Base64 text in imageBase64. Any failure is
	 * only logged and leaves the field unchanged.
	 */
	public void encodeImage(String imagePath) {
		Uri imageUri = Uri.parse("file:///" + imagePath);
		Bitmap orgImage;
		Bitmap scaledImage;
		try {
			orgImage = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			scaledImage = scaleBitmap(orgImage, 200, 200);
			scaledImage.compress(Bitmap.CompressFormat.PNG, 90, baos);
			// Base64.DEFAULT inserts line breaks in long output, and the server receives the text
			// in that form.
			imageBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			Log.e("image_fun", imageBase64);
			scaledImage.recycle();
			orgImage.recycle();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for a mobile number. Only exactly ten digits pass, for example "9876543210"; the number
	 * is then saved to preferences and the database before verification starts, and only when a
	 * connection is present.
	 */
	public void showMobileDialog(String message) {
		final Dialog dialog = new Dialog(ProfilePage.this);
		// requesting a dialog without title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_trancefer_warranty);
		dialog.setCanceledOnTouchOutside(true);
		final RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);
		final EditText numberInput = (EditText) dialog.findViewById(R.id.numberTextView);
		TextView nameTextView = (TextView) dialog.findViewById(R.id.textView2);
		nameTextView.setText("OK");
		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
		nameTextView.setText(message);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String phoneNo = numberInput.getText().toString();

				if (phoneNo.matches("^[0-9]{10}$")) {
					if (ConnectionChecker.isConnected(ProfilePage.this)) {
						HomeActivity.prefs.putString2("mobile_no", phoneNo);
						HomeActivity.dbHelper.updateMobileNo(phoneNo);
						dialog.dismiss();
						verifyMobile(phoneNo);
					} else {
						DialogHelper2 helper2 = new DialogHelper2(ProfilePage.this);
						helper2.showMessageDialog(ProfilePage.this.getString(R.string.internet_message));
					}
				} else {
					numberInput.setError("Please provide correct Mobile Number");
				}

			}
		});
		dialog.show();
	}
    /**
     * Sends the OTP SMS, waits for the SMS to be detected, and reports the server's verification
     * result on the UI thread.
     */
    private class SendOtpTask extends AsyncTask<String,String,String>{
        private ProgressDialog progressDialog;
        public SendOtpTask() {
            // The progress dialog is created with the task, so it exists before onPreExecute shows
            // it.
            progressDialog = new ProgressDialog(ProfilePage.this, 3);
        }
        @Override
        protected String doInBackground(String... params) {
            return sendOtp(params);
        }

        protected String sendOtp(String... params) {
            String result = "";
            String userId = params[0];
            String mobile = params[1];
            // The body holds the otp on the first line and appHashCode on the second.
            String msg = "<#> Custo Care otp " + otp + "\n" + appHashCode;
            // Opens the messaging app with the number and body filled in; sending is left to the
            // user, and nothing opens if no app handles smsto.
            sendSmsIntent(mobile, msg,ProfilePage.this,HomeActivity.prefs);
            // wait up to 20 times 3 seconds for the SMS to be received; any error ends the wait
            for(int i=0;i<20;i++){

                try {
                    // The loop waits at most 20 times 3 seconds, that is 60 seconds, before
                    // returning an empty result.
                    Thread.sleep(3000);
                    if (!smsReceived){
                        continue;
                    }
                    // "2" is stored as soon as the SMS is seen, before the server replies, so the
                    // failure branch in onVerifyResult can still report success.
                    HomeActivity.prefs.putString2("varify_mobile", "2");
                    result = CustoServer.readUrl(AppConfig.httpPrefix
                            + AppConfig.baseHost + "companyadmin/api/verifymobile1.php?userid=" + userId + "&mobile="+mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            onVerifyResult(s);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * A result containing "Success" marks the number verified ("1"), hides the home screen
         * prompts, recolours the button and reads any profile-completion reward. Otherwise the
         * stored "varify_mobile" value decides between a success and a retry message.
         */
        protected void onVerifyResult(String result) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if ((result != null) && (!result.equals("null")) && (!result.equals(""))
                        && (result.contains("Success"))) {

                    HomeFragmentPage.applianceLayout.setVisibility(View.GONE);
                    HomeFragmentPage.verifyButton.setVisibility(View.GONE);
                    prefs.putString2("varify_mobile", "1");
                    try {

                        ProfilePage.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (!prefs.getString("varify_mobile").equals("1")
                                        && !prefs.getString("varify_mobile").equals("2")) {
                                    GradientDrawable iconBackground = (GradientDrawable) verifyButton
                                            .getBackground();

                                    iconBackground
                                            .setColor(getResources().getColor(R.color.theme_color));
                                } else {
                                    verifyButton.setText("Verified");
                                    GradientDrawable iconBackground = (GradientDrawable) verifyButton
                                            .getBackground();

                                    iconBackground.setColor(Color.parseColor("#006400"));
                                }
                            }
                        });

                        // onPostExecute runs on the UI thread, so this sleep pauses the UI for 300
                        // ms.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    int rewardPoints = 0;
                    String[] profileCompletePointsArray = new String[]{"0", ""};
                    try {

                        // Expects profilecomplete.points as "flag@@@points"; a JSON error keeps
                        // the default {"0", ""}, which gives the plain success message.
                        JSONObject object = new JSONObject(result);
                        JSONObject profileCompleteObject = object
                                .getJSONObject("profilecomplete");
                        String points = profileCompleteObject.getString("points");
                        profileCompletePointsArray = points.split("@@@");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        ProfilePage.this.runOnUiThread(new Runnable() {
                            public void run() {

                            }
                        });
                    } catch (Exception e0) {
                        e0.printStackTrace();

                    }

                    // Flag 0 gives the plain message and flag 1 adds the points to the wallet, for
                    // example "1@@@25" adds 25. Any other flag shows no message.
                    if (profileCompletePointsArray[0].equals("0")) {
                        showMessage("Congrats!! Your mobile number verified successfully.",
                                "1");
                    } else if (profileCompletePointsArray[0].equals("1")) {

                        int myPoints = prefs.getInt("wallet", 0);
                        rewardPoints = Integer.parseInt(profileCompletePointsArray[1]);
                        myPoints += rewardPoints;
                        prefs.putInt2("wallet", myPoints);

                        showMessage(
                                "Congrats!! Your mobile number verified successfully.You are rewarded "
                                        + rewardPoints + " Points for completing your profile.",
                                "1");
                    }
                } else {
                    String verifyValue = prefs.getString("varify_mobile");
                    // Because sendOtp stores "2" once the SMS is seen, an empty or failed server
                    // reply can still end here with the success message.
                    if (verifyValue.equals("1") || verifyValue.equals("2")) {
                        showMessage("Congrats!! Your mobile number verified successfully.", "1");
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (prefs.getString("varify_mobile").equals("1")) {

                                        verifyButton.setText("Verified");
                                    }
                                }
                            });
                            Thread.sleep(300);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    } else {

                        showMessage("Please try later", "1");
                    }

                }

            }
        }
    }
	/**
	 * Builds an smsto intent with the body in "sms_body" and starts it only when some app can
	 * handle it; the context and prefs arguments are not used.
	 */
	public void sendSmsIntent(String msgNumber, String msgText, Context context,
                              PreferenceHelper prefs) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setType("text/plain");
        sendIntent.setData(Uri.parse("smsto:" + msgNumber));
        sendIntent.putExtra("sms_body", msgText);
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(sendIntent);
        }
    }

    /**
     * Checks connectivity, then the SIM, and only then keeps the number in pendingMobile and shows
     * the prompt; each failed check shows its own message.
     */
    public void verifyMobile(String mobile) {
		if (ConnectionChecker.isConnected(ProfilePage.this)) {
			if (CommonFunctions.isSimReady(ProfilePage.this)) {
				pendingMobile = mobile;
				showVerifyPrompt("To unlock Custo's exciting features, please verify your mobile number now.  Please note that it will cause you cost of sending 1 SMS only.");
			} else {
				DialogHelper2 helper2 = new DialogHelper2(ProfilePage.this);
				helper2.showMessageDialog("Your sim card is not detected");
			}
		} else {
			DialogHelper2 helper2 = new DialogHelper2(ProfilePage.this);
			helper2.showMessageDialog(getResources().getString(R.string.internet_message));
		}
	}

	/**
	 * Shows the cost warning; OK makes a new otp and starts SendOtpTask with the current user id
	 * and pendingMobile, and Later just closes the dialog.
	 */
	public void showVerifyPrompt(String message) {

		final Dialog dialog = new Dialog(ProfilePage.this);
		// requesting a dialog without title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_version_dialog);

		dialog.setCanceledOnTouchOutside(true);
		RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.tv2);
		tvMessage.setText(message);
		TextView t1 = (TextView) dialog.findViewById(R.id.textView2);
		t1.setText("Verify Now");
		TextView t2 = (TextView) dialog.findViewById(R.id.textView3);
		t2.setText("Later");

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                otp = generateOtp();
                new SendOtpTask().execute(String.valueOf(UserSession.userId),pendingMobile);
                dialog.dismiss();

		}

	});

		RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();

	}

}
