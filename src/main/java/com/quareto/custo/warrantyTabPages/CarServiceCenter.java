/*
 * Shows service centers as flag markers on a Google map and opens a follow-up screen when one is
 * tapped. onCreate reads position, page and comp_id from the intent, finds the views and calls
 * initMap. The map-ready callback stores googleMap, sets up the location layer, centers the camera
 * and calls the loader that page selects. Each loader posts a one-second delayed task that reads
 * centers through KeeperDao, titles the toolbar and adds markers whose tags join their fields with
 * "@@". The marker listener splits a tag in that same order and then opens CarActivity or
 * showCompanyDialog, which can lead to BookServiceCar.
 */
package com.quareto.custo.warrantyTabPages;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CarDealerModule.CarActivity;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.warrantyTabPages.items.ServiceCenter;
import com.quareto.keeper.database.KeeperDao;

import java.util.List;

/**
 * Map of service centers with two modes chosen by the "page" extra. In "car_list" mode it shows
 * centers that serve the car at "position" in HomeActivity.vehicleList. In any other mode it shows the
 * centers of company "comp_id".
 */
public class CarServiceCenter extends AppCompatActivity  implements  GoogleMap.OnMarkerClickListener{
    MapView mapView;
    GoogleMap googleMap;
    KeeperDao dbHelper;
    RelativeLayout bubbleLayout;
    TextView stickyText;
    /**
     * Index into HomeActivity.vehicleList of the car whose centers are shown; used only in
     * car_list mode.
     */
    int position=0;
    /**
     * Selects both the marker loader and the tag layout the click listener expects.
     */
    String page="";
    PreferenceHelper prefs;
    /**
     * Company whose centers are shown outside car_list mode; the dialog's booking action also
     * reads it.
     */
    String companyId="";

    /**
     * All map setup happens inside the async callback, so googleMap stays null until onMapReady
     * runs. Everything that touches the map, the loaders included, is started from there.
     */
    public void initMap(){
        try {
            // An initialization failure is only logged; getMapAsync is still called.
            MapsInitializer.initialize(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gMap) {
                googleMap=gMap;
                googleMap.setOnMarkerClickListener(CarServiceCenter.this);
                // Google Maps throws SecurityException here unless location permission has been
                // granted, so the permission is asked for instead and the layer shows once it is
                // granted.
                if (ContextCompat.checkSelfPermission(CarServiceCenter.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                } else {
                    ActivityCompat.requestPermissions(CarServiceCenter.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 99);
                }
                // The camera animates to this fixed point at zoom 10 before any marker exists and
                // does not later move to the loaded markers.
                LatLng latLng=new LatLng(28.644800, 77.216721);
                gMap.getUiSettings().setCompassEnabled(true);
                gMap.getUiSettings().setZoomControlsEnabled(true);
                gMap.getUiSettings().setMapToolbarEnabled(true);
                gMap.getUiSettings().setTiltGesturesEnabled(true);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(
                        latLng).zoom(10).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // The loaders are called only after googleMap has been assigned, because their
                // delayed tasks add markers to it.
                if(page.equals("car_list")){
                    loadCarServiceMarkers();
                }else{
                    loadCompanyMarkers();
                }

                // Replaces the activity listener set above, since a map keeps only one marker
                // click listener. Returning true consumes the tap, so the default info window and
                // camera move do not happen.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Tag fields are joined with "@@"; their layout depends on the page mode
                        String data=marker.getTag().toString();
                        String[] array = data.split("@@");
                        if(page.equals("car_list")){
                            // car_list tags hold service center id, company name and company id.
                            // For example "12@@X@@7" gives service_center 12, company_name "X" and
                            // company_id "7", while car_server_id comes from the car this screen
                            // was opened for.
                            String company_id=array[2];
                            Intent i=new Intent(CarServiceCenter.this, CarActivity.class);
                            i.putExtra("company_id",company_id);
                            i.putExtra("company_name",array[1]);
                            i.putExtra("service_center",Integer.parseInt(array[0]));
                            i.putExtra("car_server_id",HomeActivity.vehicleList.get(position).serverId);
                            startActivity(i);
                        }else{
                            String phone=array[0];
                            String email=array[1];
                            String website=array[2];
                            String companyName=array[3];
                            String serviceCenterId=array[4];
                            // The activity's companyId is passed instead of a per-marker value; in
                            // this mode every marker was loaded for that company.
                            showCompanyDialog(phone,email,website,companyName,companyId,serviceCenterId);
                        }
                        return true;
                    }
                });

            }
        });
    }

    /**
     * phone and email are final because the click listeners below capture them. The companyId
     * parameter is used only for the logo lookup, while the booking action reads the activity
     * field.
     */
    public void showCompanyDialog(final String phone,final String email,String website,String companyName,String companyId,String serviceCenterId){
        final Dialog dialog=new Dialog(CarServiceCenter.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yuho_info_dialog);
        dialog.setCanceledOnTouchOutside(true);
        final RelativeLayout cancelLayout=(RelativeLayout) dialog.findViewById(R.id.cancel);
        final TextView mobile=(TextView) dialog.findViewById(R.id.mobile);
        final TextView mail=(TextView) dialog.findViewById(R.id.email);
        final TextView web=(TextView) dialog.findViewById(R.id.website);
        final TextView compName=(TextView) dialog.findViewById(R.id.compNmae);
        final ImageView cross=(ImageView) dialog.findViewById(R.id.cross);
        final ImageView logo=(ImageView) dialog.findViewById(R.id.copanyLogo);
        final ImageView flag=(ImageView) dialog.findViewById(R.id.flag);
        cancelLayout.setVisibility(View.VISIBLE);
        compName.setText(companyName);
        mobile.setText(phone);
        // An empty email or website is displayed as "NA"; the mail listener still uses the
        // original email value.
        if(email.equals("")){
            mail.setText("NA");
        }else {
            mail.setText(email);
        }
        if(website.equals("")){
            web.setText("NA");
        }else{
            web.setText(website.replaceAll("/\r/\n"," "));
        }
        final String type="2";
        // The logo URL comes from HomeActivity's static dbHelper with type "2" and is reused as
        // the comp_logo extra when booking.
        final String logoUrl=HomeActivity.dbHelper.getCompanyLogo(companyId,type);
        flag.setBackgroundResource(R.drawable.car_flag);
        // Picasso loads the logo asynchronously, scales it to fill 200 by 100 pixels and crops
        // whatever overflows.
        Picasso
                .with(CarServiceCenter.this)
                .load(logoUrl)
                .resize(200,100)
                .centerCrop()
                .into(logo);

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The field holds '@'-separated values, and slot 1 is the required car type.
                    // Booking uses the first car in vehicleList whose carType matches. A missing
                    // field, a short array or a non-numeric center id lands in the catch and shows
                    // the generic prompt.
                    String carFieldData = dbHelper.getServiceCenterField(CarServiceCenter.this.companyId,"carType_roadassi");
                    String[] array = carFieldData.split("@");
                    boolean found = false;
                    String carServerId="";
                    // carServerId is overwritten on every pass, so it holds the matched car's id
                    // only when found is true. With cars of types SUV and Sedan and a required
                    // type of Sedan, the loop stops at index 1 and the second car is booked.
                    for (int i=0;i < HomeActivity.vehicleList.size(); i++) {
                        String car_type = HomeActivity.vehicleList.get(i).carType;
                        carServerId = HomeActivity.vehicleList.get(i).serverId;
                        if (car_type.equals(array[1])) {
                            found=true;
                            break;
                        }
                    }
                    if(found){
                        Intent i=new Intent(CarServiceCenter.this, BookServiceCar.class);
                        i.putExtra("service_center",Integer.valueOf(serviceCenterId));
                        i.putExtra("comp_logo",logoUrl);
                        i.putExtra("company_id",CarServiceCenter.this.companyId);
                        i.putExtra("car_server_id",carServerId);
                        // The dialog is dismissed before the booking screen starts, so it is gone
                        // when the user returns.
                        dialog.dismiss();
                        startActivity(i);
                    }else{
                        new DialogHelper2(CarServiceCenter.this).showOptionDialog("Please first add your "+array[1]+" from Vehicle menu. After adding vehicle, you will be able to send car service request.","create_car","1","1","OK","CREATE CAR");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new DialogHelper2(CarServiceCenter.this).showOptionDialog("Please first add your Vehicle from Vehicle menu. After adding vehicle, you will be able to send car service request.","create_car","1","1","OK","CREATE CAR");
                }
            }
        });

        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and needs no
                    // call permission; if no app handles it, the exception is caught and logged.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                            "tel:" + phone));
                    startActivity(dialIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The
                    // subject is prefilled with the text "Subject" and the body is left empty.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto",email, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The Handler is created on the main thread, since this is called from onMapReady. The task
     * therefore runs there a second later and can touch the toolbar, views and map.
     */
    public void loadCarServiceMarkers(){
        try{
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // position must be a valid index into vehicleList. It defaults to 0 when the extra
                    // is absent.
                    String carType=HomeActivity.vehicleList.get(position).carType;
                    List<ServiceCenter> list;
                    // Centers are looked up by the car's type, so every stored center serving that
                    // type gets a marker, whatever its company.
                    list=dbHelper.loadServiceCentersByCarType(carType);
                    getSupportActionBar().setTitle(carType+" Service Center");
                    stickyText.setText("Here, you will see all service centers who can service your "+carType+" car.");
                    bubbleLayout.setVisibility(View.VISIBLE);
                    try{
                        for(int i=0;i<list.size();i++){
                            String serviceCenterId=list.get(i).id;
                            String lat=list.get(i).latitude;
                            String lng=list.get(i).longitude;
                            String companyId=list.get(i).companyId;
                            try {
                                // The company name placed in the tag is the text before the first
                                // '@' of the company's "name_type" field.
                                String companyFieldData=dbHelper.getCompanyField(companyId,"name_type");
                                String[] array=companyFieldData.split("@");
                                // A center with an empty latitude or longitude gets no marker. A
                                // non-numeric coordinate or a failing company lookup throws inside
                                // this per-center try and skips only that center.
                                if(!lat.equals("") && !lng.equals("")){
                                    LatLng pos=new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
                                    MarkerOptions marker=new MarkerOptions();
                                    marker.position(pos);
                                    // Anchor 0.5, 1.0 puts the bottom center of the flag icon on
                                    // the coordinate.
                                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_flag)).anchor(0.5f,1.0f);
                                    // Tag: service center id @@ company name @@ company id
                                    googleMap.addMarker(marker).setTag(serviceCenterId+"@@"+array[0]+"@@"+companyId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }, 1000);
        }catch (Exception e){

        }

    }

    /**
     * Uses the same delayed main-thread task as loadCarServiceMarkers. The centers come from the
     * company's stored JSON, parsed by CommonFunctions.parseServiceCenters, and the toolbar title
     * uses the company's "name" field.
     */
    public void loadCompanyMarkers(){
        try{
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<ServiceCenter> list;
                    String json=dbHelper.getServiceCenterJson(companyId);
                    String companyName=dbHelper.getCompanyField2(companyId,"name");
                    getSupportActionBar().setTitle(companyName+" Service Center");
                    list=CommonFunctions.parseServiceCenters(json);
                    for(ServiceCenter c : list){
                        String lat=c.latitude;
                        String lng=c.longitude;
                        // As in car_list mode, a center with an empty coordinate gets no marker.
                        if(!lat.equals("") && !lng.equals("")){
                            LatLng pos=new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
                            MarkerOptions marker=new MarkerOptions();
                            marker.position(pos);
                            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_flag)).anchor(0.5f,1.0f);
                            // Tag: phone @@ email @@ address (shown as website) @@ name @@ service center id
                            googleMap.addMarker(marker).setTag(c.phone+"@@"+c.email+"@@"+c.address+"@@"+c.name+"@@"+c.id);
                        }
                    }
                }
            }, 1000);
        }catch (Exception e){

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_service_center);
        prefs=new PreferenceHelper(this);
        dbHelper = new KeeperDao(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Service Center");
        // Extras are read before initMap so that the map-ready callback, and the loaders it calls,
        // see the right mode, car and company.
        position=getIntent().getIntExtra("position",0);
        page=getIntent().getStringExtra("page");
        companyId=getIntent().getStringExtra("comp_id");
        // Views are found before initMap because the delayed loaders write to the toolbar,
        // stickyText and bubbleLayout.
        mapView = (MapView) findViewById(R.id.mapView1);
        stickyText = (TextView) findViewById(R.id.stickyText);
        bubbleLayout = (RelativeLayout) findViewById(R.id.bublle);
        // MapView requires its host's lifecycle calls forwarded to it. onCreate and onResume are
        // forwarded here before the map is requested; the overrides below forward the rest.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before the activity's own pause and destroy run, the
        // reverse of the resume order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 99 matches the request code used in onMapReady. The request is made only there, after
        // googleMap is assigned, so googleMap is already set when this runs.
        if (requestCode == 99 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }
}
