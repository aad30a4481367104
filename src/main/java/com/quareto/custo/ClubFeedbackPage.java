/*
 * Collects a written feedback message with a chosen reason for the club or company whose id comes
 * in the launching intent, and posts it to the server off the UI thread. onCreate reads the id,
 * logo and type extras, sets the title, hides the reason picker for the warranty type, loads the
 * logo from cache and fills the spinner with a reason list that depends on the type. The spinner
 * listener keeps the chosen reason in fields. submitFeedback checks the text and starts
 * FeedbackTask, which posts clubId, the reason id and the text, then shows a dialog chosen by the
 * feedbackapi_status field of the JSON reply.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.model.GroupCategory;
import com.valratix.ui.CommonUtils;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClubFeedbackPage extends AppCompatActivity {
    /**
     * Holds this activity as the context for the density lookup and the Picasso calls.
     */
    private Activity activity;

    /**
     * Shared by FeedbackTask: created and shown in onPreExecute, dismissed in onFeedbackResult,
     * including when handling the result throws.
     */
    Dialog progressDialog;

    /**
     * Set only by the spinner listener; selectedReasonId is the value posted to the server, except
     * that the warranty type overrides it with "0".
     */
    String selectedReason;
    String selectedReasonId;
    private TextView levelView;
    private Spinner reasonSpinner;
    PreferenceHelper session;
    String feedbackType;
    EditText feedbackInput;
    TextView headerText;
    ImageView logoView;

    /**
     * Backs the spinner adapter directly, so each entry is shown through GroupCategory's toString,
     * as ArrayAdapter does by default.
     */
    private ArrayList<GroupCategory> reasons = new ArrayList<GroupCategory>();
    ArrayList<String> reasonLabels = new ArrayList<String>();
    RelativeLayout detailsLayout;
    KeeperDao store = new KeeperDao();
    String clubId;
    /**
     * Refilled from the input on every submit and read by the background task instead of being
     * passed as a parameter.
     */
    String feedbackText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_feedback_layout);
        session = new PreferenceHelper(this);
        activity = this;
        // The logoUrl and density fields are declared lower in the class but must be set here,
        // before the logo code below reads them.
        density = CommonFunctions.getScreenDensity(activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((AppCompatActivity) this).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) this).getSupportActionBar().setDisplayShowHomeEnabled(true);

        reasonSpinner = (Spinner) findViewById(R.id.android_material_design_spinner);
        feedbackInput = (EditText) findViewById(R.id.feedback);
        levelView = (TextView) findViewById(R.id.level);
        detailsLayout = (RelativeLayout)findViewById(R.id.rl1);

        // The intent must carry extras; a missing "type" extra leaves feedbackType null and the
        // equals calls below would throw.
        clubId = this.getIntent().getExtras().getString("id");
        logoUrl = this.getIntent().getExtras().getString("logo");

        feedbackType = this.getIntent().getExtras().getString("type");

        if (feedbackType.equals("rwa") || feedbackType.equals("car") || feedbackType.equals("warranty")) {
            this.getSupportActionBar().setTitle("Feedback");
        } else {
            this.getSupportActionBar().setTitle("Club Feedback");
        }

        // Warranty feedback has no reason choice, so the picker, its label and the detail layout
        // are hidden; postFeedback then sends reason id "0".
        if (feedbackType.equals("warranty")) {
            reasonSpinner.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
        }

        logoView = (ImageView) findViewById(R.id.logo);
        headerText = (TextView) findViewById(R.id.textView);
        headerText.setText("Your feedback is important for us to serve you better");

        // logo size depends on the screen density
        if (logoUrl != null && !logoUrl.equals("null") && !logoUrl.equals("") && !logoUrl.isEmpty()) {
            // Densities 2, 3 and 1.5 have their own sizes; any other value loads the 200x80 one.
            if (density == 2) {
                // OFFLINE makes Picasso serve the logo only from its cache, and centerCrop fills
                // the box by cropping the overflow; density 2 gives a 200x80 image. Comparing the
                // float with 1.5 is exact because 1.5 is exactly representable.
                com.squareup.picasso.Picasso.with(activity).load(logoUrl).resize(200, 80).centerCrop().networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).into(logoView);
            } else if (density == 3) {
                com.squareup.picasso.Picasso.with(activity).load(logoUrl).resize(500, 250).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).centerCrop().into(logoView);
            } else if (density == 1.5) {
                com.squareup.picasso.Picasso.with(activity).load(logoUrl).resize(220, 130).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).centerCrop().into(logoView);
            } else {
                com.squareup.picasso.Picasso.with(activity).load(logoUrl).resize(200, 80).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).centerCrop().into(logoView);
            }
        }

        // The car type gets six reasons with ids "1" to "6". Every other type, including rwa and
        // warranty, gets the five club reasons with ids "1" to "5".
        if (feedbackType.equals("car")) {
            reasons.add(new GroupCategory("1", "Regarding my Car Service"));
            reasons.add(new GroupCategory("2", "Staff"));
            reasons.add(new GroupCategory("3", "Quality of Service"));
            reasons.add(new GroupCategory("4", "Timeliness of Service"));
            reasons.add(new GroupCategory("5", "UnResponsiveness"));
            reasons.add(new GroupCategory("6", "Other"));
        } else {
            reasons.add(new GroupCategory("1", "Regarding bill"));
            reasons.add(new GroupCategory("2", "My booking"));
            reasons.add(new GroupCategory("3", "Club facilities"));
            reasons.add(new GroupCategory("4", "Club Staff"));
            reasons.add(new GroupCategory("5", "General"));
        }

        ArrayAdapter<GroupCategory> usersSpinnerAdapter = new ArrayAdapter<GroupCategory>(this, R.layout.textview_spinner, reasons);
        reasonSpinner.setAdapter(usersSpinnerAdapter);

        // The listener fires with the spinner's current selection, which is how selectedReasonId
        // gets a value even if the user never changes the reason.
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String item = parent.getSelectedItem().toString();

                // The cast holds because the adapter contains only GroupCategory items.
                GroupCategory category = (GroupCategory) parent.getSelectedItem();

                selectedReason = category.name;
                selectedReasonId = category.id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_club_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Opens the feedback history page in a web view; for clubId "12" and user id 7 the URL
        // ends in "/12/7".
        if (id == R.id.viewFeedback) {
            Intent intent = new Intent(this, TermConditionWebview.class);
            intent.putExtra("url", AppConfig.httpPrefix + AppConfig.feedbackDetailsUrl
                    + "/" + clubId + "/" + String.valueOf(UserSession.userId));
            intent.putExtra("page", "view_feedback");

            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    String logoUrl = null;
    float density = 0;

    /**
     * Bound as a click handler through its View parameter. Only an empty string is rejected, so
     * text made only of spaces is still posted.
     */
    public void submitFeedback(View v) {
        feedbackText = feedbackInput.getText().toString();

        if (feedbackText.equals("")) {
            DialogHelper2 dialogHelper = new DialogHelper2(this);
            dialogHelper.showActionDialog("Please write feedback", "1");
        } else {
            // The array argument is ignored by postFeedback, which reads the activity fields
            // instead.
            new FeedbackTask().execute(new String[]{""});
        }
    }

    /**
     * Raw AsyncTask, so parameters and result travel as Object and are cast back to String arrays
     * and a String.
     */
    private class FeedbackTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils.createProgressDialog((Context) ClubFeedbackPage.this);
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postFeedback((String[]) params);
        }

        /**
         * Runs on the background thread and reads clubId, selectedReasonId and feedbackText from
         * the activity at that moment.
         */
        protected String postFeedback(String... params) {
            if (feedbackType.equals("warranty")) {
                selectedReasonId = "0";
            }

            return CustoServer.postCompanyFeedback(clubId, selectedReasonId, feedbackText);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onFeedbackResult((String) obj);
        }

        /**
         * Runs on the UI thread. A null, "null" or empty reply only closes the dialog; the "Try
         * again later" toast appears only when HomeActivity.isDebug is set.
         */
        protected void onFeedbackResult(String result) {
            try {
                progressDialog.dismiss();
                if (result == null || result.equals("null") || result.equals("")) {
                    if (HomeActivity.isDebug) {
                        Toast.makeText(ClubFeedbackPage.this, "Try again later", Toast.LENGTH_LONG).show();
                    }
                    return;
                }

                try {
                    // The reply must be a JSON object with a feedbackapi_status string. "1"
                    // confirms and clears the input; any other value, unparsable text or a missing
                    // key shows "Try again later".
                    JSONObject jsonObj = new JSONObject(result);

                    String apiStatus = jsonObj.getString("feedbackapi_status");
                    if (apiStatus.equals("1")) {
                        DialogHelper2 dialogHelper = new DialogHelper2(ClubFeedbackPage.this);
                        dialogHelper.showActionDialog("Feedback submitted successfully", "1");
                        feedbackInput.setText("");
                    } else {
                        DialogHelper2 dialogHelper = new DialogHelper2(ClubFeedbackPage.this);
                        dialogHelper.showActionDialog("Try again later", "1");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                    DialogHelper2 dialogHelper = new DialogHelper2(ClubFeedbackPage.this);
                    dialogHelper.showActionDialog("Try again later", "1");
                }
            } catch (Exception ex) {
                // Reached if something before the inner try throws, so the progress dialog is
                // still closed.
                progressDialog.dismiss();
            }
        }
    }
}
