/*
 * Shows service vendors as category-icon markers on a map, lets the user search them by category
 * and typed vendor id, and submits a vendor id to be added for the current user. onCreate wires
 * the spinner and buttons and requests the map asynchronously; onMapReady centres the camera and
 * draws any vendors already held in the static list. Search runs VendorFetchTask, whose reply
 * parseVendors turns into Vendor objects before renderMarkers redraws; Add runs AddVendorTask,
 * whose reply showSubmitResult shows in a dialog. Both tasks share one progressDialog field, shown
 * in onPreExecute and dismissed when the reply is handled.
 */
package com.quareto.vendor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quareto.custo.AppConfig;
import com.quareto.custo.CustoServer;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ViewVendorsOnMap extends AppCompatActivity implements 
GoogleMap.OnMarkerClickListener
{
	MapView mapView;
	GoogleMap googleMap;
	/**
	 * Set by onMarkerClick to the last tapped marker and the Vendor stored in its tag.
	 */
	public Marker selectedMarker;
	public Vendor selectedVendor;
	Button searchButton,addButton;
	EditText vendorIdText;
	TextView addressText; 
	/**
	 * Static, so the list outlives this activity instance. onMapReady draws whatever an earlier
	 * fetch left here.
	 */
	public static ArrayList<Vendor> vendors;
	/**
	 * Null means no vendor markers are drawn yet; onMapReady and the delayed runnable both test
	 * this before drawing.
	 */
	ArrayList<Marker> markers;	
	/**
	 * When non-null, onMapReady centres on it at zoom 12 and marks it with markerTitle and
	 * markerSnippet.
	 */
	LatLng targetLocation;
	ProgressDialog progressDialog;
	String markerTitle,markerSnippet;
	/**
	 * Set by Search; makes parseVendors replace the list and renderMarkers remove old markers
	 * instead of appending.
	 */
	boolean refreshing;
	Spinner categorySpinner;
	String[] categoryNames=new String[]{"All","Electrician","Plumber","AC","Carpenter","Pest Control","RO","Invertor/Battery","Painter","Maid","Mobile Repair",
			"Water Tank","Mason","Car repair","Lift Maintenance","gardener","Tempo","Building Material","Crane","Architect","Chartered Accountant","Beauty",
			"2 Wheeler Repair"};
	/**
	 * Maps spinner position to the category id sent to the server; e.g. "Plumber" at position 2
	 * sends "2".
	 */
	int[] categoryIds=new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22};
	/**
	 * Indexed directly by Vendor.categoryId, so it needs an entry for every id the data can hold.
	 * Its 23 entries follow categoryNames; a category without an icon of its own gets man_flag.
	 */
	int[] categoryIcons = new int[] {0, R.drawable.electrician, R.drawable.plumber,R.drawable.ac,R.drawable.carpanter,R.drawable.pestcontrol,R.drawable.waterpurifier,
			R.drawable.invertor,R.drawable.painter,R.drawable.maid,R.drawable.man_flag,R.drawable.watertank,R.drawable.mason,R.drawable.car_repair,R.drawable.lift,R.drawable.gardener,R.drawable.tempo,R.drawable.buildingmaterial,R.drawable.crane,R.drawable.architect,
			R.drawable.man_flag,R.drawable.man_flag,R.drawable.man_flag};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_service_providers);
		
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar); 
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setTitle("Add Service");
		
		addressText=(TextView)findViewById(R.id.address_txt);
	    categorySpinner=(Spinner)findViewById(R.id.catList);
	    vendorIdText=(EditText)findViewById(R.id.vendor_id);
	    searchButton=(Button)findViewById(R.id.searchBtn);
	    addButton=(Button)findViewById(R.id.addBtn);
	    
	    ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, categoryNames);
	    categorySpinner.setAdapter(spinnerAdapter);
	    
	    searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					refreshing = true;
					// ArrayAdapter uses the position as item id, so this is the spinner index into
					// categoryIds.
					int spinnerValue = (int)categorySpinner.getSelectedItemId();
					String CustoId = vendorIdText.getText().toString();
					// params[0] is the category id, params[1] the typed vendor id, which may be
					// empty.
					new VendorFetchTask().execute(
							  new String[]{""+categoryIds[spinnerValue],CustoId});					
				}catch(Exception e){
					e.printStackTrace();
				}
							}
		});
	    
	    addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					// Adds only when the vendor id field is non-empty; the user id comes from
					// UserSession.
					if (vendorIdText.getText().toString() != null && !vendorIdText.getText().toString().equals(""))
					new AddVendorTask().execute( new String[]{vendorIdText.getText().toString(), ""+UserSession.userId});					
				}catch(Exception e){
					e.printStackTrace();
				}
							}
		});
	    
	    mapView = (MapView)findViewById(R.id.mapView);
		// MapView needs its host's lifecycle forwarded: onCreate here, and onResume, onPause and
		// onDestroy below.
		mapView.onCreate(savedInstanceState);
		mapView.onResume();
		try{
			// Initialised before markers use BitmapDescriptorFactory, which fails until the maps
			// library is initialised.
			MapsInitializer.initialize(getApplicationContext());
		}catch(Exception e){
			e.printStackTrace();
		}
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				ViewVendorsOnMap.this.googleMap = googleMap;
				ViewVendorsOnMap.this.googleMap.setOnMarkerClickListener(ViewVendorsOnMap.this);
				// Without location permission the layer and the last fix throw SecurityException, so
				// the permission is asked for instead and the layer shows once it is granted.
				boolean located = ContextCompat.checkSelfPermission(ViewVendorsOnMap.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
				if (located) {
					ViewVendorsOnMap.this.googleMap.setMyLocationEnabled(true);
				} else {
					// Request code 99 is matched in onRequestPermissionsResult, which turns the
					// layer on once granted.
					ActivityCompat.requestPermissions(ViewVendorsOnMap.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 99);
				}
				
				LocationManager locationManager;
				locationManager=(LocationManager) ViewVendorsOnMap.this .getSystemService(Context.LOCATION_SERVICE);
				String bestProvider=locationManager.getBestProvider(new Criteria(), true);
				// With every provider off there is no best provider, and a null name is refused.
				Location myLocation=located && bestProvider!=null ? locationManager.getLastKnownLocation(bestProvider) : null;
				// Fixed fallback centre used when no last-known fix is available.
				LatLng currentPosition=new LatLng(28.644800, 77.216721);
				if(myLocation!=null){
					double currentLatitude=myLocation.getLatitude();
					double currentLongitude=myLocation.getLongitude();
					currentPosition=new LatLng(currentLatitude, currentLongitude);
					currentPosition=new LatLng(currentLatitude, currentLongitude);
					ViewVendorsOnMap.this.googleMap.addMarker(new MarkerOptions().position(currentPosition).title("Start"));
				}
				
				ViewVendorsOnMap.this.googleMap.getUiSettings().setCompassEnabled(true);
				ViewVendorsOnMap.this.googleMap.getUiSettings().setZoomControlsEnabled(true);	
				ViewVendorsOnMap.this.googleMap.getUiSettings().setMapToolbarEnabled(true);
				ViewVendorsOnMap.this.googleMap.getUiSettings().setTiltGesturesEnabled(true);
				
				CameraPosition cameraPosition;
				// A target gets a wider zoom of 12; otherwise the view centres on the user or
				// fallback at 15.
				if (targetLocation!=null){
					cameraPosition=new CameraPosition.Builder().target(targetLocation).zoom(12).build();
					ViewVendorsOnMap.this.googleMap.addMarker(new MarkerOptions().position(targetLocation).title(markerTitle).snippet(markerSnippet));
				}else{
					cameraPosition = new CameraPosition.Builder().target(currentPosition).zoom(15).build();
				}
				ViewVendorsOnMap.this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				// Draws the stored vendors only if the delayed runnable has not already done so.
				if (markers == null) renderMarkers();
			}
		});
		
		
			// Draws vendors already held from an earlier fetch if onMapReady has not; nothing is
			// drawn before getMapAsync has delivered googleMap.
			new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				if (googleMap != null && markers == null) renderMarkers();
			}
		}, 1000);
	}
	
	/**
	 * Latitude and longitude are parsed from strings, so a non-numeric value throws
	 * NumberFormatException; categoryId indexes categoryIcons, so an id outside 0..22 throws.
	 */
	private void renderMarkers(){
		if (vendors==null) return;
		// On a refresh the previous markers are removed from the map first; otherwise new markers
		// are added beside existing ones.
		if (refreshing && markers!=null){
			for (int index=0;index<markers.size();index++){
				Marker markerToRemove = markers.get(index);
				markerToRemove.remove();
			}			
			markers.clear();
			markers = null;
		}
		for (int index=0;index<vendors.size();index++){
			LatLng kiosk_location = new LatLng(Double.parseDouble(vendors.get(index).latitude), Double.parseDouble( vendors.get(index).longitude) );

			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(kiosk_location);
			// Title is name, " #", mobile, "#" and the Vendor's default toString, e.g. "A #123#"
			// followed by that string, so onMarkerClick's split on '#' yields at least two fields.
			markerOption.title(vendors.get(index).name + " #" +vendors.get(index).mobile +"#"+vendors.get(index)); 
			markerOption.icon(BitmapDescriptorFactory.fromResource(categoryIcons[vendors.get(index).categoryId]));

			Marker marker=googleMap.addMarker(markerOption);			
			if (markers == null)
				markers = new ArrayList<Marker>();
			// The tag carries the Vendor, so onMarkerClick reads its fields directly instead of
			// parsing the title.
			marker.setTag(vendors.get(index));
			markers.add(marker);
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		selectedMarker=marker;
		selectedVendor=(Vendor)marker.getTag();
		String title=marker.getTitle();
		if (title!=null && !title.equals("") && selectedVendor!=null){
			String[] fields=title.split("#");
			if (fields.length>=2){
				vendorIdText.setText(selectedVendor.name +" #" +selectedVendor.mobile );
			}
			addressText.setText(selectedVendor.address);
		}
		return true;
	}
	
	
	
	/**
	 * onPreExecute reads the map's location on the UI thread for doInBackground; with the location
	 * layer off or no fix it is null, doInBackground returns null, and the user gets a toast.
	 */
	class VendorFetchTask extends AsyncTask<String, Void, String> {
		  @Override
		  protected String doInBackground(String... params) {
			  String str = "";
			  if (userLocation == null) return null;
			  String myLocationValue = userLocation.getLatitude() +"," +userLocation.getLongitude();
				StringBuilder postBuilder=new StringBuilder();
				try {
					int vendorFetchType=0;
					// The "lat,lon" value goes unencoded while the vendor id is URL-encoded; any
					// exception leaves str as "".
					str = CustoServer.fetchUrl("http://" + AppConfig.host("www.servicemap.example") + "/apis/getVendors.php?location="
							+ myLocationValue + "&categoryid=" + params[0] + "&vendorid=" + encode(params[1]));
				} catch (Exception e) {					
				} 
			  return str;
		  }

		  @Override
		 protected void onPostExecute(String result) {
		   // parseVendors still runs on an empty reply, skipping parsing but dismissing the
		   // progress dialog.
		   if (result == null || result.equals(""))
			   Toast.makeText(ViewVendorsOnMap.this, "Could not fetch vendors. Please try again.", Toast.LENGTH_SHORT).show();
		   parseVendors(result);
		 }
		  
			@Override
			protected void onPreExecute() {
				super.onPreExecute();		
				userLocation=googleMap.getMyLocation();
				progressDialog=new ProgressDialog(ViewVendorsOnMap.this);
				progressDialog.setMessage("Fetching Vendors. Please wait...");
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			
			Location userLocation;						 
	}

	/**
	 * Expects {"vendors":[...]} with each value read as a string and categoryid parsed to int; an
	 * exception mid-array keeps the vendors already added and skips renderMarkers.
	 */
	protected void parseVendors(String responseText) {
		JSONArray jArray;
		try {
			if (responseText!=null && !responseText.equals("")){
			JSONObject responseObject = new JSONObject(responseText);
			jArray = responseObject.getJSONArray("vendors");
			// The first reply creates the list; later ones replace it only when refreshing,
			// otherwise they append.
			if (vendors==null) vendors = new ArrayList<Vendor>();
			else if (refreshing){				
				vendors.clear();
			}
			 for (int i=0; i < jArray.length(); i++)
			    {
			            JSONObject oneObject = jArray.getJSONObject(i);
			            // Pulling items from the array
			            Vendor vendor = new Vendor();
			            vendor.vendorId = oneObject.getString("id");
			            vendor.name = oneObject.getString("name");
			            vendor.mobile = oneObject.getString("mobile");
			            vendor.email = oneObject.getString("email");
			            vendor.address = oneObject.getString("address");
			            vendor.latitude = oneObject.getString("lat");
			            vendor.longitude = oneObject.getString("lon");
			            vendor.categoryId = Integer.parseInt(oneObject.getString("categoryid"));
			            vendor.rating = oneObject.getString("rating");
			            vendors.add(vendor);
			    }
			 renderMarkers();			
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after parsing or a caught error; progressDialog was set by the task's
		// onPreExecute.
		progressDialog.dismiss();
	}
	
	/**
	 * Holds one vendor; latitude and longitude stay strings until renderMarkers parses them.
	 */
	public static class Vendor{
		public String vendorId;
		public String name;
		public String mobile;
		public String email;
		public String address;
		public String latitude;
		public String longitude;
		public int categoryId;
		public String rating;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// googleMap is already set here because the permission is requested only from onMapReady.
		if (requestCode == 99 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(true);
		}
	}

	/**
	 * URL-encodes as UTF-8, e.g. "A B" becomes "A+B"; every JVM supports UTF-8, so the exception
	 * is not expected.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returns true without inflating anything, so the menu stays empty while the up arrow
		// keeps working.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   int id = item.getItemId();

	   // The toolbar's up arrow closes the screen.
	   if (id == android.R.id.home) {
	       finish();
	   }

	   return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Requests the addVendor URL built from params[0] (the vendor id typed) and params[1] (the
	 * user), and hands the answer to showSubmitResult.
	 */
	class AddVendorTask extends AsyncTask<String, Void, String> {
		  @Override
		  protected String doInBackground(String... params) {
			  String str = "";
			  // The typed vendor id is URL-encoded; the user id is passed as its decimal string.
			  String postUrl="http://" + AppConfig.host("www.servicemap.example") + "/apis/addVendor.php?vendorid="+encode(params[0])
					  +"&userid="+params[1];
				StringBuilder postBuilder=new StringBuilder();
				try {
					str =CustoServer.fetchUrl(postUrl);
				} catch (Exception e) {					
				} 
			  return str;
		  }

		  @Override
		 protected void onPostExecute(String result) {
		   if (result == null || result.equals(""))
			   Toast.makeText(ViewVendorsOnMap.this, "Could not add vendor. Please try again.", Toast.LENGTH_SHORT).show();
		   showSubmitResult(result);
		 }
		  
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog=new ProgressDialog(ViewVendorsOnMap.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Fetching Vendors. Please wait...");
				progressDialog.setIndeterminate(false);
				progressDialog.show();
			}
						 
	}

	/**
	 * Dismisses the shared dialog first, then shows the reply's message whatever its status; a
	 * reply missing status or message shows no dialog.
	 */
	protected void showSubmitResult(String responseText) {
		progressDialog.dismiss();
		try {
			if (responseText!=null && !responseText.equals("")){
				JSONObject responseObject=new JSONObject(responseText);
				String status=responseObject.getString("status");
				String message=responseObject.getString("message");
				status.equals("1");
	
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ViewVendorsOnMap.this);
	   
				// set dialog message
				alertDialogBuilder
					.setTitle("Message");
				alertDialogBuilder
					.setMessage(message);
				alertDialogBuilder
					.setCancelable(true);
				alertDialogBuilder
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				    @Override
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close the dialog box
						dialog.cancel();
					}
				  });

					alertDialogBuilder.show();
			}
		}catch(Exception e){
			
		}
	}
}
