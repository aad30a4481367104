/*
 * Shows and edits the user's profile for one company, whose id and logo URL come from the
 * launching intent. onCreate reads the extras and the screen density, then loadProfile binds the
 * form, loads the logo from cache and fills the fields either from a ProfileRecord stored in
 * PreferenceHelper under the company id or, when none is stored, from the saved mobile number and
 * email. The loaded values are kept in saved* fields so submit can refuse an unchanged form. A
 * changed form is posted by SaveProfileTask, and when the reply's api_status is "1" the new values
 * are stored back under the same key.
 */
package com.quareto.custo;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valratix.ui.CommonUtils;
import com.quareto.keeper.database.KeeperDao;

import org.json.JSONObject;

public class ClubMyProfile extends AppCompatActivity {
    PreferenceHelper session;
    Dialog progressDialog;

    private EditText nameInput;
    private EditText regNoInput;
    private EditText emailInput;
    private EditText professionInput;
    private EditText interestInput;
    private EditText descriptionInput;

    private Button submitButton;
    private ImageView logoView;

    /**
     * Hold the latest form values; submit overwrites them, with category always set to "".
     */
    private String regNo;
    private String email;
    private String category;
    private String profession;
    private String interest;
    private String description;

    KeeperDao store = new KeeperDao();

    /**
     * Baseline for the change check in submit. They start empty, so without a stored record only
     * the registration number and email have a baseline.
     */
    String savedEmail = "";
    String savedRegNo = "";
    String savedProfession = "";
    String savedInterest = "";
    String savedDescription = "";

    /**
     * Needs setContentView done and logoUrl, density and companyId already set, which is why
     * onCreate calls it last.
     */
    public void loadProfile() {
        nameInput = (EditText) findViewById(R.id.name);
        regNoInput = (EditText) findViewById(R.id.regNo);
        // The email field uses the view with id date.
        emailInput = (EditText) findViewById(R.id.date);
        professionInput = (EditText) findViewById(R.id.profession);
        interestInput = (EditText) findViewById(R.id.interest);
        descriptionInput = (EditText) findViewById(R.id.descri);

        submitButton = (Button) findViewById(R.id.submit);
        logoView = (ImageView) findViewById(R.id.logo);

        // logo size depends on the screen density
        if (logoUrl != null && !logoUrl.equals("null") && !logoUrl.equals("") && !logoUrl.isEmpty()) {
            // Same sizing as the feedback page, served from Picasso's cache only; density 3 gives
            // a 500x250 image and an unlisted density such as 4 falls to 200x80.
            if (density == 2) {
                com.squareup.picasso.Picasso.with(this).load(logoUrl).resize(200, 80).centerCrop().networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).into(logoView);
            } else if (density == 3) {
                com.squareup.picasso.Picasso.with(this).load(logoUrl).resize(500, 250).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).centerCrop().into(logoView);
            } else if (density == 1.5) {
                com.squareup.picasso.Picasso.with(this).load(logoUrl).resize(220, 130).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).centerCrop().into(logoView);
            } else {
                com.squareup.picasso.Picasso.with(this).load(logoUrl).resize(200, 80).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE, new com.squareup.picasso.NetworkPolicy[0]).centerCrop().into(logoView);
            }
        }

        // The company id is the storage key, so each company keeps its own profile; null means
        // nothing has been saved for this company yet.
        com.quareto.custo.model.ProfileRecord profileImpl = (com.quareto.custo.model.ProfileRecord) session.getObject(companyId, com.quareto.custo.model.ProfileRecord.class);

        if (profileImpl == null) {
            // Without a stored record the registration number is prefilled from the saved
            // mobile_no value.
            regNo = session.getString("mobile_no");
            email = session.getString("email");

            regNoInput.setText(regNo);
            emailInput.setText(email);

            savedEmail = email;
            savedRegNo = regNo;
        } else {
            regNo = profileImpl.regNo;
            email = profileImpl.email;
            category = profileImpl.category;
            profession = profileImpl.profession;
            interest = profileImpl.interest;
            description = profileImpl.description;

            savedEmail = email;
            savedRegNo = regNo;
            savedProfession = profession;
            savedInterest = interest;
            savedDescription = description;

            regNoInput.setText(regNo);
            emailInput.setText(email);
            professionInput.setText(profileImpl.profession);
            interestInput.setText(profileImpl.interest);
            descriptionInput.setText(profileImpl.description);
        }

        // Once a registration number is shown the field is locked; an empty one stays editable.
        if (!regNoInput.getText().toString().equals("")) {
            regNoInput.setEnabled(false);
            regNoInput.setFocusable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The base call already ends the activity; finish is called again afterwards.
        super.onBackPressed();
        finish();
    }

    /**
     * Set in onCreate from the extras and the display before loadProfile runs.
     */
    String logoUrl;
    String companyId;
    float density = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_user_profile);
        session = new PreferenceHelper(this);

        density = CommonFunctions.getScreenDensity(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((AppCompatActivity) this).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) this).getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.getSupportActionBar().setTitle("My Club Profile");

        logoUrl = this.getIntent().getExtras().getString("logo");
        companyId = this.getIntent().getExtras().getString("company_id");

        // Keeps the keyboard closed when the form opens even though it starts with editable
        // fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        loadProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_gorup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound as a click handler. Because category is forced to "", the empty check depends on the
     * five text fields only: all blank shows "Please fill the profile".
     */
    public void submit(View v) {
        regNo = this.regNoInput.getText().toString();
        email = this.emailInput.getText().toString();
        category = "";

        profession = this.professionInput.getText().toString();
        interest = this.interestInput.getText().toString();
        description = this.descriptionInput.getText().toString();

        if (regNo.equals("") && email.equals("") && profession.equals("") && interest.equals("") && description.equals("") && category.equals("")) {
            Toast.makeText(this, "Please fill the profile", Toast.LENGTH_LONG).show();
        } else {
            // The change check ignores category. Loading a stored email and pressing submit
            // without edits shows "Please update profile" and sends nothing.
            if (regNo.equals(savedRegNo) && email.equals(savedEmail) && profession.equals(savedProfession) && interest.equals(savedInterest) && description.equals(savedDescription)) {
                Toast.makeText(this, "Please update profile", Toast.LENGTH_LONG).show();
            } else {
                // The array order matches the indexes saveProfile reads: 0 regNo, 1 email, 2
                // category, 3 profession, 4 interest, 5 description.
                new SaveProfileTask().execute(new String[]{regNo, email, category, profession, interest, description});
            }
        }
    }

    /**
     * Keeps its own copies of the sent values so the record stored on success matches exactly what
     * was posted; recordId is not assigned in the task and stays null in that record.
     */
    private class SaveProfileTask extends AsyncTask {
        String recordId;
        String regNo;
        String email;
        String category;
        String profession;
        String interest;
        String description;

        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils.createProgressDialog((Context) ClubMyProfile.this);
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveProfile((String[]) params);
        }

        /**
         * Runs on the background thread; needs all six entries, in the order set by submit.
         */
        protected String saveProfile(String... params) {
            regNo = params[0];
            email = params[1];
            category = params[2];
            profession = params[3];
            interest = params[4];
            description = params[5];

            return CustoServer.updateProfile(regNo, email, category, profession, interest, description, companyId);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onSaveResult((String) obj);
        }

        /**
         * A null or "null" reply only closes the dialog. An empty reply fails JSON parsing and
         * lands in the catch below; both show a toast only when HomeActivity.isDebug is set.
         */
        protected void onSaveResult(String result) {
            try {
                progressDialog.dismiss();
                if (result == null || result.equals("null")) {
                    if (HomeActivity.isDebug) {
                        Toast.makeText(ClubMyProfile.this, "Try again later", Toast.LENGTH_LONG).show();
                    }
                    return;
                }

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String apiStatus = jsonObj.getString("api_status");
                    if (apiStatus.equals("1")) {
                        try {
                            // Stores the sent values under the company id, so the next loadProfile
                            // for this company shows them.
                            session.putObject(companyId, new com.quareto.custo.model.ProfileRecord(recordId, regNo, email, category, profession, interest, description));

                            // A missing msg key throws after the record is already stored, and the
                            // catch only logs it.
                            String msg = jsonObj.getString("msg");
                            Toast.makeText(ClubMyProfile.this, msg, Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (apiStatus.equals("0")) {
                        if (HomeActivity.isDebug) {
                            Toast.makeText(ClubMyProfile.this, "Try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (HomeActivity.isDebug) {
                        Toast.makeText(ClubMyProfile.this, "Try again later", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ex) {
                // Closes the dialog if anything before the inner try throws.
                progressDialog.dismiss();
            }
        }
    }
}
