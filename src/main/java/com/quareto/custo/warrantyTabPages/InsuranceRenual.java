/*
 * Collects an insurance request for a car, sends it to the server, then records it locally so the
 * requests list can show it. bindViews reads the company and car ids from the launching intent and
 * sets up a date picker and a year picker. It also makes the submit button start SubmitRenewalTask
 * with the form values. The task calls CustoServer.submitCarQuery off the main thread. On
 * api_status "1" it appends a new entry to the JSON array stored under "car_reques_insurance",
 * which CarServiceRequest.loadRequests reads as its insurance source.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;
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

public class InsuranceRenual extends AppCompatActivity implements OnClickListener, OnValueChangeListener
{
    /**
     * Form fields, read only when submit is pressed.
     */
    private EditText dateInput, queryInput, insurerInput, emailInput, modalInput, carModelInput;
    private TextView preferredTimeView;
    private Button submitButton;
    private ImageView datePickerButton;
    private DatePickerDialog datePicker;
    private SimpleDateFormat dateFormat;
    KeeperDao companyRepo = new KeeperDao();
    /**
     * companyId and carServerId come from intent extras in bindViews and are sent with every
     * submit; a missing extra gives null.
     */
    String companyId;
    PreferenceHelper sessionStore;
    public ProgressDialog progressDialog;
    String carServerId = "";

    /**
     * Builds the dialog once, opening on today's date, and writes each chosen date into dateInput
     * through dateFormat, which onCreate creates before bindViews calls this.
     */
    private void setupDatePicker()
    {
        this.datePickerButton.setOnClickListener(this);
        final Calendar c = Calendar.getInstance();
        this.datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth)
            {
                Calendar c = Calendar.getInstance();
                // The month is zero-based in both Calendar and DatePickerDialog, so no shift is
                // needed; for example, picking 5 March gives monthOfYear 2 and the text "05-03-"
                // followed by the year.
                c.set(year, monthOfYear, dayOfMonth);
                InsuranceRenual.this.dateInput.setText(InsuranceRenual.this.dateFormat.format(c.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public void bindViews()
    {
        this.dateInput = (EditText)findViewById(R.id.showDateId);
        this.submitButton = (Button)findViewById(R.id.submitButton);
        this.datePickerButton = (ImageButton)findViewById(R.id.imgDateBtn);
        this.preferredTimeView = (TextView)findViewById(R.id.prefertimeEditId);
        this.insurerInput = (EditText)findViewById(R.id.currentInsrncCmpnyEditId);
        this.queryInput = (EditText)findViewById(R.id.query);
        this.emailInput = (EditText)findViewById(R.id.emailEditId);
        this.modalInput = (EditText)findViewById(R.id.modalEditText);
        this.carModelInput = (EditText)findViewById(R.id.carEditText);
        this.companyId = getIntent().getStringExtra("company_id");
        carServerId = getIntent().getStringExtra("car_server_id");

        this.setupDatePicker();

        preferredTimeView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showYearPicker();
            }
        });

        submitButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String preferredTime = InsuranceRenual.this.preferredTimeView.getText().toString();
                String insurerCurent = InsuranceRenual.this.insurerInput.getText().toString();
                String dateSelected = InsuranceRenual.this.dateInput.getText().toString();
                String queryNew = InsuranceRenual.this.queryInput.getText().toString();
                String email = InsuranceRenual.this.emailInput.getText().toString();
                String modal = InsuranceRenual.this.modalInput.getText().toString();
                String carModel = InsuranceRenual.this.carModelInput.getText().toString();
                // Only the car model is required; the other fields may be empty and are sent as
                // empty strings.
                if (carModel.equals(""))
                {
                    Toast.makeText(InsuranceRenual.this, "Please enter the required information", Toast.LENGTH_LONG).show();
                    return;
                }
                // The order matters: submitRenewal reads the params by index as car model,
                // preferred year, insurer, date, query, email, then model.
                new SubmitRenewalTask().execute(new String[]{carModel, preferredTime, insurerCurent, dateSelected, queryNew, email, modal});
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a new dialog on each call; OK copies the picker value into preferredTimeView, and
     * Cancel closes without changing it.
     */
    public void showYearPicker()
    {
        final Dialog dialog = new Dialog(InsuranceRenual.this);
        dialog.setTitle("Select Year");
        dialog.setContentView(R.layout.year_picker_dialog);
        Button b1 = (Button) dialog.findViewById(R.id.button1);
        Button b2 = (Button) dialog.findViewById(R.id.button2);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
        // The range is 1990 to 2020 with no wrap-around, so scrolling stops at either end.
        yearPicker.setMaxValue(2020);
        yearPicker.setMinValue(1990);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setOnValueChangedListener(InsuranceRenual.this);
        b1.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InsuranceRenual.this.preferredTimeView.setText(String.valueOf(yearPicker.getValue())); //set the value to textview
                dialog.dismiss();
            }
        });
        b2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v)
    {
        // The activity itself listens only for the date button; the other views use their own
        // listeners.
        if (v == this.datePickerButton)
        {
            this.datePicker.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_renuel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Insurance Request");
        sessionStore = new PreferenceHelper(InsuranceRenual.this);
        // Fixed to Locale.US so the formatted date keeps Western digits whatever the device
        // language.
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.bindViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered on the year picker but does nothing; the value is read when OK is pressed.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
    }

    /**
     * Raw AsyncTask whose fields keep the submitted values, so the response handler can build the
     * stored message from carModel.
     */
    class SubmitRenewalTask extends AsyncTask
    {
        String carModel = "", preferredTime = "", insurer = "", date = "", query = "", email = "", modal = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InsuranceRenual.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Kindly Wait...");
            progressDialog.setProgress(R.color.backgroungd);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return submitRenewal((String[]) params);
        }

        /**
         * carModel is not sent to the server: the call gets companyId and carServerId from the
         * activity plus the other six values. If the call throws, resemp stays empty, and the
         * handler's JSON parse then fails into the server-error dialog.
         */
        protected String submitRenewal(String... params)
        {
            String resemp = "";
            carModel = params[0];
            preferredTime = params[1];
            insurer = params[2];
            date = params[3];
            query = params[4];
            email = params[5];
            modal = params[6];
            try
            {
                resemp = CustoServer.submitCarQuery(companyId, carServerId, preferredTime, insurer, date, query, email, modal);
            }
            catch (Exception e)
            {
            }
            return resemp;
        }

        protected void onPostExecute(Object data)
        {
            handleRenewalResponse((String) data);
        }

        protected void handleRenewalResponse(String resp)
        {
            super.onPostExecute(resp);

            // Nothing is handled if the dialog is no longer showing.
            if (InsuranceRenual.this.progressDialog.isShowing())
            {
                InsuranceRenual.this.progressDialog.dismiss();
                try
                {
                    JSONObject parentobj = new JSONObject(resp);
                    String date;
                    try
                    {
                        // The date stamped on the stored entry is today's date, not the date the
                        // user picked in the form.
                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
                        date = format1.format(Calendar.getInstance().getTime());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        date = "01-01-2017";
                    }
                    String status = parentobj.getString("api_status");
                    if (status.equals("1"))
                    {
                        // Success shows an action dialog tagged "book_test_ride", and the entry is
                        // stored after that dialog is requested.
                        new DialogHelper2(InsuranceRenual.this).showActionDialog(parentobj.getString("msg"), "book_test_ride");
                        // The entry has the shape that CarServiceRequest.loadRequests reads:
                        // serverId, companyid, serviceDate, type and message; the type "Insurance"
                        // selects the insurance icon there and type code 3 on cancel.
                        JSONObject obj = new JSONObject();
                        obj.put("serverId", parentobj.getString("insuranceid"));
                        obj.put("companyid", companyId);
                        obj.put("serviceDate", date );
                        obj.put("servicecenter_id", "");
                        obj.put("type", "Insurance");
                        obj.put("message", "Insurance enquiry sent for you car " + carModel + " on " + date);
                        String temp = InsuranceRenual.this.sessionStore.getString("car_reques_insurance");
                        // An empty stored string starts a new array; otherwise the entry is
                        // appended to the parsed array. A malformed stored value makes the parse
                        // throw and shows the server-error dialog after the success dialog was
                        // already requested.
                        if (temp.equals(""))
                        {
                            JSONArray array = new JSONArray();
                            array.put(obj);
                            InsuranceRenual.this.sessionStore.putString2("car_reques_insurance", array.toString());
                        }
                        else
                        {
                            JSONArray array = new JSONArray(temp);
                            array.put(obj);
                            InsuranceRenual.this.sessionStore.putString2("car_reques_insurance", array.toString());
                        }
                    }
                    else
                        new DialogHelper2(InsuranceRenual.this).showMessageDialog(InsuranceRenual.this.getResources().getString(R.string.server_error));
                }
                catch (Exception e1)
                {
                    new DialogHelper2(InsuranceRenual.this).showMessageDialog(InsuranceRenual.this.getResources().getString(R.string.server_error));
                }
            }
        }
    }
}
