/*
 * Lets the user request a test drive for a car model, date and time, and keeps a local record of
 * requests the server accepts. onCreate sets up the toolbar, date format and hidden keyboard, then
 * calls initViews. initViews reads the company from the intent and wires the date button, time
 * button and submit button. Submit checks model, date and time in that order and starts
 * BookTestDriveTask, which calls the server off the main thread and, on success, appends a JSON
 * record to the "car_reques_testDrive" preference.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.keeper.database.KeeperDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookTestRide extends AppCompatActivity implements View.OnClickListener {

    private EditText dateText;
    private EditText timeText;
    private EditText queryText;
    private EditText modelText;
    private Button submitButton;
    /**
     * Bound to ImageButtons in initViews; dateButton opens the date picker through onClick below.
     */
    private ImageView dateButton;
    private ImageView timeButton;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormat;
    PreferenceHelper prefStore;
    KeeperDao localStore = new KeeperDao();
    public ProgressDialog progressDialog;
    private String carModel = "";
    private String bookingDate = "";
    private String bookingTime = "";
    private String query = "";
    /**
     * Read from the "company_id" extra in initViews; BookTestDriveTask sends this activity field
     * rather than a value from its parameter array.
     */
    private String companyId = "";
    String carServerId="";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Its fields shadow the activity's copies, so the success message uses the values that were
     * sent.
     */
    class BookTestDriveTask extends AsyncTask {
        String carModel = "";
        String bookingDate = "";
        String bookingTime = "";
        String query = "";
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
            progressDialog=new ProgressDialog(BookTestRide.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Kindly Wait...");
            progressDialog.setProgress(R.color.backgroungd);
            progressDialog.show();
        }

        /**
         * Positions follow the submit array: 0 model, 1 date, 2 time, 3 query. Any exception
         * leaves status as "", which handleResponse reports as a server error.
         */
        protected String callApi(String... params) {
            String status = "";
            carModel = params[0];
            bookingDate = params[1];
            bookingTime = params[2];
            query = params[3];
            try {
                status = CustoServer.bookTestDrive(companyId, carModel, bookingDate, bookingTime, query);
            }
            catch (Exception e) { }

            return status;
        }

        /**
         * Acts only while the progress dialog is showing, and dismisses it first. A reply with
         * api_status "1" shows the server's "message" text; anything else, including empty or
         * unparsable text, shows the generic server-error message.
         */
        protected void handleResponse(String response) {
            super.onPostExecute(response);
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("api_status").equals("1")) {
                        DialogHelper2 builder = new DialogHelper2(BookTestRide.this);
                        builder.showActionDialog(json.getString("message"),"book_test_ride");

                        JSONObject jObject= new JSONObject();
                        // The record id comes from "testdriveid", servicecenter_id is left empty,
                        // and serviceDate holds the chosen booking date.
                        jObject.put("serverId",json.getString("testdriveid"));
                        jObject.put("companyid",companyId);
                        jObject.put("serviceDate",bookingDate);
                        jObject.put("servicecenter_id","");
                        jObject.put("type","Book Test Drive");
                        jObject.put("message","Test drive requested for "+carModel+" on "+bookingDate+" at "+bookingTime);

                        JSONArray jArray;

                        // An empty preference starts a new one-element array; otherwise the stored
                        // array is parsed and the new record appended after the earlier ones.
                        String carDataStore=prefStore.getString("car_reques_testDrive");
                        if(carDataStore.equals("")){
                            jArray=new JSONArray();
                            jArray.put(jObject);
                            prefStore.putString2("car_reques_testDrive", jArray.toString());
                        }
                        else{
                            jArray=new JSONArray(carDataStore);
                            jArray.put(jObject);
                            prefStore.putString2("car_reques_testDrive", jArray.toString());
                        }
                    } else {
                        DialogHelper2 builder2 = new DialogHelper2(BookTestRide.this);
                        builder2.showMessageDialog(getResources().getString(R.string.server_error));
                    }
                }catch(Exception e){
                    DialogHelper2 builder2 = new DialogHelper2(BookTestRide.this);
                    builder2.showMessageDialog(getResources().getString(R.string.server_error));
                }
            }
        }
    }

    private void setupDatePicker() {

        // dateButton, not dateText, opens the picker, so dateButton must be bound before this
        // call.
        dateButton.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(BookTestRide.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                // Formatted with the Locale.US "dd-MM-yyyy" field; monthOfYear is zero-based, so
                // March arrives as 2 and prints as "03".
                dateText.setText(dateFormat.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

    }

    public void initViews() {
        dateText=(EditText)findViewById(R.id.showDateId);
        timeText=(EditText)findViewById(R.id.prefertimeEditId);
        queryText=(EditText)findViewById(R.id.queryEditId);
        submitButton=(Button)findViewById(R.id.submitButton);
        dateButton=(ImageButton)findViewById(R.id.imgDateBtn);
        timeButton=(ImageButton)findViewById(R.id.imgTimeBtn);
        modelText=(EditText)findViewById(R.id.carmodelEditText);
        // Read here rather than in onCreate; it must be set before any submit, because the task
        // sends companyId.
        companyId=getIntent().getStringExtra("company_id");
        carServerId=getIntent().getStringExtra("car_server_id");
        setupDatePicker();

        timeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(BookTestRide.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // There is no zero padding, so 9 and 5 give "9:5"; hours run 0 to 23 in
                        // 24-hour mode.
                        timeText.setText( selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingTime=timeText.getText().toString();
                bookingDate=dateText.getText().toString();
                query=queryText.getText().toString();
                carModel=modelText.getText().toString();
                // Checks run in the order model, date, time, and only the first empty field is
                // reported; the query may be empty.
                if(carModel.equals("")) {
                    Toast.makeText(BookTestRide.this, "Please enter the required information", Toast.LENGTH_LONG).show();
                }
                else if (bookingDate.equals("")) {
                    Toast.makeText(BookTestRide.this, "Please enter date", Toast.LENGTH_LONG).show();
                }
                else if (bookingTime.equals("")) {
                    Toast.makeText(BookTestRide.this, "Please enter time", Toast.LENGTH_LONG).show();
                }
                else {
                    // The order must match the positions read in callApi.
                    new BookTestDriveTask().execute(new String[]{carModel,bookingDate,bookingTime,query});
                }
            }
        });


    }



    @Override
    public void onClick(View v) {

        if (v == dateButton) {
            datePickerDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_test_ride);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Book Test Drive");
        prefStore = new PreferenceHelper(this);
        // onDateSet formats with this field, so it is set before initViews creates the picker.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, leaving only the up arrow.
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

}
