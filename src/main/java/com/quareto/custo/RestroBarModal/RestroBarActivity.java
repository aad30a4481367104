/*
 * Shows a company's photo gallery as swipeable pages with a dot indicator. onCreate measures the
 * screen and sets up the toolbar, then loadCompanyData reads the company from the launching intent
 * and, when online, starts GalleryTask; offline it only shows a message dialog. GalleryTask shows
 * a progress dialog while CustoServer.joinClub runs off the main thread, then parseGallery reads
 * image URLs from the JSON reply and binds them to pager through PhotoPagerAdapter. progressDialog
 * and galleryTask are shared between the task and onDestroy, which cancels the one and closes the
 * other.
 */
package com.quareto.custo.RestroBarModal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valratix.ui.CommonUtils;
import me.relex.circleindicator.CircleIndicator;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.R;
import com.quareto.custo.internetconeection.ConnectionChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestroBarActivity extends AppCompatActivity {

    /**
     * Compared against 1.5, 2 and 3 when each page loads; stays 0 until onCreate sets it.
     */
    float screenDensity = 0;
    private Activity activity;
    private String companyId = "", companyLogo = "", companyName = "", subId = "";
    /**
     * Target width in pixels of every gallery image.
     */
    int screenWidth = 0;
    ViewPager pager;
    CircleIndicator indicator;
    Dialog progressDialog;
    ArrayList<String> imageUrls = new ArrayList<>();
    private GalleryTask galleryTask;

    /**
     * Must run after setSupportActionBar and after pager is found, because it sets the toolbar
     * title and the task it starts fills pager. An intent extra that is missing comes back as
     * null.
     */
    public void loadCompanyData() {
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        companyId = getIntent().getStringExtra("company_id");
        companyLogo = getIntent().getStringExtra("company_logo");
        companyName = getIntent().getStringExtra("company_name");
        getSupportActionBar().setTitle(companyName);
        subId = getIntent().getStringExtra("sub_id");

        if (ConnectionChecker.isConnected(RestroBarActivity.this)) {
            galleryTask = new GalleryTask();
            // The single element becomes params in doInBackground, and requestGallery reads it as
            // params[0].
            galleryTask.execute(new String[]{companyId});
        } else {
            DialogHelper2 di = new DialogHelper2(RestroBarActivity.this);
            di.showMessageDialog(getResources().getString(R.string.internet_message));
        }
    }

    @Override
    protected void onDestroy() {
        // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so parseGallery
        // does not run against a closed screen.
        if (galleryTask != null) {
            galleryTask.cancel(true);
        }
        // The dialog is null when the task never started, for example when offline.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restro_bar_layout);
        activity = this;
        screenDensity = CommonFunctions.getScreenDensity(activity);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Taps on this up arrow arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Assigned before loadCompanyData because parseGallery later sets the adapter on it.
        pager = (ViewPager) findViewById(R.id.pager);
        loadCompanyData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Nothing is inflated, so the options menu has no items.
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

    /**
     * One page per URL; it reads screenDensity, screenWidth and activity from the enclosing
     * activity.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<String> imageUrls;

        public PhotoPagerAdapter(Context context, ArrayList<String> imageUrls) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.imageUrls = imageUrls;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The root of pager_item_club_photo must be a LinearLayout, since this cast and the
            // one in destroyItem both rely on it.
            return arg0 == ((LinearLayout) arg1);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.pager_item_club_photo, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageViewPager);
            // Every density starts an image load, all with the same settings.
            if (screenDensity == 2) {
                // Online, NO_CACHE skips the disk cache and fetches from the network; offline,
                // OFFLINE reads only the disk cache. The placeholder shows until the image
                // arrives, which is then resized to screenWidth by 250 pixels and center-cropped
                // to fill that box.
                Picasso.with(activity).load(imageUrls.get(position)).networkPolicy(ConnectionChecker.isConnected(activity) ? NetworkPolicy.NO_CACHE : NetworkPolicy.OFFLINE, new NetworkPolicy[0]).placeholder(R.drawable.club_banner).resize(screenWidth, 250).centerCrop().into(imageView);
            } else if (screenDensity == 3) {
                Picasso.with(activity).load(imageUrls.get(position)).networkPolicy(ConnectionChecker.isConnected(activity) ? NetworkPolicy.NO_CACHE : NetworkPolicy.OFFLINE, new NetworkPolicy[0]).placeholder(R.drawable.club_banner).resize(screenWidth, 250).centerCrop().into(imageView);
            } else if (screenDensity == 1.5) {
                Picasso.with(activity).load(imageUrls.get(position)).networkPolicy(ConnectionChecker.isConnected(activity) ? NetworkPolicy.NO_CACHE : NetworkPolicy.OFFLINE, new NetworkPolicy[0]).placeholder(R.drawable.club_banner).resize(screenWidth, 250).centerCrop().into(imageView);
            } else {
                Picasso.with(activity).load(imageUrls.get(position)).networkPolicy(ConnectionChecker.isConnected(activity) ? NetworkPolicy.NO_CACHE : NetworkPolicy.OFFLINE, new NetworkPolicy[0]).placeholder(R.drawable.club_banner).resize(screenWidth, 250).centerCrop().into(imageView);
            }
            // The view must be added to the container here; the returned view is also the key that
            // isViewFromObject compares.
            container.addView(itemView);


            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);

        }
    }

    /**
     * Raw AsyncTask, so parameters and result are plain Objects and doInBackground and
     * onPostExecute cast them.
     */
    private class GalleryTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Created on the main thread before the request starts.
            progressDialog = CommonUtils.createProgressDialog((Context) RestroBarActivity.this);
            progressDialog.show();
            // Outside touches cannot close the dialog. parseGallery dismisses it on every path,
            // and onDestroy if the screen closes first.
            progressDialog.setCanceledOnTouchOutside(false);
        }

        protected String requestGallery(String... params) {
            String result = CustoServer.joinClub(params[0]);
            return result;
        }

        protected void parseGallery(String result) {
            try {
                // Closed first, so it is closed on every branch; the outer catch closes it again
                // if anything here throws.
                progressDialog.dismiss();
                // A null or literal "null" reply shows a toast only in debug builds and leaves
                // pager without an adapter.
                if (result == null || result.equals("null")) {
                    if (HomeActivity.isDebug)
                        Toast.makeText(RestroBarActivity.this, "Try again later", Toast.LENGTH_LONG).show();

                } else {
                    ArrayList<String> urls = new ArrayList<String>();
                    try {
                        JSONObject outerObject = new JSONObject(result);
                        JSONObject outerObject1 = outerObject.getJSONObject("gallary");
                        String api_status = outerObject1.getString("api_status");

                        // For {"gallary":{"api_status":"1","Gallery":[{"Club Images":"a"},{"Club
                        // Images":"b"}]}} urls becomes [a, b] and the pager shows two pages.
                        if (api_status.equals("1")) {
                            try {
                                JSONArray list = outerObject1.getJSONArray("Gallery");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject o = list.getJSONObject(i);
                                    urls.add(o.getString("Club Images"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (api_status.equals("0")) {
                            Toast.makeText(RestroBarActivity.this, "No Gallery Found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        PhotoPagerAdapter adapter = new PhotoPagerAdapter(RestroBarActivity.this, urls);
                        pager.setAdapter(adapter);
                        // The indicator reads its dot count from the adapter, so it is attached
                        // only after setAdapter.
                        indicator.setViewPager(pager);
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        }

        protected Object doInBackground(Object[] params) {
            // Runs on a background thread; the String array from execute arrives here as Object[].
            return requestGallery((String[]) params);
        }

        protected void onPostExecute(Object result) {
            // Runs on the main thread, so parseGallery may touch views and the dialog.
            parseGallery((String) result);
        }
    }

}
