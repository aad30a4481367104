package com.valratix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valratix.model.GroupCategory;
import com.valratix.model.GroupItem;
import com.valratix.ui.CommonUtils;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CustoServer;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quareto.keeper.database.KeeperDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating a group. It posts the name, description and category to the server, and on
 * success it stores the group locally and closes.
 */
public class CreateGorupActivity extends AppCompatActivity {

	ImageButton crossButton;

	TextView nextView;

	EditText nameEdit;

	EditText descriptionEdit;

	RoundedImageView groupImage;

	PreferenceHelper prefs;

	int selectedPosition = 0;

	int mode = 0;

	AlertDialog.Builder dialogBuilder = null;

	public void initViews() {
		groupImage = (RoundedImageView) findViewById(R.id.groupimage);
		descriptionEdit = (EditText) findViewById(R.id.gdescription);
		nameEdit = (EditText) findViewById(R.id.gname);
		crossButton = (ImageButton) findViewById(R.id.cross);
		categorySpinner = (Spinner) findViewById(R.id.android_material_design_spinner);

		AdView mAdView = (AdView) findViewById(R.id.adViewCreateGroup);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		groupImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtils.showImagePickerDialog(CreateGorupActivity.this);
			}
		});
		ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<GroupCategory>(this,
				R.layout.textview_spinner, categories);
		categorySpinner.setAdapter(spinnerArrayAdapter);
		categorySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						String title = parent.getSelectedItem().toString();

						// Spinner also reports its initial selection after layout, so the first
						// category becomes the default. Until then categoryId and categoryName are
						// null.
						GroupCategory cat = (GroupCategory) parent.getSelectedItem();
						categoryName = cat.name;
						categoryId = cat.id;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	}

	private final String JS_FILE_NAME = "groupcategory.txt";

	private ArrayList<GroupCategory> categories = new ArrayList<GroupCategory>();

	private Spinner categorySpinner;

	private String categoryId, categoryName;

	/**
	 * The asset must contain a '['. Anything before the first one is dropped before parsing.
	 */
	public void loadCategories() {
		String jsonCategory = CommonFunctions.readAssetFile(JS_FILE_NAME, this);
		String unwontedString = jsonCategory.substring(0,
				jsonCategory.indexOf("["));
		JSONArray arr;
		try {
			arr = new JSONArray(jsonCategory.substring(unwontedString.length()));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Ids must be decimal integers, and parsing normalises them, so "07" is stored as
				// "7".
				int id = Integer.parseInt(obj.getString("id"));
				String name = obj.getString("name");

				GroupCategory category = new GroupCategory(String.valueOf(id),
						name);
				categories.add(category);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void createGroup(View v) {
		String name = nameEdit.getText().toString();
		String description = descriptionEdit.getText().toString();
		// Only an empty name is rejected; a name made only of spaces is still sent.
		if (name.equals("")) {
			Toast.makeText(this, "Please enter group name", Toast.LENGTH_LONG)
					.show();
		} else {
			// The order matters, because postGroup reads these values by index 0 to 3.
			new CreateGroupTask().execute(new String[]{name, description, categoryId,
					categoryName});
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private KeeperDao groupDatabase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Valratix group", "onCreate called");
		setContentView(R.layout.activity_create_gorup);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("Create Group");

		// Must run before initViews, which wraps this list in the spinner adapter.
		loadCategories();

		nextView = (TextView) toolbar.findViewById(R.id.saveNext);

		prefs = new PreferenceHelper(this);
		groupDatabase = new KeeperDao();
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_create_gorup, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("Valratix CreateGorupAct", "onDestroy");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			Log.e("Valratix group",
					"onOptionsItemSelected " + String.valueOf(selectedPosition));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.e("Valratix CreateGorupAct", "onRestart");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
		Log.e("Valratix group", "onRestoreInstanceState");
		Log.e("Valratix group", nextView == null ? "onRestoreInstanceState next == null"
				: "onRestoreInstanceState next != null");
		Log.e("Valratix group", crossButton == null ? "onRestoreInstanceState cross == null"
				: "onRestoreInstanceState cross != null");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("Valratix CreateGorupAct", "onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.e("Valratix group", "onSaveInstanceState");
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("Valratix CreateGorupAct", "onStart");
	}

	private class CreateGroupTask extends AsyncTask {

		String groupTitle, groupDescription, categoryId, categoryName;

		Dialog progressDialog;

		@Override
		protected Object doInBackground(Object[] params) {
			// The String[] passed to execute arrives as params itself, so this cast holds. Passing
			// four separate strings would create an Object[] and make the cast fail.
			return postGroup((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResponse((String) result);
		}

		@Override
		protected void onPreExecute() {
			Log.e("Valratix group", "onPreExecute");
			progressDialog = CommonUtils.createProgressDialog((Context) CreateGorupActivity.this);
			progressDialog.show();
			// Outside taps can't close the dialog; only handleResponse dismisses it.
			progressDialog.setCanceledOnTouchOutside(false);
		}

		protected void handleResponse(String response) {
			progressDialog.dismiss();
			PreferenceHelper prefs = new PreferenceHelper(
					CreateGorupActivity.this);
			Log.e("Valratix group", "onPostExecute");

			try {
				// No reply, the text "null" or an empty body all count as failure.
				if (response == null || response.equals("null")
						|| response.equals("")) {
					Toast.makeText(CreateGorupActivity.this, "Try again later",
							Toast.LENGTH_LONG).show();
				} else if (response.contains("api_status")) {
					JSONObject resultObj;
					try {
						resultObj = new JSONObject(response);
						String api_status = resultObj.getString("api_status");
						String msg = resultObj.getString("msg");
						// Only status "1" stores the group and closes the screen; msg is shown
						// either way.
						if (api_status.equals("1")) {

							// Day-month-year with zero padding, using the device clock and default
							// time zone.
							DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
							Calendar cal = Calendar.getInstance();
							String date = df.format(cal.getTime());
							String group_id = resultObj.getJSONObject(
									"result").getString("group_id");
							// Creating new Group
							groupDatabase
									.saveGroup(
											group_id,
											groupTitle,
											groupDescription,
											categoryId,
											categoryName,
											date,
											String.valueOf(UserSession.userId),
											"", prefs.getString("email"),
											prefs.getString("mobile_no"), "1");

							// group_id and categoryId must be decimal integers here, while
							// saveGroup above receives them as plain strings.
							HomeActivity.myGroupList
									.add(new GroupItem(Integer
											.parseInt(group_id), groupTitle,
											groupDescription, Integer
											.parseInt(categoryId),
											categoryName, UserSession.userId,
											date, "", prefs.getString("email"),
											prefs.getString("mobile_no"), "1"));

							int count = 0;
							String group_no = CreateGorupActivity.this.prefs.getString("group_count");

							// An empty stored count starts from 0, so "3" becomes "4".
							if (group_no.equals("") || group_no == null)
								count = 0;
							else
								count = Integer.parseInt(group_no);

							count++;
							CreateGorupActivity.this.prefs.putString2("group_count",
									String.valueOf(count));

							GroupActivity.refreshFlag = 1;
							setResult(RESULT_OK, getIntent());
							finish();
						}
						Toast.makeText(CreateGorupActivity.this, msg,
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(CreateGorupActivity.this, "Try again later",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(CreateGorupActivity.this, "Try again later",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(CreateGorupActivity.this, "Try again later",
						Toast.LENGTH_LONG).show();
			}
		}

		protected String postGroup(String... urls) {
			Map<String, String> requestParams = new HashMap<String, String>();
			// Kept in task fields for handleResponse; AsyncTask makes writes in doInBackground
			// visible in onPostExecute.
			groupTitle = urls[0];
			groupDescription = urls[1];
			categoryId = urls[2];
			categoryName = urls[3];

			// The server gets only the category id. The keyword is always empty, and the name is
			// kept for local storage.
			requestParams.put("userid", prefs.getString("user_id"));
			requestParams.put("title", urls[0]);
			requestParams.put("description", urls[1]);
			requestParams.put("category", urls[2]);
			requestParams.put("keyword", "");
			return CustoServer.postJson(requestParams,
					CreateGorupActivity.this);
		}
	}

}
