/*
 * Shows a company's AMC screen. onCreate sets up the toolbar and calls setupViews, which reads the
 * company fields from the launching intent, titles the action bar, loads the logo with Picasso and
 * starts GalleryLoader. GalleryLoader fetches the gallery off the main thread, fills galleryImages
 * with image URLs and attaches a GalleryPagerAdapter to the ViewPager. Layout click handlers open
 * a rating dialog, a complaint page or a web view, each built from the company id read in
 * setupViews.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.valratix.ui.CommonUtils;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmcActivity extends AppCompatActivity {


    ViewPager pager;
    private Activity activity;
    ImageView logo;

    Dialog progressDialog;
    KeeperDao keeper=new KeeperDao();

    /**
     * Screen density read in setupViews, on which the pager adapter branches.
     */
    float density=0;
    PreferenceHelper helper;

    /**
     * Image URLs collected from the gallery response. The adapter holds this same list, so its
     * page count follows it.
     */
    ArrayList<String> galleryImages=new ArrayList<String>();
    /**
     * Width in pixels, used as the resize width for every gallery page.
     */
    int screenWidth=0;

    private String companyId;
    private String companyName;
    private String companyLogo;
    private String  amcProduct;
    private String subId;

    public void setupViews() {

        pager= (ViewPager) findViewById(R.id.pager);
        logo= (ImageView) findViewById(R.id.logo);

        //get density and screen size
        density= CommonFunctions.getScreenDensity(activity);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        screenWidth = dm.widthPixels;

        companyId = getIntent().getStringExtra("company_id");
        companyLogo = getIntent().getStringExtra("company_logo");
        companyName = getIntent().getStringExtra("company_name");
        subId = getIntent().getStringExtra("sub_id");
        amcProduct = getIntent().getStringExtra("amc_product");

        getSupportActionBar().setTitle(companyName);

        GalleryLoader galleryLoader=new GalleryLoader();
        galleryLoader.execute(companyId);

        //set logo

        float devicePixelDentity=CommonFunctions.getScreenDensity(AmcActivity.this);

        // The logo is loaded only when the extra is present and is neither empty nor the text
        // "null".
        if(companyLogo != null && !companyLogo.equals("null") && !companyLogo.equals("") && !companyLogo.isEmpty()) {

            if (!companyLogo.contains("http")) {
                companyLogo = "http://" + companyLogo;
            }

            // Each exact density value passes its own number pair: 2.0 and 0 use 200,80, 1.5 uses
            // 180,100, 3.0 uses 220,120. Any other density, e.g. 1.0 or 4.0, uses 200,80.
            if (devicePixelDentity == 2.0) {
                RequestCreator request=Picasso.with(activity)
                        .load(companyLogo)
                        .resize(200, 80);
                request.centerCrop().into(logo);
            }
            else if (devicePixelDentity == 1.5) {
                RequestCreator request=Picasso.with(activity)
                        .load(companyLogo)
                        .resize(180, 100);
                request.centerCrop().into(logo);
            }
            else if (devicePixelDentity == 3.0) {
                RequestCreator request=Picasso.with(activity)
                        .load(companyLogo)
                        .resize(220, 120);
                request.centerCrop().into(logo);
            }
            else {
                RequestCreator request=Picasso.with(activity)
                        .load(companyLogo)
                        .resize(200, 80);
                request.centerCrop().into(logo);
            }

        }

    }



    private class GalleryLoader extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            // The dialog can't be dismissed by an outside tap, so it stays until parseGallery
            // dismisses it.
            progressDialog= CommonUtils.createProgressDialog(AmcActivity.this);
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread, where params[0] is the company id passed to execute in
            // setupViews.
            return requestGallery(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, which parseGallery needs for the dialog, the
            // toasts and the pager.
            parseGallery(result);
        }

        protected String requestGallery(String... params) {

            String res = CustoServer.joinClub(params[0]);
            return res;

        }
        protected void  parseGallery(String res1) {
            try {
                // The dialog is dismissed first so it closes on every outcome, and the outer catch
                // dismisses it again if anything throws.
                progressDialog.dismiss();
                // A null response or the literal text "null" counts as a failure, and the retry
                // toast then shows only when HomeActivity.isDebug is set.
                if (res1!=null && !res1.equals("null")) {


                    try{
                        JSONObject companyObject = new JSONObject(res1);
                        JSONObject projectsObj = null;
                        // Expected shape: an object under "gallary" holding api_status and, when
                        // api_status is "1", a "Gallery" array whose entries each carry a "Club
                        // Images" URL.
                        projectsObj = companyObject.getJSONObject("gallary");

                        String api_status=projectsObj.getString("api_status");
                        if(api_status.equals("1")){

                            try {
                                JSONArray projectsArr = projectsObj.getJSONArray("Gallery");
                                // Entries are appended to galleryImages, and a malformed entry
                                // throws out of the loop, so the adapter is then never set.
                                for(int i=0;i<projectsArr.length();i++){

                                    JSONObject projectObj = projectsArr.getJSONObject(i);
                                    String image=projectObj.getString("Club Images");
                                    galleryImages.add(image);
                                }

                                GalleryPagerAdapter madapter=new GalleryPagerAdapter(AmcActivity.this,galleryImages);
                                pager.setAdapter(madapter);
                            }catch (JSONException js){
                                js.printStackTrace();

                            }
                        }
                        else if(api_status.equals("0")){
                            Toast.makeText(AmcActivity.this, "No Gallery Found", Toast.LENGTH_LONG).show();
                        }


                    }catch (Exception ex){
                        ex.printStackTrace();

                    }
                }

                else {
                    if(HomeActivity.isDebug) {
                        Toast.makeText(AmcActivity.this, "Try again later", Toast.LENGTH_LONG).show();
                    }
                }

            }catch (Exception ex){
                progressDialog.dismiss();

            }

        }
    }


    /**
     * Pages are inflated from pager_item_club_photo, and isViewFromObject and destroyItem cast the
     * page object to LinearLayout, so that layout's root must be a LinearLayout.
     */
    class GalleryPagerAdapter extends PagerAdapter {
        LayoutInflater inflater;
        Context context;
        ArrayList<String> images;

        public GalleryPagerAdapter(Context context,ArrayList<String> images){
            this.context=context;
            inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == (LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false, then added to the container by hand and returned
            // as the page key.
            View v = inflater.inflate(R.layout.pager_item_club_photo, container,false);
            ImageView picture  = (ImageView) v.findViewById(R.id.imageViewPager);
            ProgressBar progressBar= (ProgressBar) v.findViewById(R.id.pbCustomDialog1);

            // Every branch passes screenWidth,200 with centerCrop(); densities
            // other than 2.0, 3.0 and 1.5 take the last branch.
            if(density==2.0){
                RequestCreator request=Picasso.with(activity)
                        .load(images.get(position))

                        .resize(screenWidth, 200);
                request.centerCrop().into(picture);

            }
            else if(density==3.0){
                RequestCreator request=Picasso.with(activity)
                        .load(images.get(position))
                        .resize(screenWidth, 200);

                request.centerCrop().into(picture);
            }

            else if(density==1.5){
                RequestCreator request=Picasso.with(activity)
                        .load(images.get(position))
                        .resize(screenWidth, 200);
                request.centerCrop().into(picture);
            }else{
                RequestCreator request=Picasso.with(activity)
                        .load(images.get(position))
                        .resize(screenWidth, 200);
                request.centerCrop().into(picture);
            }


            container.addView(v);
            return v;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned for this page.
            container.removeView((LinearLayout)object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amc_layout);
        helper=new PreferenceHelper(this);
        // activity must be set before setupViews, which passes it to getScreenDensity and Picasso.
        activity=this;


        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setupViews();
    }


    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_amc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            case R.id.tc:
                Intent i=new Intent(this,TermConditionWebview.class);
                // The terms URL is a string resource with the company id appended.
                i.putExtra("url",getResources().getString(R.string.subscrip_term_cond)+companyId);
                startActivity(i);
                break;

        }

        // The terms case breaks out and still reaches the superclass, while home returns true and
        // skips it.
        return super.onOptionsItemSelected(item);

    }

    public void rateUs(View v){

        DialogHelper2 helper2=new DialogHelper2(AmcActivity.this);
        // Passes the sub_id and company_id extras and this activity's KeeperDao to the dialog
        // helper.
        helper2.showRatingDialog(subId,companyId,keeper);

    }

    public void srRL(View v){
        Intent i=new Intent(this,UserCompalinPage.class);
        // Here "page" is an int, unlike the String "page" extra sent in vhRl.
        i.putExtra("page",1);
        i.putExtra("company_id",companyId);
        i.putExtra("company_name",companyName);
        i.putExtra("company_logo",companyLogo);
        i.putExtra("amc_product",amcProduct);
        startActivity(i);
    }

    public void vhRl(View v){
        // The URL is httpPrefix + amcVisitUrl + company id + "/" + UserSession.userId, e.g.
        // company 12 and user 5 end in "12/5".
        String url= AppConfig.httpPrefix+AppConfig.amcVisitUrl+companyId+"/"+ UserSession.userId;
        Intent i=new Intent(this,TermConditionWebview.class);
        i.putExtra("url",url);
        i.putExtra("page","amcactivity");
        startActivity(i);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
