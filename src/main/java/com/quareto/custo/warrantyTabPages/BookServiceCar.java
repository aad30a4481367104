/*
 * Lets the user book a service for one of their own vehicles at a company's service center, and
 * keeps a local record of requests the server accepts. onCreate reads the company, logo and
 * preselected center from the intent, builds three parallel lists of eligible vehicles, then calls
 * initViews. initViews wires the spinners, pickers, radio groups and submit button, and their
 * listeners write the user's choices into activity fields. Submit copies those fields into an
 * eleven-string array for BookServiceTask, which calls the server off the main thread and, on
 * success, appends a JSON record to the "car_request_data" preference.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.quareto.custo.CommonFunctions;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.warrantyTabPages.items.LabeledItem;
import com.quareto.custo.warrantyTabPages.items.ServiceCenter;
import com.quareto.keeper.database.KeeperDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookServiceCar extends AppCompatActivity implements View.OnClickListener {

    KeeperDao localStore = new KeeperDao();
    /**
     * Set only at submit time, from carTypeIds at selectedIndex; it is empty when no vehicle
     * qualifies.
     */
    String selectedCarTypeId = "";
    String companyId = "";
    String carServerId="";
    String selectedCarType = "";
    String serviceDate = "";
    String serviceTime = "";
    String selectedCenterId = "";
    /**
     * Sent as "1" unless the No button of the last-service group is checked, which sets "0".
     */
    String lastServiceFlag = "1";
    /**
     * Sent as "0" unless Yes is checked in the pick-up group, which sets "1" and reveals the
     * address block.
     */
    String pickUpFlag = "0";
    String addressValue = "";
    String remarksValue = "";
    /**
     * carTypeNames, carTypeIds and carModels are filled together in onCreate from the same
     * vehicle, so one index (selectedIndex) addresses the same car in all three; the names are
     * registration numbers shown in regSpinner.
     */
    ArrayList<String> carTypeNames;
    ArrayList<String> carTypeIds;
    ArrayList<String> carModels;
    EditText dateText;
    EditText timeText;
    EditText regNoText;
    EditText addressText;
    EditText remarksText;
    EditText modelText;
    PreferenceHelper prefStore;
    ImageView mapImage;

    RadioGroup lastServiceGroup;
    RadioGroup pickUpGroup;
    public ProgressDialog progressDialog;
    Spinner regSpinner,serviceCenterSpinner;
    Button submitButton;
    /**
     * Center id from the "service_center" extra; 0, the default when the extra is absent, means no
     * center is preselected and the spinner starts at its first entry.
     */
    int serviceCenterId;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormat;

    KeeperDao dataStore;
    RelativeLayout addressLayout;
    ArrayList<ServiceCenter> serviceCenters;
    /**
     * Position last chosen in regSpinner, starting at 0; submit reads carTypeIds and carTypeNames
     * at this index.
     */
    int selectedIndex;

    String compLogoUrl;
    ImageView logoImage;

    /**
     * Shows the progress dialog on the main thread, runs the server call in the background, then
     * parses the reply back on the main thread. Its fields hold copies of the submitted values, so
     * the success record and message use what was actually sent.
     */
    class BookServiceTask extends AsyncTask {
        String carTypeId = "";
        String companyId = "";
        String carTypeName = "";
        String serviceDate = "";
        String serviceTime = "";
        String centerId = "";
        String lastServiceFlag = "1";
        String pickUpFlag = "";
        String address = "";
        String remarks = "";
        String requestDate="";
        @Override
        protected Object doInBackground(Object[] params) {
            // execute is given a String[], which arrives here as it is.
            return callApi((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String)result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(BookServiceCar.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Kindly Wait...");
            progressDialog.setProgress(R.color.backgroungd);
            progressDialog.show();
        }

        /**
         * Maps the array by position: 0 car id, 1 company, 2 service date, 3 time, 4 registration
         * name, 5 center id, 6 last-service flag, 7 pick-up flag, 8 address, 9 remarks, 10 request
         * date. The order must match the array built in the submit listener, and index 10 is kept
         * for the local record but not passed to bookService.
         */
        protected String callApi(String... params) {
            String status = "";
            carTypeId = params[0];
            companyId = params[1];
            serviceDate = params[2];
            serviceTime = params[3];
            carTypeName = params[4];
            centerId = params[5];
            lastServiceFlag = params[6];
            pickUpFlag = params[7];
            address = params[8];
            remarks = params[9];
            requestDate=params[10];
            try {
                // Any exception leaves status as "", which handleResponse cannot parse as JSON and
                // so reports as a server error.
                status = CustoServer.bookService(carTypeId, companyId, serviceDate, serviceTime, carTypeName, centerId, lastServiceFlag, pickUpFlag,
                        address,remarks);
            }
            catch (Exception e) { }

            return status;
        }

        /**
         * Acts only while the progress dialog is still up, and dismisses it first. A reply with
         * api_status "1" shows the server's "msg" in an action dialog; anything else, including
         * empty or unparsable text, shows the generic server-error message.
         */
        protected void handleResponse(String response) {
            super.onPostExecute(response);
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray jArray = new JSONArray();
                    if (json.getString("api_status").equals("1")) {

                        DialogHelper2 builder = new DialogHelper2(BookServiceCar.this);
                        builder.showActionDialog(json.getString("msg"), "book_test_ride");

                        // The record stores requestDate, the day the request was made, under
                        // "serviceDate", while the readable message uses the chosen service date
                        // and time, e.g. name "AB12" and time "9:5" give "AB12 is requested for
                        // service on <date text> at 9:5".
                        JSONObject jObject= new JSONObject();
                        jObject.put("serverId",json.getString("serverid"));
                        jObject.put("companyid",companyId);
                        jObject.put("serviceDate",requestDate);
                        jObject.put("servicecenter_id",centerId);
                        jObject.put("type","Book a Service");
                        jObject.put("status","1");
                        jObject.put("message",carTypeName+" is requested for service on "+serviceDate+" at "+serviceTime);

                        // Accepted requests accumulate as a JSON array string: an empty preference
                        // starts a new one-element array, otherwise the stored array is parsed and
                        // the new record appended after the earlier ones.
                        String carDataStore=prefStore.getString("car_request_data");
                        if(carDataStore.equals("")){
                            jArray=new JSONArray();
                            jArray.put(jObject);
                            prefStore.putString2("car_request_data", jArray.toString());
                        }
                        else{
                            jArray=new JSONArray(carDataStore);
                            jArray.put(jObject);
                            prefStore.putString2("car_request_data", jArray.toString());
                        }
                    } else {
                        DialogHelper2 builder2 = new DialogHelper2(BookServiceCar.this);
                        builder2.showMessageDialog(getResources().getString(R.string.server_error));
                    }
                } catch (Exception e){
                    DialogHelper2 builder2 = new DialogHelper2(BookServiceCar.this);
                    builder2.showMessageDialog(getResources().getString(R.string.server_error));
                }

            }
        }
    }

    private void setupDatePicker() {

        dateText.setOnClickListener(this);

        // The picker opens on today's date.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(BookServiceCar.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, so a March pick arrives as 2 and the Locale.US
                // "dd-MM-yyyy" field prints it as "03".
                newDate.set(year, monthOfYear, dayOfMonth);
                dateText.setText(dateFormat.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

    }

    public void initViews() {
        addressLayout=(RelativeLayout)findViewById(R.id.addressRl);
        timeText=(EditText)findViewById(R.id.timeValue);
        dateText=(EditText)findViewById(R.id.dateValue);
        regNoText=(EditText)findViewById(R.id.regNo);
        addressText=(EditText)findViewById(R.id.address);
        remarksText=(EditText)findViewById(R.id.remarks);
        modelText=(EditText)findViewById(R.id.modelValue);
        mapImage=(ImageView)findViewById(R.id.mapImage);
        logoImage=(ImageView)findViewById(R.id.logo);
        lastServiceGroup=(RadioGroup)findViewById(R.id.radiogroupLastServ);
        RadioButton lastServiceNo=(RadioButton)findViewById(R.id.lastServiceNo);
        RadioButton lastServiceYes=(RadioButton)findViewById(R.id.lastServiceYes);
        pickUpGroup=(RadioGroup)findViewById(R.id.radiogroupPickUp);
        final RadioButton pickUpYes=(RadioButton)findViewById(R.id.pickUpYes);
        final RadioButton pickUpNo=(RadioButton)findViewById(R.id.PickUpNo);
        serviceCenterSpinner = (Spinner)findViewById(R.id.serviceCenterSpinner);
        regSpinner = (Spinner)findViewById(R.id.regSpinner);
        submitButton =(Button)findViewById(R.id.submit);
        // Display-only; it is filled from carModels whenever a vehicle is picked in regSpinner.
        modelText.setFocusable(false);
        modelText.setEnabled(false);
        try {
            // Prefills today's date with a local format in the default locale; a date picked later
            // is written with the Locale.US field format instead.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String currentDate = dateFormat.format(Calendar.getInstance().getTime());
            dateText.setText(currentDate);
        }catch(Exception e){
            e.printStackTrace();
        }

        // The logo is scaled to 100 x 150 and center-cropped; compLogoUrl comes from the
        // "comp_logo" extra read in onCreate.
        Picasso.with(this).load(compLogoUrl).resize(100, 150).centerCrop().into(logoImage);

        // Must run after dateText is bound above, since it registers this activity as dateText's
        // click listener.
        setupDatePicker();

        // Centers come from the local store for companyId, so onCreate must set companyId before
        // calling initViews.
        serviceCenters= CommonFunctions.parseServiceCenters(dataStore.getServiceCenterJson(companyId));

        ArrayList<LabeledItem> objects=new ArrayList<LabeledItem>();
        int selectedCenterIndex=0;

        // Builds one spinner entry per center and remembers which one matches the intent's center
        // id; the loop has no break, so the last match wins, e.g. serviceCenterId 12 against ids
        // "5" and "12" selects index 1.
        for(int i=0;i<serviceCenters.size();i++) {
            if(serviceCenterId!=0 && serviceCenterId==Integer.valueOf(serviceCenters.get(i).id)){
                selectedCenterIndex=i;
            }
            objects.add(new LabeledItem(serviceCenters.get(i).id,serviceCenters.get(i).name));
        }

        ServiceCenterAdapter dataAdapter = new ServiceCenterAdapter<>(BookServiceCar.this, objects);
        serviceCenterSpinner.setAdapter(dataAdapter);

        serviceCenterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                String text = arg0.getSelectedItem().toString();

                // Each entry is a LabeledItem whose key is the center id; selectedCenterId stays
                // "" until this listener first fires.
                LabeledItem p = (LabeledItem) arg0.getSelectedItem();

                selectedCenterId=p.key;

                Log.e("", "");


            }

            @Override

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Preselects the matching center, or the first one when serviceCenterId is 0 or matches
        // nothing.
        serviceCenterSpinner.setSelection(selectedCenterIndex);


        // The spinner shows registration numbers, and a position in it is also the index into all
        // three parallel lists.
        CarTypeAdapter dataAdapter2 = new CarTypeAdapter(this, carTypeNames);
        regSpinner.setAdapter(dataAdapter2);

        regSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // arg2 is the selected position; it shows that vehicle's model and is remembered
                // for submit.
                modelText.setText(carModels.get(arg2));
                selectedIndex=arg2;

            }

            @Override

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(BookServiceCar.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without zero padding, so 9 and 5 become
                        // "9:5"; the picker is in 24-hour mode, so hours run 0 to 23.
                        timeText.setText( selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        lastServiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the button states are read, not checkedId; if neither button is checked,
                // the flag keeps its last value.
                if(lastServiceYes.isChecked())
                {
                    lastServiceFlag="1";

                }
                else if(lastServiceNo.isChecked())
                {
                    lastServiceFlag="0";
                }

            }
        });

        pickUpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(pickUpYes.isChecked())
                {
                    pickUpFlag="1";
                    // The address block is shown only for pick-up, but addressText is read at
                    // submit whatever the choice.
                    addressLayout.setVisibility(View.VISIBLE);
                }
                else if(pickUpNo.isChecked())
                {
                    pickUpFlag="0";
                    addressLayout.setVisibility(View.GONE);
                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both lookups fall back to "" when no vehicle qualified; an empty selectedCarType
                // then stops the submit with a toast.
                selectedCarTypeId = carTypeIds.isEmpty() ? "" : carTypeIds.get(selectedIndex);

                serviceDate=dateText.getText().toString();

                serviceTime=timeText.getText().toString();

                selectedCarType=carTypeNames.isEmpty() ? "" : carTypeNames.get(selectedIndex);

                addressValue=addressText.getText().toString();

                remarksValue=remarksText.getText().toString();

                // The submission day in dd-MM-yyyy is sent only as the last array element and ends
                // up in the local record; a fixed string is used if formatting fails.
                String currentRequestDate="";

                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    currentRequestDate= dateFormat.format(Calendar.getInstance().getTime());
                }catch(Exception e){
                    e.printStackTrace();
                    currentRequestDate= "01-01-2017";
                }

                // Only the vehicle is required here; date, time, address and center id are sent as
                // they stand.
                if(selectedCarType.equals("")) {
                    Toast.makeText(BookServiceCar.this, "Please enter the required information", Toast.LENGTH_LONG).show();
                }
                else {
                    // The array order must match the positions read in callApi.
                    new BookServiceTask().execute(new String[]{selectedCarTypeId, companyId, serviceDate, serviceTime,
                            selectedCarType, selectedCenterId, lastServiceFlag, pickUpFlag,
                            addressValue, remarksValue,currentRequestDate});
                }
            }
        });

    }



    @Override
    public void onClick(View v) {

        // Only dateText is routed here, through setupDatePicker; the other views have their own
        // listeners.
        if (v == dateText) {
            datePickerDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_service_car);
        prefStore = new PreferenceHelper(this);
        dataStore=new KeeperDao(this);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Book Service");
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        serviceCenters=new ArrayList<ServiceCenter>();
        try {
            // The extras are read before the lists and views are built, since initViews needs
            // companyId, compLogoUrl and serviceCenterId.
            serviceCenterId = getIntent().getIntExtra("service_center", 0);
            compLogoUrl=getIntent().getStringExtra("comp_logo");
            companyId=getIntent().getStringExtra("company_id");
            carServerId=getIntent().getStringExtra("car_server_id");
        } catch (Exception e) { e.printStackTrace(); }
        carTypeNames = new ArrayList<String>();
        carTypeIds = new ArrayList<String>();
        carModels = new ArrayList<String>();
        // The stored value is split on "@" and its second part is taken as the car type. It must
        // therefore contain at least one "@". Only cars of that type from HomeActivity.vehicleList are
        // offered.
        String roadAssistanceEntry = dataStore.getServiceCenterField(companyId, "carType_roadassi");
        String[] tokens = roadAssistanceEntry.split("@");
        // Keeps the three lists aligned: each matching vehicle adds its registration number,
        // server id and model at the same index.
        for(int i=0;i<HomeActivity.vehicleList.size();i++)
        {
            if(HomeActivity.vehicleList.get(i).carType.equals(tokens[1])) {
                String carTypeName = HomeActivity.vehicleList.get(i).regNo;
                carTypeNames.add(carTypeName);
                carTypeIds.add(HomeActivity.vehicleList.get(i).serverId);
                carModels.add(HomeActivity.vehicleList.get(i).modelName);
            }
        }
        // Must come last, because the adapters and lookups in initViews read the lists filled
        // above.
        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar offers only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Spinner adapter for the center entries; CenterSpinnerBean is only a type parameter, here
     * LabeledItem, and each row shows the item's toString() in layout spinnertext3.
     */
    class ServiceCenterAdapter<CenterSpinnerBean> extends ArrayAdapter<CenterSpinnerBean> {

        public ServiceCenterAdapter(Context context, ArrayList<CenterSpinnerBean> objects) {
            super(context, R.layout.spinnertext3, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Builds the drop-down row from the same layout as the closed spinner, then turns its
            // text black.
            View mySpinner = super.getView(position, convertView, parent);

            TextView main_text = (TextView) mySpinner .findViewById(R.id.spinnertext);

            main_text.setTextColor(Color.BLACK);

        return mySpinner;
        }

    }

    /**
     * Works the same way as ServiceCenterAdapter, but for the registration-number strings.
     */
    class CarTypeAdapter<T> extends ArrayAdapter<T> {

        public CarTypeAdapter(Context context, ArrayList<T> objects) {
            super(context, R.layout.spinnertext3, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            TextView selectedCarType = (TextView) view.findViewById(R.id.spinnertext);

            selectedCarType.setTextColor(Color.BLACK);

            return view;
        }
    }





}
