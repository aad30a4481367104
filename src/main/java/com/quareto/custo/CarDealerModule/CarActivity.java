/*
 * Shows one dealer company's home screen. onCreate measures the screen and binds the toolbar and
 * pager, then calls loadCompanyDetails, which reads company, service-center and vehicle values
 * from the intent and the local database and fills the photo gallery. Gallery JSON comes from the
 * in-memory map HomeActivity.extras when present, otherwise from the server through
 * GalleryLoadTask when online, otherwise from preferences. Each of these sources ends in
 * loadGallery, which parses the image URLs and hands them to ClubPhotoPagerAdapter. The
 * View-taking public methods forward companyId, serviceCenterId, carServerId and companyLogo to
 * other screens or web pages, so they rely on loadCompanyDetails having filled those fields first.
 */
package com.quareto.custo.CarDealerModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.relex.circleindicator.CircleIndicator;
import com.valratix.ui.CommonUtils;
import com.quareto.custo.AppConfig;
import com.quareto.custo.ClubFeedbackPage;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.NotificationActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserCompalinPage;
import com.quareto.custo.UserSession;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.Company;
import com.quareto.custo.model.Option;
import com.quareto.custo.warrantyTabPages.BookServiceCar;
import com.quareto.custo.warrantyTabPages.BookTestRide;
import com.quareto.custo.warrantyTabPages.CarServiceCenter;
import com.quareto.custo.warrantyTabPages.InsuranceRenual;
import com.quareto.keeper.database.KeeperDao;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarActivity extends AppCompatActivity {


    ViewPager galleryPager;
    KeeperDao companyDb;
    CircleIndicator indicator;
    ImageView facebookIcon, twitterIcon;
    PreferenceHelper prefs;
    Dialog progressDialog;
    private Activity activityContext;
    private String facebookUrl;
    private String twitterUrl;
    /**
     * Screen density from CommonFunctions.getScreenDensity, set in onCreate; the adapter compares
     * it exactly against 1.5, 2 and 3 to pick a branch.
     */
    float density = 0;
    /**
     * Starts empty but is replaced by the "company_id" intent extra in loadCompanyDetails; it is
     * then used for every database lookup and every forwarded intent.
     */
    private String companyId = "";
    /**
     * These keep their empty defaults when the database lookup in loadCompanyDetails throws,
     * because that catch block leaves them untouched.
     */
    private String companyLogo = "", companyWebsite = "", companyName = "";
    /**
     * Comes from the intent first, and bookAService may overwrite it with the server id of the
     * matching saved vehicle; later screens receive whichever value was set last.
     */
    private String carServerId = "";
    /**
     * Display width in pixels from onCreate; every gallery image is resized to this width by 250
     * pixels.
     */
    int screenWidth = 0;
    /**
     * Replaced in loadGallery by the URL list held in HomeActivity.galleryData.
     */
    ArrayList<String> galleryImages = new ArrayList<String>();
    /**
     * Read from the "service_center" int extra, defaulting to 0 when the extra is absent.
     */
    private int serviceCenterId;
    /**
     * phoneNumber and vehicleType are the two halves of the '@'-joined "carType_roadassi"
     * service-center field.
     */
    String phoneNumber = "";
    String vehicleType = "";
    String galleryJson = "";

    /**
     * Opens the insurance screen with the current company, service center and carServerId, which
     * may already have been replaced by bookAService.
     */
    public void Insurance(View view) {

        Intent intent = new Intent(this, InsuranceRenual.class);
        intent.putExtra("company_id", companyId);
        intent.putExtra("service_center", serviceCenterId);
        intent.putExtra("car_server_id", carServerId);

        startActivity(intent);
    }

    /**
     * Must run after onCreate has set the toolbar and galleryPager, because it sets the action bar
     * title and may call loadGallery right away.
     */
    public void loadCompanyDetails() {
        indicator = (CircleIndicator) findViewById(R.id.indicator);

        TextView textView = (TextView) findViewById(R.id.notificationText);
        facebookIcon = (ImageView) findViewById(R.id.fbIcon);
        twitterIcon = (ImageView) findViewById(R.id.twitter);
        // Any exception in this block, for example an empty company list making get(0) throw,
        // skips the remaining steps, so neither social icon is hidden.
        try {
            companyName = getIntent().getStringExtra("company_name");
            serviceCenterId = getIntent().getIntExtra("service_center", 0);
            companyId = getIntent().getStringExtra("company_id");
            carServerId = getIntent().getStringExtra("car_server_id");
            // Only the first company returned is used, for its Facebook and Twitter URLs.
            ArrayList<Company> FaceUtube = companyDb.getCompanyList(companyId, "1");
            facebookUrl = FaceUtube.get(0).facebookUrl;
            twitterUrl = FaceUtube.get(0).twitterUrl;

            if (facebookUrl.equals("")) {
                facebookIcon.setVisibility(View.GONE);
            }
            if (twitterUrl.equals("")) {
                twitterIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }


        try {
            // The field joins website and logo with '@': "w@l" gives companyWebsite "w" and
            // companyLogo "l"; a value with no '@' sets only the website before index 1 throws.
            String logo_web[] = companyDb.getCompanyField(companyId, "logo_website").split("@");
            companyWebsite = logo_web[0];
            companyLogo = logo_web[1];
        } catch (Exception e) {

        }

        try {
            // Same '@' layout for phone number and vehicle type; bookAService reads this field
            // again instead of using vehicleType.
            String carType[] = companyDb.getServiceCenterField(companyId, "carType_roadassi").split("@");
            phoneNumber = carType[0];
            vehicleType = carType[1];
        } catch (Exception e) {

        }

        // Non-null here only because onCreate installs the toolbar as the action bar before
        // calling this method.
        ActionBar ab = getSupportActionBar();
        ab.setTitle(companyName);

        textView.setText("Welcome to " + companyName + " app. Please give us feedback for making it even better.");


        // HomeActivity.extras is keyed by company name and filled by onGalleryLoaded, so a later
        // visit in the same process skips the network.
        galleryJson = HomeActivity.extras.get(companyName);

        if (galleryJson == null || galleryJson.equals("")) {

            // When online, the server is queried even if a copy is saved in preferences; the
            // preference copy is read only when offline.
            if (ConnectionChecker.isConnected(CarActivity.this)) {

                new GalleryLoadTask().execute(new String[]{companyId});
            } else {
                // Fall back to the gallery cached in preferences while offline
                galleryJson = prefs.getString(companyName);
                if (galleryJson != null && !galleryJson.equals("")) {
                    loadGallery(galleryJson);

                }
                // The no-internet dialog appears even when a cached gallery was just shown.
                new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
            }
        } else {
            loadGallery(galleryJson);
        }


        // Both listeners swallow any exception from parsing the URL or starting the view intent,
        // so a tap with a missing URL does nothing.
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                    startActivity(intent);

                } catch (Exception e) {
                }

            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * Expects {"gallary":{"api_status":..,"Gallery":[{"Club Images":url},..]}}. Status "1"
     * collects the URLs in array order, so two entries give two pages. Status "0" shows a toast,
     * and any other status adds nothing; in both cases an Option with an empty list is still
     * stored. Malformed JSON returns before the pager is touched, so any adapter already set stays
     * in place.
     */
    public void loadGallery(String galleryJson) {
        String status = "";
        ArrayList<String> galleryImagesTemp = new ArrayList<String>();


        try {
            try {
                JSONObject jsonObj = new JSONObject(galleryJson);
                JSONObject jsonObj1 = jsonObj.getJSONObject("gallary");
                status = jsonObj1.getString("api_status");  //getting status message from JSON respone
                if (status.equals("1")) {
                    try {
                        JSONArray jsonarray = jsonObj1.getJSONArray("Gallery");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            galleryImagesTemp.add(jsonarray.getJSONObject(i).getString("Club Images"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (status.equals("0")) {
                    Toast.makeText(CarActivity.this, "No Gallery Found", Toast.LENGTH_LONG).show();
                }

                // Overwrites the shared HomeActivity.galleryData on every call, so it always holds
                // the gallery that was parsed last.
                HomeActivity.galleryData = new Option("", "", "", galleryImagesTemp);


                if (HomeActivity.galleryData == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // galleryImages refers to the same list stored in HomeActivity.galleryData.values.
                galleryImages = HomeActivity.galleryData.values;


                // A new adapter is built on each call, replacing whatever the pager showed before.
                ClubPhotoPagerAdapter adapter = new ClubPhotoPagerAdapter(CarActivity.this,
                        galleryImages);

                galleryPager.setAdapter(adapter);
                indicator.setViewPager(galleryPager);
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }
    }


    /**
     * Supplies one page per photo URL, inflating a fresh view for each position. The root of
     * pager_item_club_photo must be a LinearLayout, because both isViewFromObject and destroyItem
     * cast the page object to that type.
     */
    class ClubPhotoPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<String> photoUrls;

        public ClubPhotoPagerAdapter(Context context,
                                      ArrayList<String> photoUrlsTemp) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            photoUrls = photoUrlsTemp;

        }

        @Override
        public int getCount() {
            // An empty URL list yields no pages, so the pager shows nothing.
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the inflated view itself, so matching is
            // by identity.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            View itemView = inflater.inflate(R.layout.pager_item_club_photo, container, false);

            ImageView imageView = (ImageView) itemView
                    .findViewById(R.id.imageViewPager);


            // Offline devices are served from the image cache only
            if (density == 2) {
                // Densities other than 1.5, 2 or 3 are handled by the last branch. Every branch
                // uses the same resize of screenWidth x 250 and the club_banner drawable. Online
                // loads use NO_CACHE, which skips the cache lookup and always fetches.
                Picasso
                        .with(activityContext)
                        .load(photoUrls.get(position))
                        .networkPolicy(!ConnectionChecker.isConnected(activityContext) ? NetworkPolicy.OFFLINE : NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.club_banner)
                        .resize(screenWidth, 250)
                        .centerCrop()
                        .into(imageView);
            } else if (density == 3) {
                Picasso
                        .with(activityContext)
                        .load(photoUrls.get(position))
                        .networkPolicy(!ConnectionChecker.isConnected(activityContext) ? NetworkPolicy.OFFLINE : NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.club_banner)
                        .resize(screenWidth, 250)
                        .centerCrop()
                        .into(imageView);

            } else if (density == 1.5) {
                Picasso
                        .with(activityContext)
                        .load(photoUrls.get(position))
                        .networkPolicy(!ConnectionChecker.isConnected(activityContext) ? NetworkPolicy.OFFLINE : NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.club_banner)
                        .resize(screenWidth, 250)
                        .centerCrop()
                        .into(imageView);
            } else {
                Picasso
                        .with(activityContext)
                        .load(photoUrls.get(position))
                        .networkPolicy(!ConnectionChecker.isConnected(activityContext) ? NetworkPolicy.OFFLINE : NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.club_banner)
                        .resize(screenWidth, 250)
                        .centerCrop()
                        .into(imageView);
            }


            // The view must be added here and then returned, so that destroyItem can later remove
            // the same object.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }


    /**
     * Builds the accessories page URL from the AppConfig prefix, AppConfig.accessoriesUrl and the
     * company id, then opens it for a result with request code 2.
     */
    public void assosaries(View view) {
        if (ConnectionChecker.isConnected(CarActivity.this)) {
            Intent intent = new Intent(this, TermConditionWebview.class);

            String url = AppConfig.httpPrefix + AppConfig.accessoriesUrl + companyId;
            intent.putExtra("url", url);
            intent.putExtra("page", "Accessories");
            startActivityForResult(intent, 2);
        } else {
            new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
        }
    }

    /**
     * Looks for the first saved vehicle whose carType matches the company's vehicle type.
     * carServerId is set only from the matching vehicle, so without a match it keeps its
     * previous value.
     */
    public void bookAService(View view) {
        try {
            boolean car = false;
            // If the field has no '@' part, carType[1] throws, and the catch below shows the
            // generic add-vehicle dialog instead of naming a type.
            String carType[] = companyDb.getServiceCenterField(companyId, "carType_roadassi").split("@");
            // An empty vehicleList leaves car false and shows the dialog naming the vehicle type.
            for (int i = 0; i < HomeActivity.vehicleList.size(); i++) {

                // Compares each saved vehicle's carType with the company's vehicle type; the loop
                // breaks on the first match, so later matches are ignored.
                String serverCompId = HomeActivity.vehicleList.get(i).carType;
                if (serverCompId.equals(carType[1])) {
                    carServerId = HomeActivity.vehicleList.get(i).serverId;
                    car = true;
                    break;
                }
            }

            if (car) {
                Intent intent = new Intent(this, BookServiceCar.class);
                intent.putExtra("service_center", serviceCenterId);
                intent.putExtra("comp_logo", companyLogo);
                intent.putExtra("company_id", companyId);
                intent.putExtra("car_server_id", carServerId);
                startActivity(intent);
            } else {
                // Offers the "create_car" option dialog; the text names the required vehicle type
                // taken from the service-center field.
                new DialogHelper2(CarActivity.this).showOptionDialog("Please first add your " + carType[1] + " from Vehicle menu. After adding vehicle, you will be able to send car service request.", "create_car", "1", "1", "OK", "CREATE CAR");
            }


        } catch (Exception e) {
            // This path is also reached when HomeActivity.vehicleList is null or the database
            // lookup throws.
            e.printStackTrace();

            new DialogHelper2(CarActivity.this).showOptionDialog("Please first add your Vehicle from Vehicle menu. After adding vehicle, you will be able to send car service request.", "create_car", "1", "1", "OK", "CREATE CAR");
        }


    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call; an empty
     * phoneNumber opens it with no number.
     */
    public void calling(View view) {

        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(callIntent);

        } catch (Exception e) {

        }

    }

    public void carCareTips(View view) {
        Toast.makeText(this, "carCareTips", Toast.LENGTH_LONG).show();
    }

    public void complaint(View view) {


        Intent intent = new Intent(this, UserCompalinPage.class);

        // The int extra "page" is 1 here; the company name and logo let the complaint screen show
        // which dealer it concerns.
        intent.putExtra("page", 1);
        intent.putExtra("company_id", companyId);
        intent.putExtra("company_name", companyName);
        intent.putExtra("company_logo", companyLogo);

        startActivity(intent);
    }

    public void dealUpdate(View view) {


        try {
            // Notifications are looked up by company name, not by id; an empty result shows a
            // dialog instead of opening the list.
            if (companyDb.getNotifications(companyName).size() == 0) {

                new DialogHelper2(this).showMessageDialog("There is no notification");
            } else {
                Intent intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("page", companyName);
                intent.putExtra("compId", companyId);

                startActivity(intent);
            }
        } catch (Exception e) {
            // If the lookup throws, the notification screen still opens with the same extras as
            // the non-empty case.
            e.printStackTrace();
            Intent intent = new Intent(this, NotificationActivity.class);
            intent.putExtra("page", companyName);
            intent.putExtra("compId", companyId);

            startActivity(intent);
        }

    }

    public void extendedWarranty(View view) {
        Intent intent = new Intent(CarActivity.this, TermConditionWebview.class);

        // The path ends in companyId and then UserSession.userId, the same pattern as the tips,
        // contact-us and pre-owned pages.
        String url = AppConfig.httpPrefix + AppConfig.host("zentrolo.example") + "/companyadmin/Extendwarrantyweb/extendwarranty/" + companyId + "/" +UserSession.userId;
        intent.putExtra("url", url);
        intent.putExtra("page", "Extended Warranty");
        startActivity(intent);
    }

    public void feedback(View view) {

        Intent intent = new Intent(this, ClubFeedbackPage.class);
        intent.putExtra("id", companyId);
        intent.putExtra("logo", companyLogo);
        // The "type" extra "car" marks this feedback as coming from the car dealer screen.
        intent.putExtra("type", "car");
        startActivity(intent);
    }

    public void newUpdate(View view) {

        Toast.makeText(this, "newUpdate", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * The order matters: density and screenWidth are set before loadCompanyDetails so the pager
     * adapter can size images, and the toolbar and galleryPager are bound before that call uses
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_layout);
        activityContext = this;

        prefs = new PreferenceHelper(this);
        companyDb = new KeeperDao();

        density = CommonFunctions.getScreenDensity(activityContext);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;

        screenWidth = metrics.widthPixels;


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        galleryPager = (ViewPager) findViewById(R.id.pager);

        loadCompanyDetails();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.car_menu, menu);
        return true;
    }

    /**
     * Up closes the screen; Tips and Contact us open web pages only when connected and otherwise
     * show the no-internet dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.tips) {
            if (ConnectionChecker.isConnected(CarActivity.this)) {
                Intent intent = new Intent(this, TermConditionWebview.class);

                String url = AppConfig.httpPrefix + AppConfig.host("zentrolo.example") + "/companyadmin/Tipsweb/generaltips/" + companyId + "/" +UserSession.userId;
                intent.putExtra("url", url);
                intent.putExtra("page", "Tips");
                startActivity(intent);
            } else {
                new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
            }
            return true;
        }
        if (id == R.id.contactus) {
            if (ConnectionChecker.isConnected(CarActivity.this)) {

                Intent intent = new Intent(this, TermConditionWebview.class);

                String url = AppConfig.httpPrefix + AppConfig.host("zentrolo.example") + "/companyadmin/contactusweb/contactus/" + companyId + "/" +UserSession.userId;
                intent.putExtra("url", url);
                intent.putExtra("page", "Contact us");
                startActivity(intent);
            } else {
                new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));

            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void preOwned(View view) {
        if (ConnectionChecker.isConnected(CarActivity.this)) {

            Intent intent = new Intent(CarActivity.this, TermConditionWebview.class);
            String url = AppConfig.httpPrefix + AppConfig.host("zentrolo.example") + "/companyadmin/preownedweb/preownedvehicle/" + companyId + "/" +UserSession.userId;
            intent.putExtra("url", url);
            intent.putExtra("page", "Pre Owned");
            startActivity(intent);
        } else {
            new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));

        }
    }

    public void referAFriend(View view) {

        // The shared text embeds a referral link carrying UserSession.userId and the company name.
        String shareCode = "I am pleased to share that i am happy with " + companyName + " services and recommend you to try their services. You can check them out on Zentrolo app (" +
                AppConfig.httpPrefix + AppConfig.baseHost + "companyadmin/api/refer.php?id=" + UserSession.userId + ")or visit their website";

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, shareCode);
        i.putExtra(Intent.EXTRA_SUBJECT,
                "Zentrolo - Your Friend Referred");
        // Sent through a system chooser, so the user picks the app that receives the text; request
        // code 1222 is used.
        startActivityForResult(Intent.createChooser(i, "Share Your Code"), 1222);
    }

    public void reward(View view) {
        Toast.makeText(this, "reward", Toast.LENGTH_LONG).show();
    }

    public void serviceCenter(View view) {
        Intent intent = new Intent(CarActivity.this, CarServiceCenter.class);
        intent.putExtra("page", "location");
        // This screen takes the id under "comp_id", unlike the "company_id" key used by the other
        // screens.
        intent.putExtra("comp_id", companyId);
        activityContext.startActivity(intent);
    }

    public void testDrive(View view) {

        Intent intent = new Intent(this, BookTestRide.class);
        intent.putExtra("company_id", companyId);
        intent.putExtra("car_server_id", carServerId);

        startActivity(intent);
    }


    /**
     * onPreExecute shows a blocking progress dialog on the UI thread. doInBackground calls
     * fetchGalleryJson off the main thread with the company id. onPostExecute passes the result to
     * onGalleryLoaded on the UI thread.
     */
    private class GalleryLoadTask extends AsyncTask<String, Object, String> {

        protected String fetchGalleryJson(String... strings) {
            String str = CustoServer.joinClub(strings[0]);
            return str;
        }

        protected void onGalleryLoaded(String result) {
            try {
                progressDialog.dismiss();
                // A null result or the literal text "null" counts as failure; a valid result is
                // saved to preferences and the extras map before it is parsed.
                if (result != null && !result.equals("null")) {
                    prefs.putString2(companyName, result);
                    HomeActivity.extras.put(companyName, result);

                    loadGallery(result);
                } else {
                    // A failure toast appears only when HomeActivity.isDebug is set; otherwise a
                    // failed load shows nothing.
                    if (HomeActivity.isDebug) {
                        Toast.makeText(CarActivity.this, "Try again later", Toast.LENGTH_LONG).show();
                    }
                }
            }catch (Exception e){
                // Dismissing here as well keeps the dialog from staying on screen when caching or
                // parsing throws.
                progressDialog.dismiss();
            }
        }

        @Override
        protected String doInBackground(String[] params) {
            return fetchGalleryJson(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onGalleryLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils.createProgressDialog((Context) CarActivity.this);
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }


}
