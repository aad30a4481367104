/*
 * Shows one saved warranty item and hooks the screen's click handlers up to actions on it. The
 * item is chosen from the shared HomeActivity.warrantyStore.items list by the 1-based "position"
 * extra. onCreate sets up the toolbar and the KeeperDao store, then loadProductDetails copies the
 * item's ids into fields and fills in the name, category, company and creator label. The click
 * handlers (company details, edit, refer, review, service center, transfer) read those fields and
 * the same list entry, so the list order must not change while the screen is open. onResume
 * reloads the shared list and puts the old contents back if the reload comes up short.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.quareto.custo.AppConfig;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CreateWarranty;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserSession;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

public class AppienceNonTieupActivity extends AppCompatActivity {
    /**
     * Created in onCreate. It is queried for the company logo, details and service center, and is
     * passed on to the rating and transfer dialogs.
     */
    KeeperDao detailsStore;
    /**
     * Static reference set in onCreate, used as the context for Picasso, connectivity checks and
     * message dialogs.
     */
    public static Activity currentActivity;
    ImageView companyLogo;
    TextView companyName;
    TextView proName;
    TextView catName;
    TextView typeLabel;
    RelativeLayout companyDetailLayout;
    RoundedImageView proImage;

    /**
     * Filled from CommonFunctions.getScreenDensity in onCreate; loadProductDetails compares it
     * with 2 and 3 to pick the logo size.
     */
    float density = 0;

    private String companyId = "";
    /**
     * 1-based index into HomeActivity.warrantyStore.items, since every read uses position-1:
     * position 3 reads items.get(2). It stays 0 unless the intent carries a "page" extra.
     */
    int position;

    private String savedTextP = "";
    private String savedTextQ = "";
    /**
     * Holds the item's userCompanyName; companyDetRl passes it to the company dialog.
     */
    private String productId = "";

    int screenWidth = 0;
    ArrayList<String> itemList = new ArrayList<>();

    /**
     * Holds the item's warrantyId, which the review and transfer dialogs receive as a string.
     */
    int categoryId = 0;

    /**
     * Looks up the views and fills them from the selected item. It must run after setContentView,
     * and after the toolbar is installed because it sets the action bar title.
     */
    public void loadProductDetails() {

        proImage = (RoundedImageView) findViewById(R.id.proImage);
        companyLogo = (ImageView) findViewById(R.id.companyLogo);
        companyName = (TextView) findViewById(R.id.companyName);
        proName = (TextView) findViewById(R.id.proName);
        catName = (TextView) findViewById(R.id.catName);
        typeLabel = (TextView) findViewById(R.id.type);
        companyDetailLayout = (RelativeLayout) findViewById(R.id.companyDetRl);
        try {
            if (getIntent().getStringExtra("page") != null) {
                position = getIntent().getIntExtra("position", 0);
            }
            // These three fields feed the click handlers. An exception in this block is only
            // logged and leaves them at their defaults of "", "" and 0.
            productId = HomeActivity.warrantyStore.items.get(position-1).userCompanyName;
            companyId = HomeActivity.warrantyStore.items.get(position-1).companyId;
            categoryId = HomeActivity.warrantyStore.items.get(position-1).warrantyId;

            // A companyId of "0" hides the company details block but keeps its space, since an
            // INVISIBLE view still takes part in layout.
            if(companyId.equals("0")){
                companyDetailLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

//         --  Set Eletronic Product Name ---
        String product_name = "";
        if ("".equals("") || "".equals("null")) {
            // Name fallback order is productName, modelName, modelNo, subCategoryName. A null, empty
            // or literal "null" value moves on to the next field.
            product_name = HomeActivity.warrantyStore.items.get(position-1).productName;
        }
        if (product_name == null || product_name.equals("") || product_name.equals("null")) {
            product_name = HomeActivity.warrantyStore.items.get(position-1).modelName;
        }
        if (product_name == null || product_name.equals("") || product_name.equals("null")) {
            product_name = HomeActivity.warrantyStore.items.get(position-1).modelNo;
        }

        if (product_name == null || product_name.equals("") || product_name.equals("null")) {
            product_name = HomeActivity.warrantyStore.items.get(position-1).subCategoryName;
        }

        proName.setText(product_name);

        //         ---  Set Category Name  ---
        String catId = HomeActivity.warrantyStore.items.get(position-1).categoryId;
        // Linear search of UserSession.categories by id. The first match sets both the bracketed
        // category label and the toolbar title; with no match, both keep whatever they had.
        for (int i = 0; i < UserSession.categories.size(); i++) {
            if (catId.equals(UserSession.categories.get(i).id)) {
                catName.setText("{" + UserSession.categories.get(i).name + "}");
                // --  Set To Activity Bar ---
                getSupportActionBar().setTitle(UserSession.categories.get(i).name);
                break;
            }
        }

        //         ---  Set Category Image  ---
        try {
            // catId acts as a 1-based index into HomeActivity.categoryImages, so "3" picks
            // categoryImages[2]. An empty id uses cat_3, and a non-numeric or out-of-range id
            // falls to categoryImages[1] through the catch blocks.
            if (catId.equals("")) {
                proImage.setBackgroundResource(R.drawable.cat_3);
            } else {
                proImage.setBackgroundResource(HomeActivity.categoryImages[Integer.parseInt(catId) - 1]);
            }
        } catch (NumberFormatException e) {
            proImage.setBackgroundResource(HomeActivity.categoryImages[1]);
            e.printStackTrace();
        } catch (Exception e) {
            proImage.setBackgroundResource(HomeActivity.categoryImages[1]);
            e.printStackTrace();
        }

//         ---  Set Company Name  ---
        String company = "";
        company = HomeActivity.warrantyStore.items.get(position-1).companyName;

        // With no company id (null, empty or "0"), the plain name is shown in place of the logo.
        // Otherwise the logo view is shown and filled below.
        if (companyId == null || companyId.equals("") || companyId.equals("0")) {
            companyLogo.setVisibility(View.GONE);
            companyName.setVisibility(View.VISIBLE);
            companyName.setText(company);
        } else {
            companyLogo.setVisibility(View.VISIBLE);
            companyName.setVisibility(View.GONE);
        }

//         ---  Set Company Logo ---
        String logo_url;
        // The logo is fetched for any companyId, including "0". A null or empty result, or the
        // text "null", skips loading and leaves the logo view untouched.
        logo_url = detailsStore.getCompanyLogo(companyId, "2");
        // Logo size depends on the screen density
        if (logo_url != null && !(logo_url.equals("null")) && !(logo_url.equals(""))) {
            // Densities 2 and 3 have their own sizes; any other density takes the smallest.
            if (density == 2) {
                Picasso.with(currentActivity).load(logo_url).resize(160, 60).centerCrop().into(companyLogo);
            } else if (density == 3) {
                Picasso.with(currentActivity).load(logo_url).resize(150, 75).centerCrop().into(companyLogo);
            } else {
                Picasso.with(currentActivity).load(logo_url).resize(80, 35).centerCrop().into(companyLogo);
            }

        }

        //         ---  Set Type Label  {--Company Create-- / --Self Created--}  ---
        if (HomeActivity.warrantyStore.items.get(position-1).createdBy.equals("2")) {
            typeLabel.setText("Company Created");
        } else {
            typeLabel.setText("Self Created");
        }
    }


    /**
     * Click handler for the company details block. It reads the details string stored for
     * companyId and opens the company dialog with its fields.
     */
    public void companyDetRl(View v) {
        try {
            String fecthed_details = detailsStore.getCompanyField3(companyId, "comp_detil");
            // The stored details are "@@"-separated in the fixed order email, mobile, website,
            // address, company type. Fewer than five fields throws here and shows the no-details
            // dialog instead.
            String value[] = fecthed_details.split("@@");
            String email_id = value[0];
            String address = value[3];
            String mobile_no = value[1];
            String landline_no = value[3];
            String website = value[2];

            CommonFunctions commFuc = new CommonFunctions();
            commFuc.showCompanyDialog(AppienceNonTieupActivity.this, address, email_id, mobile_no, productId, companyId, website);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper2 dialogHelper = new DialogHelper2(AppienceNonTieupActivity.this);
            dialogHelper.showMessageDialog("There are no details available for this company at the moment.");
        }

    }

    /**
     * Opens CreateWarranty with the same "page" and "position" extras this screen reads, so the
     * editor works on the same 1-based index.
     */
    public void editRl(View v) {
        Intent i = new Intent(this, CreateWarranty.class);
        i.putExtra("page", "product_fragment");
        i.putExtra("position", position);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applience_non_tieup_layout);

        // currentActivity and detailsStore must be set before loadProductDetails, which uses both
        // to load the logo.
        currentActivity = this;
        detailsStore = new KeeperDao();
        density = CommonFunctions.getScreenDensity(currentActivity);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is installed before loadProductDetails so the title can be set there. The up
        // arrow it enables is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loadProductDetails();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen instead of navigating to a parent activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Snapshot of the current items, taken before the shared list is cleared so it can be
        // restored below.
        ArrayList saved = new ArrayList(HomeActivity.warrantyStore.items);
        try {
            PreferenceHelper prefHelper = new PreferenceHelper(this);
            // The shared item list is emptied before loadWarranties runs. Later handlers read items
            // by position-1, so they rely on the refreshed list keeping the same order.
            HomeActivity.warrantyStore.items.clear();
            UserSession.loadWarranties(prefHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // loadWarranties drops its own errors, so a failed reload shows as a list that lost this
        // screen's item; the previous items are then put back.
        if (HomeActivity.warrantyStore.items.size() < position) {
            HomeActivity.warrantyStore.items.clear();
            HomeActivity.warrantyStore.items.addAll(saved);
        }
    }

    /**
     * Shares a referral text through the system chooser. Unlike the title, only null or empty
     * names fall through here, so the text "null" would be kept.
     */
    public void referRl(View v) {
        String product_name = "";
        if ("".equals("")) {
            // Referral text prefers subCategoryName over productName, which is the reverse of the
            // on-screen title order.
            product_name = HomeActivity.warrantyStore.items.get(position-1).subCategoryName;
        }
        if (product_name == null || product_name.equals("")) {
            product_name = HomeActivity.warrantyStore.items.get(position-1).productName;
        }

        // userCompanyName is tried before companyName for the shared company name.
        String company_name = HomeActivity.warrantyStore.items.get(position-1).userCompanyName;
        if (company_name == null || company_name.equals("")) {
            company_name = HomeActivity.warrantyStore.items.get(position-1).companyName;
        }
        // The link is built from AppConfig.httpPrefix and baseHost, with the current
        // UserSession.userId as the referral id.
        String to_str = "Hi, I am pleased to share this wonderful product " + product_name + " of " + company_name + ". You may want to check it out. Download Custo from " + AppConfig.httpPrefix + AppConfig.baseHost + "companyadmin/api/refer.php?id=" + UserSession.userId;
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, to_str);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Custo - Your Friend Referred");
        startActivity(Intent.createChooser(sendIntent, "Share Your Code"));
    }

    public void reveiewRl(View v) {
        // Needs a connection first, then a non-empty companyId. A companyId of "0" is not excluded
        // here, unlike in the name and logo checks.
        boolean result = ConnectionChecker.isConnected(currentActivity);
        if (result) {

            if (companyId != null && !companyId.equals("")) {
                DialogHelper2 dl = new DialogHelper2(AppienceNonTieupActivity.this);
                dl.showRatingDialog(String.valueOf(categoryId), companyId, detailsStore);
            } else {
                Toast.makeText(this, "Can not review the company", Toast.LENGTH_LONG).show();
            }

        } else {
            DialogHelper2 dl = new DialogHelper2(currentActivity);
            dl.showMessageDialog(getResources().getString(R.string.internet_message));
        }

    }

    public void serviceCenterRl(View v) {
        boolean result = ConnectionChecker.isConnected(currentActivity);
        if (result) {
            String service_center_url = "";
            if (companyId != null && !companyId.equals("null") && !companyId.equals("")) {
                try {
                    // The null, "null" and empty checks apply to both companyId and the fetched
                    // URL. A usable URL opens TermConditionWebview with page "service_center".
                    service_center_url = detailsStore.getCompanyField2(companyId, "service_center");
                    if (service_center_url != null && !service_center_url.equals("null") && !service_center_url.equals("")) {
                        Intent intent = new Intent(this, TermConditionWebview.class);
                        intent.putExtra("url", service_center_url);
                        intent.putExtra("page", "service_center");
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "No Service Center", Toast.LENGTH_LONG).show();
                    }
                    // The return skips the fallback toast below. An exception from the store
                    // bypasses it, so the same "No Service Center" toast is shown.
                    return;
                } catch (Exception e) {
                }
            }
            Toast.makeText(this, "No Service Center", Toast.LENGTH_LONG).show();
        } else {
            DialogHelper2 dl = new DialogHelper2(currentActivity);
            dl.showMessageDialog(getResources().getString(R.string.internet_message));
        }

    }

    /**
     * Opens the transfer dialog without a connectivity check, passing the warrantyId held in
     * categoryId along with the store.
     */
    public void tranceferRl(View v) {
        CommonFunctions commFuc = new CommonFunctions();
        commFuc.showTransferDialog(String.valueOf(categoryId), this, detailsStore);
    }


}
