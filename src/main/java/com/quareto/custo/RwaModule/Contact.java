/*
 * Shows contact details for one company the user subscribes to and turns each detail into an
 * action. onCreate builds KeeperDao and reads company_id from the intent before populateCompany,
 * which needs both. populateCompany loads the subscriptions through a PreferenceHelper, keeps
 * those whose companyId matches ignoring case, and fills the texts and logo from the first match.
 * Each click listener reads that same first match when tapped.
 */
package com.quareto.custo.RwaModule;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.ClubItem;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

public class Contact extends AppCompatActivity {
    String companyId = "";
    /**
     * Stays 0 until populateCompany reads it; 0 falls to the default logo size.
     */
    float screenDensity = 0;
    private KeeperDao companyRepository;
    ImageView facebookIcon, twitterIcon, websiteIcon, regNoIcon, dateIcon, logoView;
    TextView nameText, websiteText, emailText, mobileText;

    public void populateCompany() {
        screenDensity = CommonFunctions.getScreenDensity(Contact.this);
        facebookIcon = (ImageView) findViewById(R.id.facebook);
        twitterIcon = (ImageView) findViewById(R.id.twitter);
        websiteIcon = (ImageView) findViewById(R.id.website);
        dateIcon = (ImageView) findViewById(R.id.date);
        regNoIcon = (ImageView) findViewById(R.id.regNo);
        nameText = (TextView) findViewById(R.id.name);
        websiteText = (TextView) findViewById(R.id.compWebsite);
        emailText = (TextView) findViewById(R.id.compEmail);
        mobileText = (TextView) findViewById(R.id.compMobileNo);
        logoView = (ImageView) findViewById(R.id.copanyLogo);
        PreferenceHelper prf = new PreferenceHelper(Contact.this);
        // The "all" argument is passed to the repository as given.
        ArrayList<ClubItem> joinedClubs = companyRepository.getCompanySubscriptions(prf, "all");
        final ArrayList<ClubItem> matches = new ArrayList<>();
        for (ClubItem i : joinedClubs) {
            // Matching ignores case, so "AB12" matches "ab12"; each stored companyId must be
            // non-null.
            if (i.companyId.equalsIgnoreCase(companyId)) {
                matches.add(i);
            }
        }

        // Every later step reads the first match, so at least one stored subscription must carry
        // this companyId.
        websiteText.setText(matches.get(0).website);
        emailText.setText(matches.get(0).email);
        mobileText.setText(matches.get(0).mobileNo);
        nameText.setText(matches.get(0).companyName);


        websiteText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = matches.get(0).website;
                Intent i = new Intent(Intent.ACTION_VIEW);
                // If no app can open the parsed URI, the ActivityNotFoundException is swallowed
                // and the tap does nothing.
                i.setData(Uri.parse(text));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {

                }
            }
        });
        // An invisible view gets no taps, so the listener below fires only when a Twitter URL
        // exists.
        if (matches.get(0).twitterUrl.equals(""))
            twitterIcon.setVisibility(View.INVISIBLE);
        else
            twitterIcon.setVisibility(View.VISIBLE);
        twitterIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String text = matches.get(0).twitterUrl;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(text));
                    startActivity(i);
                } catch (Exception e) {

                }
            }
        });
        emailText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String email = matches.get(0).email;
                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps and fills in the
                // recipient; subject and body are fixed strings.
                Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
                Email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                Email.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(Email, "Send Email"));

            }
        });
        mobileText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String mobile = matches.get(0).mobileNo;
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobile));
                startActivity(intent);
            }
        });
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The Facebook icon is always visible, so this tap first checks connectivity and
                // shows a dialog when offline.
                if (ConnectionChecker.isConnected(Contact.this)) {
                    try {
                        String text = matches.get(0).facebookUrl;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(text));
                        startActivity(i);
                    } catch (Exception e) {

                    }
                } else {
                    DialogHelper2 di = new DialogHelper2(Contact.this);
                    di.showMessageDialog(getString(R.string.internet_message));
                }
            }
        });

        String url = matches.get(0).companyLogo;
        // Picasso refuses an empty path; a null one loads nothing.
        if ("".equals(url))
            url = null;

        // Logo size depends on density: 2 gives 200x80, 3 gives 220x120, 1.5 gives 180x100 and 0
        // or any other density gives 200x80.
        if (screenDensity == 2) {
            // Picasso applies resize and centerCrop together, so calling centerCrop first gives
            // the same result as the other branches.
            Picasso.with(this).load(url).centerCrop().resize(200, 80).into(logoView);

        } else if (screenDensity == 3) {
            Picasso.with(this).load(url).resize(220, 120).centerCrop().into(logoView);
        } else if (screenDensity == 1.5) {
            Picasso.with(this).load(url).resize(180, 100).centerCrop().into(logoView);
        } else {
            Picasso.with(this).load(url).resize(200, 80).centerCrop().into(logoView);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Taps on the up arrow arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Contact");
        // Both companyRepository and companyId must be set before populateCompany reads them.
        companyRepository = new KeeperDao();
        companyId = getIntent().getStringExtra("company_id");
        populateCompany();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the options menu has no items.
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

}
