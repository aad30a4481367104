/*
 * Shows one vehicle from the shared HomeActivity.vehicleList, picked by the "position" intent
 * extra, and lets the user edit and update it or delete it. initViews fills the fields, builds the
 * make spinner and one date picker shared by three date fields, wires the buttons, and finally
 * takes a snapshot of the shown values that isDataChanged compares against. An update posts every
 * field off the main thread through AddVehicleTask. On success it replaces the list entry,
 * rewrites the stored "car_added_res" JSON and closes the screen. A delete confirms first, then
 * runs DeleteVehicleTask, which drops the vehicle from the list and from the stored JSON and
 * refreshes the vehicle counts.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.ui.CommonUtils;
import com.quareto.custo.AppConfig;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.HomeFragmentPage;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.warrantyTabPages.items.CarWarranty;
import com.quareto.keeper.database.KeeperDao;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the click listener for the three date icons; the NumberPicker listener method
 * has an empty body.
 */
@SuppressWarnings("unchecked")
public class ViewCarDetail extends AppCompatActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    /**
     * Holds this activity so that the anonymous listeners, where this is the listener, can pass it
     * as a Context.
     */
    private Activity activity;
    Spinner companySpinner;
    EditText regNoEdit;
    EditText yearEdit;
    EditText modelEdit;
    EditText insuranceDateEdit;
    EditText insuranceCompanyEdit;
    EditText contactPersonEdit;
    EditText mobileEdit;
    EditText companyNameEdit;
    EditText lastPollutionEdit;
    EditText lastServiceEdit;
    EditText runInKmEdit;
    RelativeLayout deleteButton;
    RelativeLayout updateButton;
    /**
     * Preference store read and written under the key "car_added_res" by both tasks.
     */
    PreferenceHelper eventTracker;
    /**
     * Index into HomeActivity.vehicleList, read from the intent in onCreate with a default of 0;
     * every read of the vehicle goes through it, so it must be a valid index before initViews
     * runs.
     */
    int position;
    ImageView insuranceDateIcon;
    ImageView pollutionDateIcon;
    ImageView serviceDateIcon;
    KeeperDao keeper = new KeeperDao();
    /**
     * The vehicle's server id, copied in initViews; it is the id sent on delete and is matched by
     * showResult to find the old list entry.
     */
    String serverId = "";
    /**
     * The vehicle's companyId from the list entry, sent as the company id on both update and
     * delete.
     */
    String dealerId ="";
    /**
     * One dialog serves all three date fields; requestCode, set just before each show, decides
     * which field receives the date.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * The picker's minimum as first built, saved so the pollution and service dates can go back to
     * it after the insurance date narrows it.
     */
    private long defaultMinDate;
    /**
     * Picked dates are written as two-digit day, two-digit month and four-digit year separated by
     * dashes, the same text the list entries carry.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    /**
     * Baseline values taken at the end of initViews, once the fields are filled; isDataChanged
     * reports a change only when a current value differs from one of these.
     */
    String vehicleType = "";
    String modelName = "";
    String vehicleSubtype = "";
    String fuelType = "";
    String regNo = "";
    String modelYear = "";
    String company = "";
    String insuranceDate = "";
    String insuranceCompany = "";
    String contactPerson = "";
    String mobileNo = "";
    String companyName = "";
    String lastPollutionDate = "";
    String lastServiceDate = "";
    String kmDriven = "";

    /**
     * postVehicle sets this true just before sending and false when the request throws.
     */
    private boolean requestActive;

    /**
     * Created in DeleteVehicleTask.onPreExecute and dismissed in showDeleteResult.
     */
    Dialog loadingDialog;

    /**
     * The dialog opens on today's date; the listener below runs on the UI thread when the user
     * confirms a date.
     */
    private void createDatePicker() {
        final Calendar c = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Display Selected date in textbox

                Calendar calendar = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar expects. The time of day stays the
                // current one, which the day-only format drops.
                calendar.set(year, monthOfYear, dayOfMonth);

                // 0 is the insurance date, 1 pollution and 2 service, as set in onClick; any other
                // value leaves every field unchanged.
                if (requestCode == 0) {
                    insuranceDateEdit.setText(dateFormat.format(calendar.getTime()));
                }  else if (requestCode == 1) {
                    lastPollutionEdit.setText(dateFormat.format(calendar.getTime()));
                }else if (requestCode == 2) {
                    lastServiceEdit.setText(dateFormat.format(calendar.getTime()));
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // Dates before today cannot be chosen for the insurance date. onClick restores the
        // picker's default minimum for the pollution and service dates.
        defaultMinDate = datePickerDialog.getDatePicker().getMinDate();
        // The one-second margin keeps the minimum just before now, so the dialog's starting date
        // of today stays within range.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);


    }

    /**
     * The steps run in a fixed order. First the views are found and the picker built, then the
     * fields and spinner are filled from the list entry and the listeners attached. Last comes the
     * snapshot, which must follow the filling so that an untouched form compares equal to it.
     */
    public void initViews() {
        regNoEdit = (EditText) findViewById(R.id.regNo);

        yearEdit = (EditText) findViewById(R.id.yearEditText);
        modelEdit = (EditText) findViewById(R.id.modelid);
        insuranceDateEdit = (EditText) findViewById(R.id.insurancedatepickerid);
        insuranceCompanyEdit = (EditText) findViewById(R.id.insurancecompanyid);
        contactPersonEdit = (EditText) findViewById(R.id.contactpersonnameid);
        mobileEdit = (EditText) findViewById(R.id.mobilenoid);
        companyNameEdit = (EditText) findViewById(R.id.compName);
        lastPollutionEdit = (EditText) findViewById(R.id.lastpollutiondateidedit);
        lastServiceEdit = (EditText) findViewById(R.id.lastservicedateidedit);


        runInKmEdit = (EditText) findViewById(R.id.runInKm);
        companySpinner = (Spinner) findViewById(R.id.companySpinner);
        deleteButton = (RelativeLayout) findViewById(R.id.delete);
        updateButton = (RelativeLayout) findViewById(R.id.updateService);

        insuranceDateIcon = (ImageView) findViewById(R.id.insurancedateid);
        pollutionDateIcon = (ImageView) findViewById(R.id.lastpollutiondateeditid);
        serviceDateIcon = (ImageView) findViewById(R.id.lastservicedateeditid);

        // Built before the icon listeners are attached, so onClick never finds datePickerDialog
        // null.
        createDatePicker();

        // The make cannot be changed here, so the company value normally matches its snapshot.
        companySpinner.setFocusable(false);
        companySpinner.setEnabled(false);

        // Each of these reads throws IndexOutOfBoundsException if position is past the end of the
        // shared list.
        regNoEdit.setText(HomeActivity.vehicleList.get(position).regNo);
        yearEdit.setText(HomeActivity.vehicleList.get(position).modelYear);
        modelEdit.setText(HomeActivity.vehicleList.get(position).modelName);
        insuranceDateEdit.setText(HomeActivity.vehicleList.get(position).insuranceDate);
        insuranceCompanyEdit.setText(HomeActivity.vehicleList.get(position).insuranceCompany);
        contactPersonEdit.setText(HomeActivity.vehicleList.get(position).contactPerson);
        mobileEdit.setText(HomeActivity.vehicleList.get(position).mobileNo);
        companyNameEdit.setText(HomeActivity.vehicleList.get(position).boughtFrom);
        serverId = HomeActivity.vehicleList.get(position).serverId;
        dealerId = HomeActivity.vehicleList.get(position).companyId;

        String date = HomeActivity.vehicleList.get(position).pollutionDate;
        // An empty or null date, or the "01-01-1970" value, leaves the field blank, so the
        // snapshot holds "" for it too.
        if (date != null && !date.equals("") && !date.equals("01-01-1970")) {
            lastPollutionEdit.setText(HomeActivity.vehicleList.get(position).pollutionDate);
        }

        String date2 = HomeActivity.vehicleList.get(position).lastServiceDate;

        if (date2 != null && !date2.equals("") && !date2.equals("01-01-1970")) {
            lastServiceEdit.setText(HomeActivity.vehicleList.get(position).lastServiceDate);
        }


        runInKmEdit.setText(HomeActivity.vehicleList.get(position).kmDriven);

        ArrayList<String> companyList = new ArrayList<String>();

        // A type equal to "car" in any letter case gets the car makes; every other type gets the
        // two-wheeler makes. A null type would throw here.
        if(HomeActivity.vehicleList.get(position).vehicleType.toLowerCase().equals("car")){
            companyList.add("Maruti Suzuki");
            companyList.add("Tata Motors");
            companyList.add("Mahindra");
            companyList.add("Chevrolet");
            companyList.add("Hyundai");
            companyList.add("Fiat");
            companyList.add("Honda");
            companyList.add("Ford");
            companyList.add("Toyota");
            companyList.add("Volkswagen");
            companyList.add("Renault");
            companyList.add("Nissan");
            companyList.add("Mitsubishi");
            companyList.add("Mazda");
            companyList.add("Audi");
            companyList.add("BMW");
            companyList.add("Jaguar");
            companyList.add("Mercedes");
        }else {
            companyList.add("Bajaj");
            companyList.add("TVS");
            companyList.add("Hero");
            companyList.add("Vespa");
            companyList.add("Honda");
            companyList.add("Yamaha");
            companyList.add("Royal Enfield");
            companyList.add("Suzuki");
        }

        // Sorting happens before the selection loop, so the index found below refers to the order
        // the spinner shows.
        Collections.sort(companyList);

        CompanySpinnerAdapter companySpinnerAdapter = new CompanySpinnerAdapter(this, companyList);
        companySpinner.setAdapter(companySpinnerAdapter);


        // code to set default selection

        for(int i =0; i<companyList.size(); i++){
            // carType is matched exactly and case-sensitively. With no match the spinner keeps
            // index 0, the first make alphabetically, such as "Audi" for cars or "Bajaj"
            // otherwise, and the snapshot records that make.
            if(companyList.get(i).equals(HomeActivity.vehicleList.get(position).carType)){
                companySpinner.setSelection(i);
                break;
            }
        }

        // Selection changes are ignored; the selected item is read directly when updating.
        companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network is checked before the confirmation is shown; offline, only the
                // internet message appears and nothing is sent.
                if (ConnectionChecker.isNetworkAvailable(activity)) {

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The confirmation reuses the update_version_dialog layout, relabelling its
                    // two buttons as OK and CANCEL.
                    dialog.setContentView(R.layout.update_version_dialog);
                    dialog.setCanceledOnTouchOutside(true);
                    TextView textView2 = (TextView) dialog.findViewById(R.id.tv2);
                    textView2.setText("Are you sure?");

                    RelativeLayout laterHeadLayout = (RelativeLayout) dialog.findViewById(R.id.ok);
                    TextView okText = (TextView) dialog.findViewById(R.id.textView2);
                    RelativeLayout laterBodyLayout = (RelativeLayout) dialog.findViewById(R.id.cancel);
                    TextView cancelText = (TextView) dialog.findViewById(R.id.textView3);
                    laterBodyLayout.setVisibility(View.GONE);

                    okText.setText("OK");
                    cancelText.setText("CANCEL");
                    laterBodyLayout.setVisibility(View.VISIBLE);

                    laterHeadLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation closes before the task starts; the task then shows
                            // its own loading dialog.
                            dialog.dismiss();
                            final String vid = serverId;
                            final String actionCode = "4";

                            // Action code "4" is passed through to CustoServer.sendCompanyRequest as
                            // given.
                            new DeleteVehicleTask().execute(new String[]{vid, actionCode, dealerId});
                        }
                    });

                    laterBodyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                } else {
                    DialogHelper2 dialogHelper = new DialogHelper2(activity);
                    dialogHelper.showMessageDialog(getResources().getString(R.string.internet_message));
                }
            }
        });

        // All three icons go to this activity's onClick, which tells them apart by identity.
        insuranceDateIcon.setOnClickListener(this);
        pollutionDateIcon.setOnClickListener(this);
        serviceDateIcon.setOnClickListener(this);


        // The snapshot. Type, model name, subtype and fuel come from the list entry, and the rest
        // is read back from the fields just filled. A blanked date or a spinner default is
        // therefore recorded as shown, not as stored.
        vehicleType = HomeActivity.vehicleList.get(position).vehicleType;
        modelName = HomeActivity.vehicleList.get(position).modelName;
        vehicleSubtype = HomeActivity.vehicleList.get(position).vehicleSubType;
        fuelType = HomeActivity.vehicleList.get(position).fuelType;
        regNo = regNoEdit.getText().toString();
        modelYear = yearEdit.getText().toString();
        // The make list is never empty, so a selection exists and this does not return null.
        company = companySpinner.getSelectedItem().toString();
        insuranceDate = insuranceDateEdit.getText().toString();
        insuranceCompany = insuranceCompanyEdit.getText().toString();
        contactPerson = contactPersonEdit.getText().toString();
        mobileNo = mobileEdit.getText().toString();
        companyName = companyNameEdit.getText().toString();
        lastPollutionDate = lastPollutionEdit.getText().toString();
        lastServiceDate = lastServiceEdit.getText().toString();
        kmDriven = runInKmEdit.getText().toString();

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These current values are passed to the task; isDataChanged reads the same fields
                // again for its own comparison.
                String tmp_vehicleType = HomeActivity.vehicleList.get(position).vehicleType;
                String tmp_modelName = modelEdit.getText().toString();
                String tmp_vehicleSubtype = HomeActivity.vehicleList.get(position).vehicleSubType;
                String tmp_fuelType =  HomeActivity.vehicleList.get(position).fuelType;
                String tmp_regNo = regNoEdit.getText().toString();
                String tmp_modelYear = yearEdit.getText().toString();
                String tmp_company = companySpinner.getSelectedItem().toString();
                String tmp_insuranceDate = insuranceDateEdit.getText().toString();
                String tmp_insuranceCompany = insuranceCompanyEdit.getText().toString();
                String tmp_contactPerson = contactPersonEdit.getText().toString();
                String tmp_mobileNo = mobileEdit.getText().toString();
                String tmp_companyName = companyNameEdit.getText().toString();
                String tmp_lastPollutionDate = lastPollutionEdit.getText().toString();
                String tmp_lastServiceDate = lastServiceEdit.getText().toString();
                String tmp_kmDriven = runInKmEdit.getText().toString();

                // Nothing is sent unless at least one value differs from the snapshot taken in
                // initViews.
                boolean dataChanged = isDataChanged();

                if (dataChanged) {
                    // The user id is taken from the session when the button is pressed.
                    final String userId = String.valueOf(UserSession.userId);

                    final String vehicleType = tmp_vehicleType;
                    final String vmodelName = tmp_modelName;
                    final String regNo = tmp_regNo;
                    final String modelYear = tmp_modelYear;
                    final String company = tmp_company;
                    final String insuranceDate = tmp_insuranceDate;
                    final String insuranceCompany = tmp_insuranceCompany;
                    final String contactPerson = tmp_contactPerson;
                    final String mobileNo = tmp_mobileNo;
                    final String boughtFromDealer = tmp_companyName;
                    final String lastPollution = tmp_lastPollutionDate;
                    final String lastService = tmp_lastServiceDate;
                    final String kmDriven = tmp_kmDriven;

                    final String vehicleSubType = tmp_vehicleSubtype;
                    final String fuelType = tmp_fuelType;

                    // The same id as the serverId field, as long as the list entry at position has
                    // not been replaced meanwhile.
                    final String vId = HomeActivity.vehicleList.get(position).serverId;
                    // There are 18 positional strings whose order must match the indexes read in
                    // postVehicle. The second, the vehicle's company id, becomes companyid, and the last is
                    // the server id that identifies the vehicle being updated.
                    new AddVehicleTask().execute(new String[]{
                            userId,
                            String.valueOf(dealerId),
                            vehicleType, vehicleSubType,
                            fuelType, regNo, modelYear,
                            vmodelName, company, insuranceDate,
                            insuranceCompany, contactPerson, mobileNo,
                            boughtFromDealer, lastPollution, lastService,
                            kmDriven,
                            String.valueOf(vId)});
                }else{
                    // An unchanged form only shows this toast; no request is made.
                    Toast.makeText(ViewCarDetail.this,"Please update detail",Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Compares each current value with its snapshot in a fixed order and returns true at the first
     * difference. If, say, only the distance changed from "12000" to "12500", every earlier check
     * passes and the kmDriven check returns true. Type, subtype and fuel compare the list entry
     * with its own snapshot, so they differ only if that entry changed after initViews.
     */
    public boolean isDataChanged() {
        String tmp_vehicleType = HomeActivity.vehicleList.get(position).vehicleType;
        String tmp_modelName = modelEdit.getText().toString();
        String tmp_vehicleSubtype =  HomeActivity.vehicleList.get(position).vehicleSubType;;
        String tmp_fuelType =  HomeActivity.vehicleList.get(position).fuelType;;
        String tmp_regNo = regNoEdit.getText().toString();
        String tmp_modelYear = yearEdit.getText().toString();


        String tmp_company = companySpinner.getSelectedItem().toString();
        String tmp_insuranceDate = insuranceDateEdit.getText().toString();
        String tmp_insuranceCompany = insuranceCompanyEdit.getText().toString();
        String tmp_contactPerson = contactPersonEdit.getText().toString();
        String tmp_mobileNo = mobileEdit.getText().toString();
        String tmp_companyName = companyNameEdit.getText().toString();
        String tmp_lastPollutionDate = lastPollutionEdit.getText().toString();
        String tmp_lastServiceDate = lastServiceEdit.getText().toString();
        String tmp_kmDriven = runInKmEdit.getText().toString();

        // The snapshot is the receiver in each check, so a null snapshot value would throw rather
        // than count as a change.
        if (!vehicleType.equals(tmp_vehicleType)) {
            return true;
        } else if (!modelName.equals(tmp_modelName)) {
            return true;
        } else if (!vehicleSubtype.equals(tmp_vehicleSubtype)) {
            return true;
        } else if (!fuelType.equals(tmp_fuelType)) {
            return true;
        } else if (!regNo.equals(tmp_regNo)) {
            return true;
        } else if (!modelYear.equals(tmp_modelYear)) {
            return true;
        } else if (!company.equals(tmp_company)) {
            return true;
        } else if (!insuranceDate.equals(tmp_insuranceDate)) {
            return true;
        } else if (!insuranceCompany.equals(tmp_insuranceCompany)) {
            return true;
        } else if (!contactPerson.equals(tmp_contactPerson)) {
            return true;
        } else if (!mobileNo.equals(tmp_mobileNo)) {
            return true;
        } else if (!companyName.equals(tmp_companyName)) {
            return true;
        } else if (!lastPollutionDate.equals(tmp_lastPollutionDate)) {
            return true;
        } else if (!lastServiceDate.equals(tmp_lastServiceDate)) {
            return true;
        } else if (!kmDriven.equals(tmp_kmDriven)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Takes the vehicle of this server id out of the user's vehicles as Step3Fragment keeps them in
     * "car_added_res" (HomeActivity.loadVehicles reads them at the next start) and hands it back, or
     * null when it is not there.
     */
    private JSONObject removeStoredVehicle(JSONArray cars, String id) throws org.json.JSONException {
        // Only the first entry with a matching "serverId" is removed. getString throws if an entry
        // has no "serverId", and the caller's catch then handles it.
        for (int i = 0; i < cars.length(); i++) {
            if (cars.getJSONObject(i).getString("serverId").equals(id)) {
                return (JSONObject) cars.remove(i);
            }
        }
        return null;
    }

    /**
     * The superclass already finishes the activity; the call to finish comes after it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Set by onClick before the picker is shown and read by the picker's listener.
     */
    int requestCode = 0;

    /**
     * Each branch sets the target field, then the allowed range, then shows the shared dialog.
     */
    @Override
    public void onClick(View v) {

        if (v == insuranceDateIcon) {
            requestCode = 0;
            // The future-only minimum is set again on each open, because opening it for a
            // pollution or service date lowers it to the default.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        } else if (v == pollutionDateIcon) {
            requestCode = 1;
            // Pollution and service dates may lie in the past, so the picker's original minimum is
            // restored.
            datePickerDialog.getDatePicker().setMinDate(defaultMinDate);
            datePickerDialog.show();
        }else if (v == serviceDateIcon) {
            requestCode = 2;
            datePickerDialog.getDatePicker().setMinDate(defaultMinDate);
            datePickerDialog.show();
        }
    }

    /**
     * setContentView and the position read must both come before initViews, which looks up views
     * and reads the list entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_car_detail);
        eventTracker = new PreferenceHelper(this);
        activity = this;
        position = getIntent().getIntExtra("position", 0);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Vehicle Details");

        // Keeps the soft keyboard hidden when the screen opens, even though an edit field may take
        // focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initViews();
    }

    /**
     * No menu is inflated; returning true only keeps the empty options menu enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen, as the back key does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }


    /**
     * Each call builds a fresh TextView instead of reusing convertView. The closed spinner shows
     * the make centred with a down-arrow drawable, and the open list shows it left-aligned.
     */
    public class CompanySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private ArrayList<String> items;
        Context context;

        public CompanySpinnerAdapter(Context context, ArrayList<String> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView txt = new TextView(ViewCarDetail.this);
            txt.setPadding(9, 9, 9, 9);
            txt.setTextSize(14);
            txt.setGravity(Gravity.LEFT);

            // The text color is set after the text appearance, so black overrides any color the
            // style supplies.
            txt.setTextAppearance(ViewCarDetail.this, R.style.RedHUGEText);
            txt.setText(items.get(position));
            txt.setTextColor(Color.parseColor("#000000"));

            return txt;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = new TextView(ViewCarDetail.this);
            text.setGravity(Gravity.CENTER);
            text.setPadding(9, 9, 9, 9);
            text.setTextSize(14);
            text.setTextAppearance(ViewCarDetail.this, R.style.RedHUGEText);
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dwn_aro, 0);
            text.setText(items.get(position));
            text.setTextColor(Color.parseColor("#000000"));
            return text;
        }
    }


    /**
     * Raw AsyncTask whose arguments are the 18 strings built in the update listener.
     * doInBackground calls postVehicle on a worker thread, and onPostExecute calls showResult on
     * the UI thread. postVehicle fills the fields below so that showResult can rebuild the list
     * entry and the stored JSON from the values sent.
     */
    class AddVehicleTask extends AsyncTask {
        ProgressDialog progressDialog;
        String companyId;
        String vehicleType;
        String type;
        String cng;
        String regNo;
        String modelYear;
        String modelName;
        String company;
        String insuranceDate;
        String insuranceCompany;
        String contactPerson;
        String mobileNo;
        String boughtFrom;
        String lastPollution;
        String lastService;
        String kmDriven;
        String serverId;

        /**
         * Sends the values as a URL-encoded form POST and returns the response body, or "" when
         * the request throws or the response has no entity.
         */
        protected String postVehicle(String... params) {
            String result = "";
            String userId = params[0];
            companyId = params[1];
            vehicleType = params[2];
            type = params[3];
            cng = params[4];
            regNo = params[5];
            modelYear = params[6];
            modelName = params[7];
            company = params[8];
            insuranceDate = params[9];
            insuranceCompany = params[10];
            contactPerson = params[11];
            mobileNo = params[12];
            boughtFrom = params[13];
            lastPollution = params[14];
            lastService = params[15];
            kmDriven = params[16];
            serverId = params[17];


            // A new client is made for each call and shut down in the finally block, whether the
            // request succeeds or fails.
            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpClient = new DefaultHttpClient(httpParameters);

            String postUrl = AppConfig.httpPrefix + AppConfig.host("vehicle-service.example") + "/companyadmin/api/cardealer/add_vehicle.php";
            try {
                HttpPost httpPost = new HttpPost(postUrl);

                // One pair per posted field; serverid comes first and tells the server which
                // vehicle to update.
                List<NameValuePair> parameters = new ArrayList<NameValuePair>(18);

                parameters.add(new BasicNameValuePair("serverid", serverId));
                parameters.add(new BasicNameValuePair("userid", userId));
                parameters.add(new BasicNameValuePair("companyid", companyId));
                parameters.add(new BasicNameValuePair("vehicletype", vehicleType));
                parameters.add(new BasicNameValuePair("type", type));
                parameters.add(new BasicNameValuePair("cng", cng));
                parameters.add(new BasicNameValuePair("regi_no", regNo));
                parameters.add(new BasicNameValuePair("modelyear", modelYear));
                parameters.add(new BasicNameValuePair("modelname", modelName));
                parameters.add(new BasicNameValuePair("company", company));
                parameters.add(new BasicNameValuePair("insurance_date", insuranceDate));
                parameters.add(new BasicNameValuePair("insurance_company", insuranceCompany));
                parameters.add(new BasicNameValuePair("contactperson", contactPerson));
                parameters.add(new BasicNameValuePair("mobileno", mobileNo));
                parameters.add(new BasicNameValuePair("bought_from", boughtFrom));
                parameters.add(new BasicNameValuePair("last_polution", lastPollution));
                parameters.add(new BasicNameValuePair("last_service", lastService));
                parameters.add(new BasicNameValuePair("km_driven", kmDriven));

                httpPost.setEntity(new UrlEncodedFormEntity(parameters));
                try {
                    requestActive = true;

                    HttpResponse resp = httpClient.execute(httpPost);

                    HttpEntity ent = resp.getEntity();

                    String text = "";
                    if (ent != null) {
                        InputStream inputStream = ent.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder builder = new StringBuilder();
                        String line = "";

                        // Lines are joined without separators; the JSON body parses the same
                        // either way.
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        reader.close();

                        text = builder.toString();
                    }

                    // Set only after the whole body is read; any exception before this keeps
                    // result as "".
                    result = text;
                } catch (Exception e) {
                    e.printStackTrace();
                    requestActive = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestActive = false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }

        /**
         * An empty or non-JSON result fails the parse and ends in the "Please try later" toast,
         * like any api_status other than "1". In those cases the screen stays open for another
         * try.
         */
        protected void showResult(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();


            String message = eventTracker.getString("car_added_res");
            JSONArray array = new JSONArray();
            JSONObject object2 = new JSONObject();

            try {
                object2 = new JSONObject(result);

                String status = object2.getString("api_status");

                if (status.equals("1")) {
                    // The old entry is found by the activity's serverId and removed.
                    // pendingRefresh is set only when a match exists.
                    for (int i = 0; i < HomeActivity.vehicleList.size(); i++) {
                        if (HomeActivity.vehicleList.get(i).serverId.equals(ViewCarDetail.this.serverId)) {
                            HomeActivity.vehicleList.remove(i);
                            CarFragment.pendingRefresh = 1;
                            break;
                        }
                    }

                    // The rebuilt entry is appended at the end of the shared list, so the
                    // vehicle's index changes after an update.
                    HomeActivity.vehicleList.add(new CarWarranty("",serverId,
                            companyId,
                            company,
                            regNo,
                            modelName,
                            insuranceDate,
                            lastPollution,
                            lastService,
                            modelYear,
                            vehicleType,
                            type,
                            cng,
                            insuranceCompany,
                            contactPerson,
                            mobileNo,
                            boughtFrom,
                            kmDriven, "", "Self"));

                    // The kept vehicle moves to the end with its new values, as in the list.
                    array = new JSONArray(message);
                    // A vehicle missing from the stored array is not added; the array is still
                    // written back unchanged.
                    JSONObject car = removeStoredVehicle(array, serverId);
                    if (car != null) {
                        array.put(car.put("companyid", companyId).put("company", company).put("regi_no", regNo)
                                .put("modelname", modelName).put("insurance_date", insuranceDate).put("last_polution", lastPollution)
                                .put("last_service", lastService).put("modelyear", modelYear).put("vehicletype", vehicleType)
                                .put("type", type).put("cng", cng).put("insurance_company", insuranceCompany)
                                .put("contactperson", contactPerson).put("mobileno", mobileNo).put("bought_from", boughtFrom)
                                .put("km_driven", kmDriven));
                    }
                    // putString2 stores the rewritten array under the same key that
                    // removeStoredVehicle's callers read.
                    eventTracker.putString2("car_added_res", array.toString());

                    // Closes the detail screen only after a successful update.
                    finish();
                } else {
                    Toast.makeText(ViewCarDetail.this, "Please try later", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ViewCarDetail.this, "Please try later", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postVehicle((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and dismissed at the start of showResult.
            progressDialog = ProgressDialog.show(ViewCarDetail.this, "Adding...", "Please Wait...");
            progressDialog.isShowing();
        }
    }


    /**
     * Same pattern as AddVehicleTask: deleteVehicle runs on a worker thread, and showDeleteResult
     * runs on the UI thread with its string result.
     */
    private class DeleteVehicleTask extends AsyncTask {
        String vehicleId = "";
        String companyId = "";
        /**
         * The user id is taken from the session when the task object is created.
         */
        String userId = String.valueOf(UserSession.userId);

        String actionCode = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return deleteVehicle((String[]) params);
        }

        /**
         * params: the vehicle id, the action code and the vehicle's company id.
         */
        protected String deleteVehicle(String... params) {

            vehicleId = params[0];
            actionCode = params[1];
            companyId = params[2];

            // The string CustoServer returns is handed unchanged to onPostExecute.
            return CustoServer.sendCompanyRequest(userId, companyId, vehicleId, actionCode);
        }

        /**
         * A null result, or the literal text "null", shows a toast only when HomeActivity.isDebug
         * is set. On api_status "1" the server's message is shown and the vehicle is removed from
         * the shared list, from the stored JSON and from both counts. This screen does not finish
         * itself here.
         */
        protected void showDeleteResult(String result) {
            try {
                loadingDialog.dismiss();

                // Any other status shows the server's "msg"; a parse failure or a missing key
                // shows "Try again later".
                if (result != null && !result.equals("null")) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getString("api_status").equals("1")) {
                            DialogHelper2 dialogHelper = new DialogHelper2(ViewCarDetail.this);
                            dialogHelper.showActionDialog(object.getString("msg"), "delete_car");


                            for (int i = 0; i < HomeActivity.vehicleList.size(); i++) {
                                if (HomeActivity.vehicleList.get(i).serverId.equals(vehicleId)) {
                                    HomeActivity.vehicleList.remove(i);
                                    CarFragment.pendingRefresh = 1;
                                    break;
                                }
                            }
                            // The stored array is rewritten even if the vehicle is not in it.
                            JSONArray cars = new JSONArray(eventTracker.getString("car_added_res"));
                            removeStoredVehicle(cars, vehicleId);
                            eventTracker.putString2("car_added_res", cars.toString());

                            // onPostExecute already runs on the UI thread, so this Runnable runs
                            // at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The home page's static count view shows the list size after
                                    // the removal.
                                    HomeFragmentPage.vehicleCount.setText("" +  HomeActivity.vehicleList.size());
                                }
                            });

                            // The static count is kept equal to the shared list's size.
                            HomeActivity.vehicleCount =  HomeActivity.vehicleList.size();

                        } else {
                            DialogHelper2 dialogHelper = new DialogHelper2(ViewCarDetail.this);
                            dialogHelper.showMessageDialog(object.getString("msg"));
                        }
                    } catch (Exception ex) {
                        DialogHelper2 dialogHelper = new DialogHelper2(ViewCarDetail.this);
                        dialogHelper.showMessageDialog("Try again later");
                    }
                } else {
                    if (HomeActivity.isDebug) {
                        Toast.makeText(ViewCarDetail.this, "Try again later", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ex) {
                // Reached when something outside the inner try throws, such as the first dismiss
                // or the debug toast; the dialog is then dismissed again.
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            showDeleteResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog cannot be closed by touching outside it while the delete runs.
            loadingDialog = CommonUtils.createProgressDialog(ViewCarDetail.this);
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

}
