/*
 * Shows a map centred on the device position with company markers, and turns a tap on a company
 * marker into either an info dialog or a screen that fits the company's type code. onCreateView
 * inflates the page, forwards the MapView lifecycle, and builds the map in an async callback that
 * installs the marker click handler. Search, earn, complaint, map-setting and verify views each
 * start a screen, a browser or a dialog. Both dialog builders fill contact fields with "NA" when
 * they are empty and read the company logo through HomeActivity.dbHelper. The onResume, onPause,
 * onDestroyView and onLowMemory methods keep forwarding lifecycle events to the MapView.
 */
package com.quareto.custo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quareto.custo.CarDealerModule.CarActivity;
import com.quareto.custo.RestroBarModal.RestroBarActivity;
import com.quareto.custo.RwaModule.RwaActivity;
import com.quareto.custo.model.ClubItem;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The fragment's own onMarkerClick is registered first in onMapReady, but the listener set later
 * in that callback replaces it, because a map holds one marker click listener at a time.
 */
public class HomeFragmentPage extends Fragment implements GoogleMap.OnMarkerClickListener
{
	/**
	 * These statics are reassigned on every onCreateView, so they always refer to the views of the
	 * most recently inflated page and to the last map delivered by getMapAsync.
	 */
	public static GoogleMap googleMap;
	public static CardView clubCard, subCard;
	public static TextView verifyText;
	public static Button verifyButton;
	public static RelativeLayout applianceLayout;
	public static TextView clubRwaCount, subCount, vehicleCount, applianceCount;

	
	/**
	 * The MapView is not a fragment, so it only gets lifecycle events through the forwarding calls
	 * in this class.
	 */
	MapView mapView;
	ImageView mapSettingIcon, searchIcon;
	RelativeLayout earnLayout, complaintLayout;
	EditText searchInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.home_page, null);

		searchIcon = (ImageView) v.findViewById(R.id.search);
		searchInput = (EditText) v.findViewById(R.id.modalValue1);

		verifyButton = (Button) v.findViewById(R.id.varifyButton1);
		applianceLayout = (RelativeLayout) v.findViewById(R.id.appliance);
		verifyText = (TextView) v.findViewById(R.id.verifyText1);

		clubRwaCount = (TextView) v.findViewById(R.id.clubRwaCount); 
		applianceCount = (TextView) v.findViewById(R.id.appliencesCount); 
		vehicleCount = (TextView) v.findViewById(R.id.vehicleCount);  
		subCount = (TextView) v.findViewById(R.id.subCount);

		earnLayout = (RelativeLayout) v.findViewById(R.id.earnRl);
		complaintLayout = (RelativeLayout) v.findViewById(R.id.complaintRl);

		mapView = (MapView) v.findViewById(R.id.mapView);
		mapSettingIcon = (ImageView) v.findViewById(R.id.mapSetting);

		clubCard = (CardView) v.findViewById(R.id.clubCard);
		subCard = (CardView) v.findViewById(R.id.subCard);

		// MapView needs its lifecycle calls forwarded. onCreate must run before getMapAsync.
		// onResume is called at once so the map draws without waiting for the fragment's onResume,
		// which also forwards to it.
		mapView.onCreate(savedInstanceState);

		mapView.onResume();

		try
		{
			// BitmapDescriptorFactory, used for the user marker icon below, needs the maps library
			// initialized; a failure is only printed, and setup goes on.
			MapsInitializer.initialize(HomeActivity.activity.getApplicationContext());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		mapView.getMapAsync(new OnMapReadyCallback() 
		{
	           @Override
	           public void onMapReady(GoogleMap googleMap1) 
	           {
	               // The map is stored in the static field so that code outside this callback can
	               // reach the ready map.
	               googleMap = googleMap1;
	               // This listener is temporary: the setOnMarkerClickListener call after the
	               // company markers are added replaces it.
	               googleMap.setOnMarkerClickListener(HomeFragmentPage.this);

	       		LatLng latLng2 = null;

	       		try
	       		{
	       			// The fixed coordinate in the catch block is used only when building the
	       			// tracker or reading it throws; values the tracker returns without throwing,
	       			// including zeros, are used as they are.
	       			GpsTracker gps2 = new GpsTracker(HomeActivity.context);
	       			double latitude2 = gps2.getLatitude();
	       			double longitude2 = gps2.getLongitude();
	       			Log.e("", "");
	       			latLng2 = new LatLng(latitude2, longitude2);
	       		} 
	       		catch (Exception e2) 
	       		{
	       			latLng2 = new LatLng(28.644800, 77.216721);
	       			e2.printStackTrace();
	       		}

	       		LatLng latLng = latLng2;
	       		googleMap.getUiSettings().setCompassEnabled(true);
	       		googleMap.getUiSettings().setZoomControlsEnabled(true);
	       		googleMap.getUiSettings().setMapToolbarEnabled(true);
	       		googleMap.getUiSettings().setTiltGesturesEnabled(true);

	       		// The camera animates to zoom level 12 centred on the chosen point rather than
	       		// jumping there.
	       		CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(12).build();
	       		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

	       		// create marker
	       		MarkerOptions marker = new MarkerOptions();
	       		marker.position(latLng);

	        		// The user's marker gets no tag, so tapping it makes getTag().toString() throw
	        		// in the click handler below; the outer catch absorbs that, and nothing opens.
	        		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.man_flag));
		

	       		// adding marker
	       		googleMap.addMarker(marker);
	       		HomeActivity.addCompanyMarkers(googleMap);
	       		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
	       		{
	       			@Override
	       			public boolean onMarkerClick(Marker marker) 
	       			{
	       				// Marker tag: company id@@type code@@company code@@terms url@@company name@@service center@@car server id@@center info JSON@@website
	       				try
	       				{
	       					// String.split drops trailing empty fields, so a tag ending in an
	       					// empty website yields 8 parts and leaves website at its empty
	       					// default. Example: "42@@1@@C7@@@@Shop@@0@@s1@@{}" gives abc[1]="1"
	       					// and abc[3]="", which the type 1 branch sends to the complaint page.
	       					String abc[] = marker.getTag().toString().split("@@");

	       					String company_id = "", typeCode = "", company_name = "", car_service_center = "", car_server_id = "";
	       					String mobile = "", email = "", address = "", website = "", displayName = "";
	       					try
	       					{
	       						// If the tag has fewer than 8 parts, the index error jumps to the
	       						// catch below, and every field not yet assigned keeps its empty
	       						// default.
	       						company_id = abc[0];
	       						typeCode = abc[1];
	       						String company_code = abc[2];
	       						String terms_condition_url = abc[3];
	       						company_name = abc[4];
	       						car_service_center = abc[5];
	       						car_server_id = abc[6];
	       						String must = abc[7];
	       						try
	       						{
	       							website = abc[8];
	       						}
	       						catch(Exception e){
	       						}

	       						JSONObject jsonObject = null;
	       						try 
	       						{
	       							// If the eighth field is not valid JSON, jsonObject stays null
	       							// and the getString calls below throw into their catch,
	       							// leaving the contact fields empty.
	       							jsonObject = new JSONObject(must);
	       						} 
	       						catch (Exception e) 
	       						{
	       							e.printStackTrace();
	       						}
	       						if(typeCode.equals("11") || typeCode.equals("20") || typeCode.equals("21"))
	       						{
	       							if(typeCode.equals("21"))
	       							{
	       							}
	       							try
	       							{
	       								// The reads happen in this order, so a missing key stops
	       								// the later ones: without "address", website keeps abc[8]
	       								// and displayName stays empty.
	       								mobile = jsonObject.getString("mobile");
	       								email = jsonObject.getString("email");
	       								address = jsonObject.getString("address");
	       								website = jsonObject.getString("website");
	       								displayName = jsonObject.getString("center_name");
	       							}
	       							catch (Exception e) 
	       							{
	       								e.printStackTrace();
	       							}
	       						}
	       						else
	       						{
	       							// The stored company detail string is split on "@@", with part
	       							// 0 as the email, part 1 as the mobile and part 3 as the
	       							// address. A string with fewer than four parts throws to the
	       							// catch below after any earlier assignments.
	       							String [] infoDisplay = HomeActivity.dbHelper.getCompanyField3(company_id, "comp_detil").split("@@");
	       							mobile = infoDisplay[1];
	       							email = infoDisplay[0];
	       							address = infoDisplay[3];
	       							displayName = company_name;
	       						}
	       					}
	       					catch(Exception e)
	       					{
	       						e.printStackTrace();
	       					}

	       					String company_logo = HomeActivity.dbHelper.getCompanyLogo(company_id, "2");
	       					String sub_id = "", amc_product = "";

	       					// Every subscription is compared with the company id and the tag's
	       					// third field; if several match, the last one sets sub_id and
	       					// amc_product.
	       					ArrayList<ClubItem> arrayList = HomeActivity.dbHelper.getCompanySubscriptions(HomeActivity.prefs, "all");
	       					for(ClubItem item : arrayList)
	       					{

	       						if(abc[0].equalsIgnoreCase(item.companyId) && abc[2].equalsIgnoreCase(item.subId))
	       						{
	       							sub_id = item.subId;
	       							amc_product = item.productName;
	       						}
	       					}

	       					Intent intent ;
	       					// Branch order matters: types 5, 11, 20, 21, 1, 7 and 6 are tested
	       					// before the verification check below, so only the remaining types can
	       					// be redirected by it.
	       					if(typeCode.equals("5")) //Car company
	       					{
	       						String id = HomeActivity.dbHelper.getTieupState(company_id,"id");
	       						if(id.equals("1"))
	       						{
	       							// The car screen opens only when the tie-up state for this
	       							// company reads "1"; any other value falls back to the info
	       							// dialog.
	       							intent = new Intent(getActivity(), CarActivity.class);
	       							intent.putExtra("company_id", abc[0]);
	       							intent.putExtra("company_name", company_name);
	       							// A service-center field that is not an integer throws here;
	       							// the outer catch absorbs it, so no screen opens.
	       							intent.putExtra("service_center", Integer.parseInt(car_service_center));
	       							intent.putExtra("car_server_id", car_server_id);
	       							startActivity(intent);
	       						}
	       						else
	       						{
	       							showCompanyInfoDialog(mobile, email, address,displayName, company_id, typeCode, website);
	       						}       						
	       					}
	       					else if(typeCode.equals("11"))
	       					{
	       						showCompanyInfoDialog(mobile, email, address,displayName, company_id, typeCode, website);
	       					}

	       					else if(typeCode.equals("20"))
	       					{
	       						showCompanyInfoDialog(mobile, email, address,displayName, company_id, typeCode, website);
	       					}
	       					else if(typeCode.equals("21"))
	       					{
	       						// Type 21 shows the tag's company name, while types 11 and 20 show
	       						// the JSON "center_name".
	       						showCompanyInfoDialog(mobile, email, address,company_name, company_id, typeCode, website);
	       					}
	       					else if(typeCode.equals("1"))
	       					{
	       						if(abc[3] == null || abc[3].equals("null") || abc[3].equals(""))
	       						{
	       							// An empty or literal "null" fourth field means there is no
	       							// external form, so the complaint page opens on page 2 with
	       							// the subscription match found above.
	       							intent = new Intent(getActivity(), UserCompalinPage.class);
	       							intent.putExtra("page", 2);
	       							intent.putExtra("company_id", abc[0]);
	       							intent.putExtra("company_name", abc[4]);
	       							intent.putExtra("company_logo", company_logo);

	       							intent.putExtra("sub_id", sub_id);
	       							intent.putExtra("amc_product", amc_product);
	       						}
	       						else
	       						{
	       							if(company_id.equals("11"))
	       							{
	       								// With a null intent, the startActivity guard below is
	       								// skipped, and the detail dialog is the only result.
	       								intent = null;
	       								showCompanyDetailDialog(mobile, email, address,company_name, company_id, typeCode, website);
	       							}
	       							else
	       							{
	       								intent = new Intent(getActivity(), TermConditionWebview.class);
	       								intent.putExtra("url", abc[3]+"?userid="+UserSession.userId);
	       								intent.putExtra("page", "Create Service Request");
	       							}
	       						}

	       						if(intent != null)
	       							startActivity(intent);
	       					}
	       					else if(typeCode.equals("7")) //Resto Bar Modal
	       					{
	       						intent = new Intent(getActivity(), RestroBarActivity.class);
	       						intent.putExtra("company_id", abc[0]);
	       						intent.putExtra("company_name", abc[4]);
	       						intent.putExtra("company_logo", company_logo);

	       						intent.putExtra("sub_id", sub_id);
	       						intent.putExtra("amc_product", amc_product);

	       						startActivity(intent);
	       					}
	       					else if(typeCode.equals("6"))
	       					{
	       						intent = new Intent(getActivity(), UserCompalinPage.class);
	       						intent.putExtra("page", 2);
	       						intent.putExtra("company_id", abc[0]);
	       						intent.putExtra("company_name", abc[4]);
	       						intent.putExtra("company_logo", company_logo);

	       						intent.putExtra("sub_id", sub_id);
	       						intent.putExtra("amc_product", amc_product);

	       						startActivity(intent);
	       					}
	       					else if(!HomeActivity.prefs.getString("varify_mobile").equals("1") && !HomeActivity.prefs.getString("varify_mobile").equals("2") && !HomeActivity.prefs.getString("hide_verify").equals("0"))
	       					{
	       						// This branch runs when varify_mobile is neither "1" nor "2" and
	       						// hide_verify is not "0"; it catches types 4, 9, 2, 3 and any
	       						// unknown type before their own branches.
	       						intent = new Intent(getActivity(), WarrantyTabsActivity.class);
	       						startActivity(intent);
	       					}
	       					else if(typeCode.equals("4")) //open club
	       					{
	       						// The club screen is opened at page 1, unlike the complaint page,
	       						// which opens at page 2.
	       						intent = new Intent(getActivity(), ClubActivity.class);
	       						intent.putExtra("page", 1);
	       						intent.putExtra("company_id", abc[0]);
	       						intent.putExtra("company_name", abc[4]);
	       						intent.putExtra("company_logo", company_logo);

	       						intent.putExtra("sub_id", sub_id);
	       						intent.putExtra("amc_product", amc_product);

	       						startActivity(intent);
	       					}
	       					else if(typeCode.equals("9")) //residential
	       					{
	       						intent = new Intent(getActivity(), RwaActivity.class);
	       						intent.putExtra("company_id", abc[0]);
	       						intent.putExtra("company_name", abc[4]);
	       						intent.putExtra("company_logo", company_logo);

	       						intent.putExtra("sub_id", sub_id);
	       						intent.putExtra("amc_product", amc_product);

	       						startActivity(intent);
	       					}

	       					else if(typeCode.equals("2"))
	       					{
	       						// Type 2 mirrors type 1, except that company id "11" opens the
	       						// complaint screen directly instead of a dialog, so an intent
	       						// always exists here.
	       						if(abc[3] == null || abc[3].equals("null") || abc[3].equals(""))
	       						{
	       							intent = new Intent(getActivity(), UserCompalinPage.class);
	       							intent.putExtra("page", 2);
	       							intent.putExtra("company_id", abc[0]);
	       							intent.putExtra("company_name", abc[4]);
	       							intent.putExtra("company_logo", company_logo);
	       							intent.putExtra("sub_id", sub_id);
	       							intent.putExtra("amc_product", amc_product);
	       						}
	       						else
	       						{
	       							if(company_id.equals("11"))
	       							{
	       								intent = new Intent(getActivity(), CmiComplaintPage.class);
	       							}
	       							else
	       							{
	       								intent = new Intent(getActivity(), TermConditionWebview.class);
	       								intent.putExtra("url", abc[3]+"?userid="+UserSession.userId);
	       								intent.putExtra("page", "Create Service Request");
	       							}
	       						}
	       						startActivity(intent);
	       					}
	       					else if(typeCode.equals("3"))
	       					{
	       						intent = new Intent(getActivity(), RwaActivity.class);
	       						intent.putExtra("company_id", abc[0]);
	       						intent.putExtra("company_name", abc[4]);
	       						intent.putExtra("company_logo", company_logo);

	       						intent.putExtra("sub_id", sub_id);
	       						intent.putExtra("amc_product", amc_product);

	       						startActivity(intent);
	       					}
	       					else //default
	       					{
	       						// Unknown type codes get the same screen and extras as types 9 and
	       						// 3.
	       						intent = new Intent(getActivity(), RwaActivity.class);
	       						intent.putExtra("company_id", abc[0]);
	       						intent.putExtra("company_name", abc[4]);
	       						intent.putExtra("company_logo", company_logo);

	       						intent.putExtra("sub_id", sub_id);
	       						intent.putExtra("amc_product", amc_product);

	       						startActivity(intent);
	       					}
	       				}
	       				catch(Exception e){
	       					// Any failure while parsing or dispatching ends here, so a bad tag
	       					// leaves the user on the map without feedback.
	       					e.printStackTrace();
	       				}

	       				// Returning true consumes the tap, so the map does not show its default
	       				// info window or recentre on the marker.
	       				return true;
	       			}
	       		});
	       	}
	
		});

		// The earn area and the search icon do the same thing: each hands the current search text
		// to JsBridge.
		earnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new JsBridge(getActivity()).getSearchBoxValue(searchInput.getText().toString());
			}
		});

		complaintLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only entries of the "subscription" kind count here; an empty list shows a
				// message dialog instead of opening the subscription page.
				ArrayList<ClubItem> arrayList_subc = HomeActivity.dbHelper.getCompanySubscriptions(HomeActivity.prefs, "subscription");

				try 
				{
					if(arrayList_subc.size() == 0)
					{
						DialogHelper2 dialog = new DialogHelper2(getActivity());
						dialog.showMessageDialog("You have no Subscriptions");
					}
					else
					{
						Intent intent = new Intent(getActivity(), SubscriptionPage.class);
						startActivity(intent);
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});

		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new JsBridge(getActivity()).getSearchBoxValue(searchInput.getText().toString());
			}
		});

		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// The hint is removed while the field has focus and restored when focus leaves.
				if(hasFocus){
					searchInput.setHint("");
				}
				else{
					searchInput.setHint("Search here for what you want to buy");
				}
			}
		});

		mapSettingIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openExpendableList();
			}
		});

		verifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The verify button opens this address in whatever app handles ACTION_VIEW for it.
				intent.setData(Uri.parse("http://offers.example/"));
				startActivity(intent);
			}
		});

		return v;
	}

	public void openExpendableList()
	{
		Intent intent  = new Intent(getActivity(), ExpendableList.class);
		startActivity(intent);
	}

	/**
	 * Used only for type 1 markers of company "11" that have a non-empty fourth tag field. It
	 * differs from showCompanyInfoDialog in its layout, its larger logo size and an extra action
	 * that opens the complaint screen.
	 */
	public void showCompanyDetailDialog(final String mobile, final String email,
			final String u_address, final String business_name, final String companyId,
			final String typeCode, final String url) 
	{
		// The dialog is declared final so the click listeners below can dismiss it.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.yuho_info_dialog1);
		dialog.setCanceledOnTouchOutside(true);

		RelativeLayout letsDoIt = (RelativeLayout)dialog.findViewById(R.id.letsDoIt);
		RelativeLayout goToWebsite = (RelativeLayout)dialog.findViewById(R.id.goToWebsite);
		TextView mobileText = (TextView)dialog.findViewById(R.id.mobile);
		TextView emailText = (TextView)dialog.findViewById(R.id.email);
		TextView websiteText = (TextView)dialog.findViewById(R.id.website);
		TextView compName = (TextView)dialog.findViewById(R.id.compNmae);
		ImageView cross = (ImageView)dialog.findViewById(R.id.cross);
		ImageView companyLogo = (ImageView)dialog.findViewById(R.id.copanyLogo);
		ImageView flag = (ImageView)dialog.findViewById(R.id.flag);

		compName.setText(business_name);
		// Parameters must not be null, because equals is called on each of them; the callers pass
		// empty strings as defaults.
		if(mobile.equals(""))
			mobileText.setText("NA");
		else
			mobileText.setText(mobile);

		if(email.equals(""))
			emailText.setText("NA");
		else
			emailText.setText(email);

		// The address is shown in the view with the website id, while the url parameter only
		// decides whether the website button is shown.
		if(u_address.equals(""))
			websiteText.setText("NA");
		else
			websiteText.setText(u_address);

		if(url.equals(""))
			goToWebsite.setVisibility(View.GONE);
		else
			goToWebsite.setVisibility(View.VISIBLE);

		String company_logo = HomeActivity.dbHelper.getCompanyLogo(companyId, "2"); 
		// Type 5 gets the car flag, type 11 the other flag, and every other type hides the flag
		// view.
		if(typeCode.equals("5"))
			flag.setBackgroundResource(R.drawable.car_flag);
		else if(typeCode.equals("11"))
			flag.setBackgroundResource(R.drawable.yuho_flag);
		else
			flag.setVisibility(View.GONE);

		// Picasso loads the logo asynchronously, resizes it to 140 by 120 pixels and crops it to
		// fill the view.
		com.squareup.picasso.Picasso.with(getActivity()).load(company_logo).resize(140, 120).centerCrop().into(companyLogo);

		mobileText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call. The listener uses the original parameter, not the "NA" shown for
					// an empty one.
					Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + mobile));
					startActivity(callIntent);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		emailText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					// The mailto URI is built from the address with Uri.fromParts, and the chooser
					// lets the user pick the mail app.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
							"mailto",email,null));
					intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
					intent.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(Intent.createChooser(intent, "Send Email"));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		// The dialog is dismissed before the complaint screen starts, so it is not shown again
		// when the user returns.
		letsDoIt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intentM = new Intent(getActivity(), CmiComplaintPage.class);
				startActivity(intentM);
			}
		});

		goToWebsite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				startActivity(browserIntent);		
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
	 * This override only takes effect until onMapReady installs its own listener; returning true
	 * suppresses the default marker behaviour.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		return true;
	}

	/**
	 * Called for types 11, 20 and 21, and for type 5 when there is no tie-up. It matches the
	 * detail dialog apart from the layout, the 120 by 100 logo size and the missing complaint
	 * action.
	 */
	public void showCompanyInfoDialog(final String mobile, final String email, final String u_address, final String company_name, final String company_id, final String TypeCode, final String url) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.yuho_info_dialog);
		dialog.setCanceledOnTouchOutside(true);

		RelativeLayout goToWebsite = (RelativeLayout)dialog.findViewById(R.id.goToWebsite);
		TextView mobileText = (TextView)dialog.findViewById(R.id.mobile);
		TextView emailText = (TextView)dialog.findViewById(R.id.email);
		TextView websiteText = (TextView)dialog.findViewById(R.id.website);
		TextView compName = (TextView)dialog.findViewById(R.id.compNmae);
		ImageView cross = (ImageView)dialog.findViewById(R.id.cross);
		ImageView companyLogo = (ImageView)dialog.findViewById(R.id.copanyLogo);
		ImageView flag = (ImageView)dialog.findViewById(R.id.flag);

		compName.setText(company_name);

		// An empty url hides the website button, so its listener can only run with a non-empty
		// address.
		if(url.equals(""))
			goToWebsite.setVisibility(View.GONE);
		else
			goToWebsite.setVisibility(View.VISIBLE);

		if(mobile.equals(""))
			mobileText.setText("NA");
		else
			mobileText.setText(mobile);

		if(email.equals(""))
			emailText.setText("NA");
		else
			emailText.setText(email);

		if(u_address.equals(""))
			websiteText.setText("NA");
		else
			websiteText.setText(u_address);


		// The logo is read with the same "2" argument as in the click handler, so both look it up
		// the same way.
		String company_logo = HomeActivity.dbHelper.getCompanyLogo(company_id, "2"); 
		if(TypeCode.equals("5"))
			flag.setBackgroundResource(R.drawable.car_flag);
		else if(TypeCode.equals("11"))
			flag.setBackgroundResource(R.drawable.yuho_flag);
		else
			flag.setVisibility(View.GONE);


		com.squareup.picasso.Picasso.with(getActivity()).load(company_logo).resize(120, 100).centerCrop().into(companyLogo);

		mobileText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + mobile));
					startActivity(callIntent);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		emailText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
							"mailto",email,null));
					intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
					intent.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(Intent.createChooser(intent, "Send Email"));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		goToWebsite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				startActivity(browserIntent);		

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
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// This second onResume matches the one made in onCreateView and keeps the map running
		// after a pause.
		mapView.onResume();
		// The verify button is made visible again every time the fragment resumes.
		verifyButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause()
	{
		// The MapView is paused before the fragment's own onPause, the reverse of the order used
		// when resuming.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		// The map is destroyed with the view rather than the fragment, because onCreateView
		// creates a new MapView each time.
		mapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		// The null check covers a low-memory call that arrives before onCreateView has assigned
		// the MapView.
		if(mapView != null)
			mapView.onLowMemory();
	}
}
