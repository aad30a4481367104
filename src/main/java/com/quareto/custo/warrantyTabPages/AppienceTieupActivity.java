/*
 * Shows the detail screen for one saved warranty and its company. The entry is picked from the
 * shared HomeActivity.warrantyStore list by a 1-based position from the launching intent, and
 * company details come from the local KeeperDao. onCreate sets up the toolbar and pager and then
 * calls setupViews, which fills the screen and starts GalleryTask to load the company's photos
 * into the ViewPager. The public methods that take a View each open a related page or dialog for
 * the same company. Warranty extension takes two server calls in order: FetchDialogTask fetches a
 * message, showConfirmDialog asks the user, and SubmitTask sends the answer "yes". onResume
 * reloads the shared list and puts the old items back if the reload lost this screen's entry.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valratix.ui.CommonUtils;
import me.relex.circleindicator.CircleIndicator;
import com.quareto.custo.AppConfig;
import com.quareto.custo.ClubFeedbackPage;
import com.quareto.custo.CmiComplaintPage;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CreateWarranty;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.NotificationActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserCompalinPage;
import com.quareto.custo.UserSession;
import com.quareto.custo.WarrantyTabsActivity;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.model.Company;
import com.quareto.keeper.database.KeeperDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setupViews stores the selected entry's ids, names and URLs in fields so the click handlers can
 * build their intents later without reading the list again.
 */
public class AppienceTieupActivity extends AppCompatActivity {

    /**
     * 1-based index of the shown entry in HomeActivity.warrantyStore.items. It stays 0 unless the
     * intent carries a "page" extra, and it is passed on unchanged to CreateWarranty.
     */
    int position=0;
    /**
     * Screen density from CommonFunctions. The gallery adapter compares it with 1.5, 2 and 3.
     */
    float density = 0;
    private String companyId = "";
    private String companyName = "";
    /**
     * Width of the display in pixels, used as the target width when gallery photos are resized.
     */
    int screenWidth = 0;
    ViewPager viewPager;
    ArrayList<String> photoUrls = new ArrayList<>();

    String roadAssistanceUrl = "";
    String roadAssistanceContact = "";
    /**
     * Passed as the warranty key to the rating, transfer and extension calls. It stays "" if the
     * lookup in setupViews fails.
     */
    String companyCode = "";
    /**
     * Both are filled by splitting one stored field. logoUrl is null when that split fails, and it
     * is handed in that state to the complaint and feedback pages.
     */
    private String logoWebsite;
    private String logoUrl;
    ImageView facebookIcon;
    ImageView twitterIcon;
    private String facebookUrl;
    private String twitterUrl;
    /**
     * Shown when the warranty has 30 or fewer days left, and hidden when more days remain.
     */
    RelativeLayout blackPattiLayout;
    /**
     * Created in GalleryTask.onPreExecute and dismissed when the result arrives or in onDestroy,
     * whichever comes first.
     */
    Dialog loadingDialog;
    /**
     * Kept so onDestroy can cancel a download that is still running.
     */
    private GalleryTask galleryTask;
    KeeperDao dataStore;
    /**
     * Static so the inner tasks and dialogs can reach this screen; it is set in onCreate and is
     * cleared in onDestroy.
     */
    public static Activity currentActivity;
    CircleIndicator indicator;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate, so it closes this screen just as
        // back does.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points to this instance, so a newer
        // instance that set it in its own onCreate keeps it.
        if(currentActivity == this){
            currentActivity = null;
        }
        // A cancelled AsyncTask does not run onPostExecute, so showGallery will not touch this
        // screen's views after it is gone.
        if (galleryTask != null) {
            galleryTask.cancel(true);
        }
        // Dismissing here keeps a still-open progress dialog from outliving its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applience_tieup_layout);
        // Set before getScreenDensity and the tasks' ProgressDialog constructors use it as their
        // Context.
        currentActivity = this;
        dataStore = new KeeperDao();
        density = CommonFunctions.getScreenDensity(currentActivity);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int hi = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Must run after viewPager is found, because the gallery task started inside setupViews
        // installs its adapter on that pager.
        setupViews();
    }
    /**
     * Reads the entry and its company data, sets the header text, the expiry banner and the social
     * icons, then starts the gallery download. The three database lookups sit in separate try
     * blocks, so one failing leaves its own fields at their defaults and does not stop the others.
     */
    public void setupViews(){
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        blackPattiLayout = (RelativeLayout) findViewById(R.id.blackPatti);
        facebookIcon = (ImageView) findViewById(R.id.fbIcon);
        twitterIcon = (ImageView) findViewById(R.id.twitter);
        TextView notificationHead = (TextView) findViewById(R.id.notificationText);
        // companyName is still "" at this point, so this text is a placeholder that is replaced
        // further down once the name has been read.
        notificationHead.setText("Welcome to "+companyName +" app. Please give us feedback for making it even better.");
        try{
            // The "position" extra is read only when a "page" extra is also present.
            if(getIntent().getStringExtra("page")!=null){
                position = getIntent().getIntExtra("position",0);
            }

            // position is 1-based into the shared product list, so entry position-1 is this
            // screen's product. companyCode is the warranty's own id.
            companyName = HomeActivity.warrantyStore.items.get(position-1).companyName;
            companyId = HomeActivity.warrantyStore.items.get(position-1).companyId;
            companyCode = String.valueOf(HomeActivity.warrantyStore.items.get(position-1).warrantyId);
            // Social links come from the first row only. An empty list or a null URL hides the
            // matching icon.
            ArrayList<Company> companies = dataStore.getCompanyList(companyId,"1");
            facebookUrl = companies.get(0).facebookUrl;
            twitterUrl = companies.get(0).twitterUrl;
            if(facebookUrl == null || facebookUrl.equals("")){
                facebookIcon.setVisibility(View.GONE);
            }
            if(twitterUrl == null || twitterUrl.equals("")){
                twitterIcon.setVisibility(View.GONE);
            }
        }catch(Exception e){
            // Any failure in the block above, such as an invalid position or an empty company
            // list, leaves the URLs null, so both icons end up hidden.
            if(facebookUrl == null){
                facebookIcon.setVisibility(View.GONE);
            }
            if(twitterUrl == null){
                twitterIcon.setVisibility(View.GONE);
            }
        }
        try{
            // The field holds the website and the logo URL joined by "@". For example "a@b" gives
            // logoWebsite "a" and logoUrl "b". A value without "@" sets logoWebsite and then
            // throws on index 1, so logoUrl stays null.
            String logoAndWebsite = dataStore.getCompanyField(companyId, "logo_website");
            String[] logoSplit = logoAndWebsite.split("@");
            logoWebsite = logoSplit[0];
            logoUrl = logoSplit[1];
        }catch(Exception e){

        }
        try{
            // Split the same way: the part before "@" is the URL and the part after is the
            // contact. If there is no "@", roadAssistanceContact keeps its "".
            String assistanceString = dataStore.getServiceCenterField(companyId,"carType_roadassi");
            String[] assistanceSplit = assistanceString.split("@");
            roadAssistanceUrl = assistanceSplit[0];
            roadAssistanceContact = assistanceSplit[1];
        }catch(Exception e){
            e.printStackTrace();
        }
        getSupportActionBar().setTitle(companyName);
            // A null, empty or literal "null" name falls back to a fixed welcome text. One name,
            // compared ignoring case, gets a text that includes the word "club".
            if(companyName!=null && !companyName.equals("null") && !companyName.equals("")){
                try {
                    if(companyName.equalsIgnoreCase("yuho")){
                        notificationHead.setText("Welcome to "+ companyName +" club app. Please give us feedback for making it even better.");
                    }else {
                        notificationHead.setText("Welcome to " + companyName + " app. Please give us feedback for making it even better.");
                    }
                }catch(Exception e){
                    notificationHead.setText("Welcome to Yuho club app. Please give us feedback for making it even better.");
                }
            }else{
                notificationHead.setText("Welcome to Yuho club app. Please give us feedback for making it even better.");
            }

        // Both values come from the same list entry. daysRemaining returns "" when the end date
        // has passed or the purchase date parses in neither format.
        String startDate  = HomeActivity.warrantyStore.items.get(position-1).purchaseDate;
        String duration  = HomeActivity.warrantyStore.items.get(position-1).warrantyMonths;
        String remainingDays = daysRemaining(startDate, duration);
        // A number shows the banner up to 30 days and hides it above 30, so "12" shows it and "45"
        // hides it. An empty result hides it only when the duration is 0 or less; otherwise the
        // visibility from the layout is kept.
        if(!remainingDays.equals("")) {
            blackPattiLayout.setVisibility(View.VISIBLE);
            if (Integer.parseInt(remainingDays) <= 30) {
                blackPattiLayout.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(remainingDays) > 30) {
                blackPattiLayout.setVisibility(View.GONE);
            }
        }else{
            if(Integer.parseInt(duration)<=0){
                blackPattiLayout.setVisibility(View.GONE);
            }
        }
        // Opens the stored Facebook URL with ACTION_VIEW only when online. Exceptions, such as no
        // app being able to handle the link, are caught and dropped.
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(ConnectionChecker.isNetworkAvailable(AppienceTieupActivity.this)){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                        startActivity(browserIntent);
                    }else{
                        new DialogHelper2(AppienceTieupActivity.this).showMessageDialog(getResources().getString(R.string.internet_message));
                    }
                }catch(Exception e){

                }
            }
        });
        // Same flow as the Facebook icon, using twitterUrl.
        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(ConnectionChecker.isNetworkAvailable(AppienceTieupActivity.this)){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
                        startActivity(browserIntent);
                    }else{
                        new DialogHelper2(AppienceTieupActivity.this).showMessageDialog(getResources().getString(R.string.internet_message));
                    }
                }catch(Exception e){

                }
            }
        });
        // Offline, only the internet message is shown and the pager stays without an adapter.
        if(ConnectionChecker.isNetworkAvailable(this)) {
            galleryTask = new GalleryTask();
            galleryTask.execute(new String[]{companyId});
        }else{
            new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
        }
    }
    /**
     * Second step of the extension flow. It shows the server's text, and OK starts SubmitTask with
     * the given key and the answer "yes". Cancel, or a tap outside, only closes the dialog. The
     * parameter is the key that FetchDialogTask was given, and it hides the field of the same
     * name.
     */
    public void showConfirmDialog(String msg, final String companyId){
        final Dialog dialog = new Dialog(currentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_version_dialog);
        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout okLayout = (RelativeLayout) dialog.findViewById(R.id.ok);

        TextView message = (TextView) dialog.findViewById(R.id.tv2);
        message.setText(msg);
        TextView okText = (TextView) dialog.findViewById(R.id.textView2);
        okText.setText("OK");
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SubmitTask().execute(new String[]{companyId,"yes"});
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
    /**
     * Each page inflates one photo item and has Picasso load the matching URL into it. The root
     * view of the item layout must be a LinearLayout, because isViewFromObject and destroyItem
     * cast the page object to that type.
     */
    class ClubPhotoPagerAdapter extends PagerAdapter {

        Context context;
        ArrayList<String> photoUrls;
        LayoutInflater inflater;


        public ClubPhotoPagerAdapter(Context context, ArrayList<String> photoUrls) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.photoUrls = photoUrls;

        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // check is enough here.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.pager_item_club_photo, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageViewPager);
            // The branches are identical. Any density other than 1.5, 2 or 3 uses the last
            // branch.
            if(density==2){
                // When online, NO_CACHE makes Picasso skip the disk cache and fetch a fresh copy;
                // when offline, OFFLINE serves only what is cached. Each photo is scaled to the
                // full screen width by 250 pixels and then center-cropped, so it fills the page
                // without stretching.
                Picasso.with(currentActivity).load(photoUrls.get(position))
                        .networkPolicy(ConnectionChecker.isNetworkAvailable(currentActivity)?NetworkPolicy.NO_CACHE:NetworkPolicy.OFFLINE)
                        .placeholder(R.drawable.club_banner)
                        .resize(screenWidth,250)
                        .centerCrop().into(imageView);
            }else if(density==3) {
                Picasso.with(currentActivity).load(photoUrls.get(position))
                        .networkPolicy(ConnectionChecker.isNetworkAvailable(currentActivity)?NetworkPolicy.NO_CACHE:NetworkPolicy.OFFLINE)
                        .placeholder(R.drawable.club_banner)
                        .resize(screenWidth,250)
                        .centerCrop().into(imageView);
            }else if(density==1.5){
                Picasso.with(currentActivity).load(photoUrls.get(position))
                        .networkPolicy(ConnectionChecker.isNetworkAvailable(currentActivity)?NetworkPolicy.NO_CACHE:NetworkPolicy.OFFLINE)
                        .placeholder(R.drawable.club_banner)
                        .resize(screenWidth, 250)
                        .centerCrop().into(imageView);
            }else {
                Picasso.with(currentActivity).load(photoUrls.get(position))
                        .networkPolicy(ConnectionChecker.isNetworkAvailable(currentActivity)?NetworkPolicy.NO_CACHE:NetworkPolicy.OFFLINE)
                        .placeholder(R.drawable.club_banner)
                        .resize(screenWidth, 250)
                        .centerCrop().into(imageView);
            }
            // The pager expects the page to be added to the container before it is returned.
            container.addView(itemView);


            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
    /**
     * Loads the gallery in two steps. doInBackground calls CustoServer.joinClub with the company
     * id on a worker thread, and onPostExecute parses the reply and installs the pager adapter on
     * the UI thread. The expected reply looks like {"gallary":{"api_status":"1","Gallery":[{"Club
     * Images":"<url>"}]}}.
     */
    private class GalleryTask extends AsyncTask{

        protected String fetchGallery(String... pars) {
            String result = CustoServer.joinClub(pars[0]);
            return result;
        }
        protected void showGallery(String s){
            try {
                loadingDialog.dismiss();
                // A null reply, or the text "null", ends here with the pager left empty. The toast
                // appears only in debug builds.
                if(s == null || s.equals("null")){
                    if(HomeActivity.isDebug){
                        Toast.makeText(AppienceTieupActivity.this, "Try again later", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            }catch(Exception e){
                loadingDialog.dismiss();
                return;
            }
            ArrayList<String> galleryList = new ArrayList<String>();
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONObject clubGallery = jsonObject.getJSONObject("gallary");
                String gender = clubGallery.getString("api_status");
                // Status "1" collects each "Club Images" URL in array order. Status "0" shows a
                // toast, and any other status leaves the list empty. A bad element stops the loop
                // but keeps the URLs gathered so far.
                if(gender.equals("1")){
                    try {
                        JSONArray array = clubGallery.getJSONArray("Gallery");
                        for(int i=0;i<array.length();i++){
                            JSONObject photoJson = array.getJSONObject(i);
                            String url = photoJson.getString("Club Images");
                            galleryList.add(url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    if(gender.equals("0")){
                        Toast.makeText(AppienceTieupActivity.this,"No Gallery Found",Toast.LENGTH_LONG).show();
                    }
                }
            }catch(Exception e){
                // Text that is not JSON, or lacks the "gallary" object or its status, returns
                // before any adapter is set.
                e.printStackTrace();
                return;
            }

            // An empty list still gets an adapter, which yields zero pages. The indicator is bound
            // after setAdapter so it can count the pages.
            try {
                ClubPhotoPagerAdapter adapter = new ClubPhotoPagerAdapter(AppienceTieupActivity.this, galleryList);
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);
            }catch(Exception e){

            }
        }

        @Override
        protected Object doInBackground(Object[] pars) {
            // execute was given a String[], which Java passes as the varargs array itself, so this
            // cast succeeds.
            String pars1[] = (String[])pars;
            return fetchGallery(pars1);
        }

        @Override
        protected void onPostExecute(Object o) {
            String s = (String)o;
            showGallery(s);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog exists when showGallery
            // dismisses it. Outside taps do not close it.
            loadingDialog = CommonUtils.createProgressDialog(AppienceTieupActivity.this);
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }
    /**
     * Each time the screen comes back, for example after the edit page, the shared list is rebuilt
     * from preferences so it holds the stored data. Views filled earlier by setupViews are not
     * refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A copy is needed, because clearing the list would also empty a plain reference to it.
        ArrayList saved = new ArrayList(HomeActivity.warrantyStore.items);
        try {
            PreferenceHelper preferenceHelper = new PreferenceHelper(this);
            HomeActivity.warrantyStore.items.clear();
            UserSession.loadWarranties(preferenceHelper);
        }catch(Exception e){
            e.printStackTrace();
        }
        // loadWarranties drops its own errors, so a failed reload shows as a list that lost this
        // screen's product; the previous items are then put back.
        if(HomeActivity.warrantyStore.items.size() < position){
            HomeActivity.warrantyStore.items.clear();
            HomeActivity.warrantyStore.items.addAll(saved);
        }
    }
    /**
     * Opens the company's product page in TermConditionWebview. The URL is the stored "product"
     * base followed by the user id, "/" and the device model. Offline, the internet message is
     * shown instead, and any exception is dropped.
     */
    public void productRl(View view){
         String deviceName = "";
            try {
                // The device model goes into the URL. It stays "" if reading it fails.
                deviceName = Build.MODEL;
            }catch(Exception e){

            }

        try {
            String urlStart = dataStore.getCompanyField2(companyId, "product");
            if(ConnectionChecker.isNetworkAvailable(this)){
                Intent intent = new Intent(AppienceTieupActivity.this,TermConditionWebview.class);
                intent.putExtra("url",urlStart+UserSession.userId+"/"+deviceName);
                intent.putExtra("page","Products");
                startActivity(intent);
            }else{
                new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
            }
        }catch(Exception e){

        }
    }
    /**
     * Chooses one of three complaint routes. Company id "11" always opens CmiComplaintPage.
     * Otherwise, a stored complaint URL opens in the web view with "?userid=" and the user id
     * appended. Otherwise, the built-in complaint page opens with the company's id, name and logo.
     * No connectivity check is made.
     */
    public void CompRl(View view){
        String complaintPage = dataStore.getCompanyField2(companyId, "complaint_page_url");
        Intent intent1;
        if(companyId.equals("11")){
            intent1 = new Intent(AppienceTieupActivity.this, CmiComplaintPage.class);
        }else {
            // The stored field may come back as null, empty or the literal "null", and each of
            // these picks the built-in page.
            if (complaintPage != null && !complaintPage.equals("null") && !complaintPage.equals("")) {
                intent1 = new Intent(AppienceTieupActivity.this, TermConditionWebview.class);
                intent1.putExtra("url", complaintPage+"?userid="+UserSession.userId);
                intent1.putExtra("page", "Create Service Request");
            } else {
                intent1 = new Intent(AppienceTieupActivity.this, UserCompalinPage.class);
                intent1.putExtra("page", 1);
                intent1.putExtra("company_id", companyId);
                intent1.putExtra("company_name", companyName);
                intent1.putExtra("company_logo", logoUrl);
            }
        }
        startActivity(intent1);
    }
    /**
     * Builds the URL the same way as productRl, from the "faq" base. This code is not inside a try
     * block.
     */
    public void faqRl(View view){
        String deviceName = "";
        try {
            deviceName = Build.MODEL;
        }catch(Exception e){

        }

            String urlStart = dataStore.getCompanyField2(companyId, "faq");
            if(ConnectionChecker.isNetworkAvailable(this)){
                Intent intent = new Intent(AppienceTieupActivity.this,TermConditionWebview.class);
                intent.putExtra("url",urlStart+UserSession.userId+"/"+deviceName);
                intent.putExtra("page","FAQ");
                startActivity(intent);
            }else{
                new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
            }

    }
    /**
     * The service center URL is opened as stored, with no user id appended. A missing company id,
     * a blank field and a lookup failure all end in the same "No Service Center" toast.
     */
    public void serviceCenterRl(View view){
        if(ConnectionChecker.isNetworkAvailable(currentActivity)) {
            if(companyId!=null && !companyId.equals("null") && !companyId.equals("")) {
                try {
                    String serviceCenter = dataStore.getCompanyField2(companyId,"service_center");
                    if(serviceCenter!=null && !serviceCenter.equals("null") && !serviceCenter.equals("")) {
                        Intent intent = new Intent(this, TermConditionWebview.class);
                        intent.putExtra("url", serviceCenter);
                        intent.putExtra("page", "service_center");
                        startActivity(intent);
                    }else{
                        Toast.makeText(this,"No Service Center",Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    Toast.makeText(this,"No Service Center",Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(this,"No Service Center",Toast.LENGTH_LONG).show();
            }
        }else{
            new DialogHelper2(currentActivity).showMessageDialog(getResources().getString(R.string.internet_message));
        }
    }
    /**
     * Reads the "menual" base before checking the network, then builds the URL the same way as
     * productRl.
     */
    public void menualRl(View view){
            String urlStart = dataStore.getCompanyField2(companyId, "menual");
            if(ConnectionChecker.isNetworkAvailable(this)){
                String deviceName = "";
                try {
                    deviceName = Build.MODEL;
                }catch(Exception e){

                }

                Intent intent = new Intent(AppienceTieupActivity.this,TermConditionWebview.class);
                intent.putExtra("url",urlStart+UserSession.userId+"/"+deviceName);
                intent.putExtra("page","Manual");
                startActivity(intent);
            }else{
                new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
            }

    }

    /**
     * Same URL pattern as productRl, from the "contactus" base, with any exception dropped.
     */
    public void contactRl(View view){
        String deviceName = "";
        try {
            deviceName = Build.MODEL;
        }catch(Exception e){

        }

        try {
            String urlStart = dataStore.getCompanyField2(companyId,"contactus");
            if(ConnectionChecker.isNetworkAvailable(this)){
                Intent intent = new Intent(AppienceTieupActivity.this,TermConditionWebview.class);
                intent.putExtra("url",urlStart+UserSession.userId+"/"+deviceName);
                intent.putExtra("page","Contact Us");
                startActivity(intent);
            }else{
                new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
            }
        }catch(Exception e){

        }
    }
    /**
     * Stored notifications are counted by company name. If there are none, a message is shown. If
     * counting throws, NotificationActivity opens anyway with the name and the id.
     */
    public void dealRl(View view){
        try {
            if(dataStore.getNotifications(companyName).size()==0){
                new DialogHelper2(this).showMessageDialog("There is no notification");
            }else{
                Intent intent = new Intent(this,NotificationActivity.class);
                intent.putExtra("page",companyName);
                intent.putExtra("compId",companyId);
                startActivity(intent);
            }
        }catch(Exception e){
            e.printStackTrace();
            Intent intent = new Intent(this,NotificationActivity.class);
            intent.putExtra("page",companyName);
            intent.putExtra("compId",companyId);
            startActivity(intent);
        }
    }

    /**
     * Opens the feedback page with type "warranty". logoUrl is null when the logo lookup failed.
     */
    public void feedbackRl(View view){
        Intent intent = new Intent(AppienceTieupActivity.this,ClubFeedbackPage.class);
        intent.putExtra("id",companyId);
        intent.putExtra("logo",logoUrl);
        intent.putExtra("type","warranty");
        startActivity(intent);
    }
    /**
     * Online and with a known company id, this opens the rating dialog with both keys and the DAO.
     * Otherwise, it shows a toast or the internet message.
     */
    public void reveiwRl(View view){
        if(ConnectionChecker.isNetworkAvailable(AppienceTieupActivity.currentActivity)) {
            if(companyId!=null && !companyId.equals("")) {
                // companyCode is the warranty's id, companyId the company's.
                new DialogHelper2(this).showRatingDialog(companyCode, companyId, dataStore);
            }else{
                Toast.makeText(this,"Can not review the company",Toast.LENGTH_LONG).show();
            }
        }else{
            new DialogHelper2(currentActivity).showMessageDialog(getResources().getString(R.string.internet_message));
        }

    }
    /**
     * Hands on the same 1-based position with the "page" value "product_fragment". The shared list
     * is reloaded in onResume when the user comes back.
     */
    public void editRl(View view){
        Intent intent = new Intent(this,CreateWarranty.class);
        intent.putExtra("page","product_fragment");
        intent.putExtra("position",position);
        startActivity(intent);
    }
    /**
     * The transfer dialog gets the warranty key and the DAO from this screen.
     */
    public void tranceferRl(View view){
        CommonFunctions functions = new CommonFunctions();
        functions.showTransferDialog(companyCode,this,dataStore);
    }
    /**
     * Builds a share text from the entry, falling back from productName to modelName and from
     * companyName to userCompanyName when a value is null or empty. The local companyName hides
     * the field. productName starts as "", so the first check always reads it from the entry.
     */
    public void referFriend(View view){
        String productName = "";
        if(productName.equals("")){
            productName = HomeActivity.warrantyStore.items.get(position-1).productName;
        }
         if(productName== null || productName.equals("")) {
             productName = HomeActivity.warrantyStore.items.get(position-1).modelName;
        }
        String companyName = HomeActivity.warrantyStore.items.get(position-1).companyName;
        if(companyName == null || companyName.equals("")){
            companyName = HomeActivity.warrantyStore.items.get(position-1).userCompanyName;
        }
        // The text ends with a referral link built from AppConfig's prefix and host plus the user
        // id. The chooser lets the user pick which app sends it.
        String msg = "Hi, I am pleased to share this wonderful product "+productName +" of "+companyName +". You may want to check it out. Download Custo from "+ AppConfig.httpPrefix+AppConfig.baseHost+"companyadmin/api/refer.php?id="+UserSession.userId;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Custo - Your Friend Referred");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Your Code"));
    }
    /**
     * First step of the extension flow: the answer "0" asks the server for the message that
     * showConfirmDialog then shows.
     */
    public void extend(View view){
        new FetchDialogTask().execute(new String[]{String.valueOf(companyCode),"0"});
    }
    /**
     * Returns the whole days left until the purchase date plus the given number of months, as
     * text. For example, a purchase ten months ago with 12 months of cover ends about two months
     * ahead, giving a value near "61". It returns "" when that end date has passed or when the
     * start date fits neither format. A duration that is not a number throws NumberFormatException
     * from the first line.
     */
    public String daysRemaining(String start, String duration){
        String str = "";

        int month = Integer.parseInt(duration);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date strDate = null;
        try {
            // Dates in the second pattern, with a day, a short month name and a year, are parsed
            // with the fallback format.
            strDate = format.parse(start);
        } catch (Exception e) {
            try {
                SimpleDateFormat format2 = new SimpleDateFormat("dd-MMM-yyyy");
                strDate = format2.parse(start);
            }catch(Exception e1){
                e1.printStackTrace();
                return str;
            }

        }
        try {
            c.setTime(strDate);
            c.add(Calendar.MONTH, month);
            // Formatting with a date-only pattern and parsing again sets the end to midnight. The
            // difference below is therefore measured to the start of that last day.
            String dt_ = format.format(c.getTime());
            Date date = null;
            date = format.parse(dt_);
            Log.d("month",""+dt_);
            Date now = new Date();
            GregorianCalendar gcalendar = new GregorianCalendar();
            gcalendar.setTime(date);
            int nDay = gcalendar.get(Calendar.DAY_OF_YEAR);
            gcalendar.roll(Calendar.DAY_OF_YEAR, -30);
            if( gcalendar.get(Calendar.DAY_OF_YEAR) > nDay)
                //It means it is already cycle to the end of last year
                //so need to set year roll back
                gcalendar.roll(Calendar.YEAR, -30);
            long endDay = date.getTime();
            int beforeExpDay = gcalendar.get(Calendar.DAY_OF_MONTH);
            // TimeUnit conversion cuts off partial days, so 36 hours left gives "1". An exact zero
            // is also mapped to "1".
            long difference = endDay -now.getTime();
            if(difference < 0)
                str = "";
            else if(difference ==0)
                str = "1";
            else
                str = ""+ TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
        }catch(Exception e){
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Sends the user's "yes" for the warranty key and shows the server's reply in an action dialog
     * on WarrantyTabsActivity.activity. The progress dialog is built when the task is created,
     * using currentActivity, so the task must be created while that is set.
     */
    private class SubmitTask extends AsyncTask {

        private ProgressDialog progressDialog = new ProgressDialog(AppienceTieupActivity.currentActivity,
                ProgressDialog.THEME_HOLO_LIGHT);
        String companyId;

        protected String fetchResult(String... pars) {

            companyId = pars[0];
            String ansYesNo = pars[1];
            String result = CustoServer.extendWarranty(companyId, ansYesNo);
            return result;
        }

        protected void showResult(String s) {
            // If the progress dialog is not showing any more, the result is dropped with no
            // message.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();

            }else {
                return;
            }
            // An empty reply gives only a debug toast. Any other text is shown to the user.
            if (s.equals("")) {
                if (HomeActivity.isDebug) {
                    Toast.makeText(AppienceTieupActivity.currentActivity, "Try Again", Toast.LENGTH_LONG).show();
                }
            } else {
                new DialogHelper2(WarrantyTabsActivity.activity).showActionDialog(s,"1");
            }
        }

        @Override
        protected Object doInBackground(Object[] pars) {
            String pars1[] = (String[]) pars;
            return fetchResult(pars1);
        }

        @Override
        protected void onPostExecute(Object o) {
            String s = (String) o;
            showResult(s);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * First step of the extension flow. It sends the answer "0", and a non-empty reply becomes the
     * message of the confirm dialog.
     */
    private class FetchDialogTask extends AsyncTask{
        String companyId = "";
        private ProgressDialog progressDialog = new ProgressDialog(AppienceTieupActivity.currentActivity,
                ProgressDialog.THEME_HOLO_LIGHT);

        protected String fetchMessage(String... pars) {

            // Stored on the worker thread and read in showMessage on the UI thread. AsyncTask
            // makes doInBackground's writes visible to onPostExecute.
            companyId = pars[0];
            String ansYesNo = pars[1];
            String result = CustoServer.extendWarranty(companyId,ansYesNo);
            return result;
        }
        /**
         * Passes the stored key on, so SubmitTask later sends "yes" for the same warranty that
         * this request was about.
         */
        protected void showMessage(String s){
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }else{
                return;
            }
            if(s.equals("")){
                if(HomeActivity.isDebug) {
                    Toast.makeText(AppienceTieupActivity.currentActivity, "Try Again", Toast.LENGTH_LONG).show();
                }
            }else {
                showConfirmDialog(s, companyId);
            }
        }

        @Override
        protected Object doInBackground(Object[] pars) {
            String pars1[] = (String[])pars;
            return fetchMessage(pars1);
        }

        @Override
        protected void onPostExecute(Object o) {
            String s = (String)o;
            showMessage(s);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
