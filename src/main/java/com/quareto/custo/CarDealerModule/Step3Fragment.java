/*
 * Third step of a multi-page add-vehicle form: it collects a mobile number, kilometres driven and
 * the last pollution and service dates, checks the two registration parts typed on the first step,
 * and posts every field from all three steps to a server. saveVehicle gathers the values into a
 * 17-element String array in a fixed order, and AddVehicleTask unpacks that array by index on a
 * background thread and sends it as a form. When the reply has api_status "1", the task appends
 * the car and its returned service centres to a JSON array kept in preferences, adds a CarWarranty
 * to HomeActivity.vehicleList, updates the shared counters and finishes the activity. The two date
 * dialogs write into static EditTexts, which onCreateView sets and onDestroyView clears.
 */
package com.quareto.custo.CarDealerModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quareto.custo.AppConfig;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.HomeFragmentPage;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;
import com.quareto.custo.WarrantyTabsActivity;
import com.quareto.custo.adapter.WarrantyListAdapter;
import com.quareto.custo.warrantyTabPages.CarFragment;
import com.quareto.custo.warrantyTabPages.items.CarWarranty;
import com.quareto.custo.warrantyTabPages.items.ServiceCenter;
import com.quareto.keeper.database.KeeperDao;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
 * The hosting activity must be MainActivity, because the previous button casts getActivity() to
 * it.
 */
public class Step3Fragment extends Fragment {

    EditText mobileNoEdit, kmsDrivenEdit;
    Button previousButton, saveButton;
    /**
     * Set to true just before the HTTP call and back to false when either catch block in
     * postVehicle runs.
     */
    private boolean requestInProgress;

    /**
     * Static so that the static nested dialog classes can write into them. They point at the
     * current view's fields only between onCreateView and onDestroyView.
     */
    static EditText lastPollutionDateEdit, lastServiceDateEdit;
    ImageButton lastServiceDateButton, lastPollutionDateButton;
    /**
     * Holds the two registration parts joined with one space once validation passes.
     * AddVehicleTask keeps its own field with the same name.
     */
    String registrationNumber = "";

    //Add Vehicle
    public void saveVehicle() {
        // Most values come from static fields of Step1Fragment and Step2Fragment. This fragment's
        // own views supply only the last four values below.
        String userId = String.valueOf(UserSession.userId);
        String vehicleType = String.valueOf(Step1Fragment.vehicleType);
        String radioChoice = String.valueOf(Step1Fragment.radioChoice);
        String checkBoxState = String.valueOf(Step1Fragment.checkBoxState);
        String registrationNumber2 = Step1Fragment.registration2.getText().toString();
        String registrationNumber1 = Step1Fragment.registration1.getText().toString();
        String yearView = Step1Fragment.yearView.getText().toString();
        String modelId = Step1Fragment.modelId.getText().toString();
        // The selected item's text is sent as the company and is also the key for the
        // service-centre lookup below.
        String companySpinner = Step1Fragment.companySpinner.getSelectedItem().toString();
        String insuranceDateView = Step2Fragment.insuranceDateView.getText().toString();
        String insuranceCompany = Step2Fragment.insuranceCompany.getText().toString();
        String contactPerson = Step2Fragment.contactPerson.getText().toString();
        String mobileNo = Step2Fragment.mobileNo.getText().toString();
        String mobileNum = mobileNoEdit.getText().toString();
        String lastPollutionDate = lastPollutionDateEdit.getText().toString();
        String lastServiceDate = lastServiceDateEdit.getText().toString();
        String kmsDriven = kmsDrivenEdit.getText().toString();

        int reg2Length = registrationNumber2.length();
        int reg1Length = registrationNumber1.length();

        // The checks run in order: first part empty, first part shorter than 5 characters, second
        // part empty, second part shorter than 4 characters. The first check that fails shows a
        // toast and nothing is sent. For example, parts of 5 and 4 characters pass, while a
        // 4-character first part stops at the second check.
        if (registrationNumber1.equals("")) {
            Toast.makeText(getActivity(), "Please enter registration number", Toast.LENGTH_LONG).show();
        } else if (reg1Length < 5) {
            Toast.makeText(getActivity(), "Enter valid registration number", Toast.LENGTH_LONG).show();
        } else if (registrationNumber2.equals("")) {
            Toast.makeText(getActivity(), "Please enter registration number", Toast.LENGTH_LONG).show();
        } else if (reg2Length < 4) {
            Toast.makeText(getActivity(), "Enter valid registration number", Toast.LENGTH_LONG).show();
        } else {
            // A first part "AB12C" and a second part "3456" become "AB12C 3456".
            registrationNumber = registrationNumber1 + " " + registrationNumber2;
            // the vehicle's dealer: the company whose service centres serve its make
            ArrayList<ServiceCenter> dealers = new KeeperDao(getActivity()).loadServiceCentersByCarType(companySpinner);
            // The companyId of the first service centre loaded for the make is used. When none is
            // found, an empty string is still sent under companyid.
            String companyId = dealers.isEmpty() ? "" : dealers.get(0).companyId;
            // The order of this array must match the indexes read in postVehicle (0 userId, 1
            // companyId, 2 vehicleType, up to 16 kmsDriven). Inserting or moving an element shifts
            // every field after it.
            new AddVehicleTask().execute(new String[]{userId, companyId, vehicleType, radioChoice, checkBoxState,
                    registrationNumber, yearView, modelId, companySpinner, insuranceDateView, insuranceCompany,
                    contactPerson, mobileNo, mobileNum, lastPollutionDate, lastServiceDate, kmsDriven});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.step3fragment, container, false);
        mobileNoEdit = (EditText) v.findViewById(R.id.editText12);
        kmsDrivenEdit = (EditText) v.findViewById(R.id.kmsdrivenidedit);

        previousButton = (Button) v.findViewById(R.id.buttonprevious1);
        // Going back moves both the pager and the scroll position to the second step. The pager
        // target is given as index 1; the scroll position is given as 0 plus a full offset of 1f.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setPagerPosition(1, true);
                ((MainActivity) getActivity()).setScrollPosition(0, 1f, true);
            }
        });

        lastPollutionDateEdit = (EditText) v.findViewById(R.id.lastpollutiondateidedit);
        lastServiceDateEdit = (EditText) v.findViewById(R.id.lastservicedateidedit);

        lastServiceDateButton = (ImageButton) v.findViewById(R.id.lastservicedateeditid);
        // The service-date button opens SelectDateFragment2 and the pollution-date button opens
        // SelectDateFragment1. Both dialogs are shown with the same "DatePicker" tag.
        lastServiceDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new SelectDateFragment2();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        lastPollutionDateButton = (ImageButton) v.findViewById(R.id.lastpollutiondateeditid);
        lastPollutionDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new SelectDateFragment1();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        // FINAL SAVE BUTTON

        saveButton = (Button) v.findViewById(R.id.buttonsave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVehicle();
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lastPollutionDateEdit = null;
        lastServiceDateEdit = null;
    }

    /**
     * Date dialog whose chosen date fills the last-pollution-date field.
     */
    public static class SelectDateFragment1 extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * The date is written day-month-year with no zero padding, and the caller passes a 1-based
         * month. Picker month 2 with day 5 therefore gives "5-3-" followed by the year.
         */
        public void setDate(int year, int month, int day) {

            lastPollutionDateEdit.setText(day + "-" + month + "-" + year);

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so today's date
            // is preselected without any adjustment.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            // Capping the picker at the current time stops a future date from being chosen.
            datePicker.setMaxDate(System.currentTimeMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user

            setDate(year, month + 1, day);
        }
    }

    /**
     * Same as SelectDateFragment1, except that the chosen date goes into the last-service-date
     * field.
     */
    public static class SelectDateFragment2 extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        public void setDate(int year, int month, int day) {

            lastServiceDateEdit.setText(day + "-" + month + "-" + year);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            DatePicker datePicker = dialog.getDatePicker();
            datePicker.setMaxDate(System.currentTimeMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user

            setDate(year, month + 1, day);
        }
    }




    /**
     * A raw AsyncTask started with one String[] argument. As an inner class it can reach
     * getActivity() and requestInProgress. Its fields keep the request values so that
     * onPostExecute can reuse them for the stored JSON and the CarWarranty.
     */
    class AddVehicleTask extends AsyncTask {
        String userId, vehicleType, radioChoice, checkBoxState, registrationNumber,
                yearView, modelId, companySpinner, insuranceDateView, insuranceCompany, contactPerson,
                mobileNo, mobileNum, lastPollutionDate, lastServiceDate, kmsDriven, companyId;

        ProgressDialog progressBar;

        /**
         * Runs on the background thread. It returns the whole response body, or an empty string
         * when the response has no entity or any exception is thrown.
         */
        protected String postVehicle(String... args) {
            String responseBody = "";

            //String array values
            userId = args[0];
            companyId = args[1];
            vehicleType = args[2];
            radioChoice = args[3];
            checkBoxState = args[4];
            registrationNumber = args[5];
            yearView = args[6];
            modelId = args[7];
            companySpinner = args[8];
            insuranceDateView = args[9];
            insuranceCompany = args[10];
            contactPerson = args[11];
            mobileNo = args[12];
            mobileNum = args[13];
            lastPollutionDate = args[14];
            lastServiceDate = args[15];
            kmsDriven = args[16];

            // A new client is created for each call; the finally block shuts its connection
            // manager down whether the call succeeds or fails.
            HttpParams httpParams = new BasicHttpParams();
            HttpClient client = new DefaultHttpClient(httpParams);
            try {
                HttpPost httpPostRequest = new HttpPost
                        ("http://" + AppConfig.host("vehicle-service.example") + "/companyadmin/api/cardealer/add_vehicle.php");
                //list of string values
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(18);
                // serverid is sent empty. onPostExecute reads the server's id from the "serverid"
                // key of the reply.
                nameValuePairs.add(new BasicNameValuePair("serverid", ""));
                nameValuePairs.add(new BasicNameValuePair("userid", userId));
                nameValuePairs.add(new BasicNameValuePair("companyid", companyId));
                nameValuePairs.add(new BasicNameValuePair("vehicletype", vehicleType));
                nameValuePairs.add(new BasicNameValuePair("type", radioChoice));
                nameValuePairs.add(new BasicNameValuePair("cng", checkBoxState));
                nameValuePairs.add(new BasicNameValuePair("regi_no", registrationNumber));
                nameValuePairs.add(new BasicNameValuePair("modelyear", yearView));
                nameValuePairs.add(new BasicNameValuePair("modelname", modelId));
                nameValuePairs.add(new BasicNameValuePair("company", companySpinner));
                nameValuePairs.add(new BasicNameValuePair("insurance_date", insuranceDateView));
                nameValuePairs.add(new BasicNameValuePair("insurance_company", insuranceCompany));
                nameValuePairs.add(new BasicNameValuePair("contactperson", contactPerson));
                nameValuePairs.add(new BasicNameValuePair("mobileno", mobileNo));
                // The mobile number entered on this step goes out under "bought_from". The stored
                // car JSON uses the same key for it.
                nameValuePairs.add(new BasicNameValuePair("bought_from", mobileNum));
                nameValuePairs.add(new BasicNameValuePair("last_polution", lastPollutionDate));
                nameValuePairs.add(new BasicNameValuePair("last_service", lastServiceDate));
                nameValuePairs.add(new BasicNameValuePair("km_driven", kmsDriven));

                // The UrlEncodedFormEntity constructor can throw UnsupportedEncodingException,
                // which the outer catch handles.
                httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                try {
                    requestInProgress = true;
                    HttpResponse response = client.execute(httpPostRequest);
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream instream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                        try {
                            StringBuilder sb = new StringBuilder();

                            String line = null;
                            // readLine strips line breaks, so a reply spread over several lines is
                            // joined without separators. JSON parsing is not affected by this.
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                            responseBody = sb.toString();
                        } finally {
                            reader.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestInProgress = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                requestInProgress = false;
            } finally {
                // This runs after both catch blocks, so connections are released on every path.
                client.getConnectionManager().shutdown();
            }
            return responseBody;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute received a single String[], so params is that array and can be cast back
            // directly.
            return postVehicle((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // An empty reply makes the JSONObject constructor below throw. The outer catch then
            // shows "Please try later".
            String response = (String) o;
            // The dialog opened in onPreExecute is closed before the reply is parsed, whatever the
            // outcome.
            progressBar.dismiss();

            PreferenceHelper carPref = new PreferenceHelper(getActivity());
            // Previously saved cars are stored as JSON array text under "car_added_res". When the
            // stored value equals carArrayId, a new array is started; otherwise the stored text is
            // parsed and the new car is appended.
            String carString = carPref.getString("car_added_res");
            String carArrayId = "";
            JSONArray jsonArray = new JSONArray();

            String serverId = "";
            JSONObject carJSON = new JSONObject();
            JSONArray jsonArray1 = new JSONArray();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws when a key is missing. The outer catch handles that by showing
                // the same toast as a non-"1" status.
                String stat = jsonObject.getString("api_status");
                if (stat.equals("1")) {
                    serverId = jsonObject.getString("serverid");

                    //WRITE TO SHARED PREFERENCES

                    carJSON.put("serverId", serverId);
                    // Except for serverId, the car JSON uses the same keys as the request form. It
                    // also adds an empty added_date and createdby set to "Self".
                    carJSON.put("companyid", companyId);
                    carJSON.put("vehicletype", vehicleType);
                    carJSON.put("type", radioChoice);
                    carJSON.put("cng", checkBoxState);
                    carJSON.put("regi_no", registrationNumber);
                    carJSON.put("modelyear", yearView);
                    carJSON.put("modelname", modelId);
                    carJSON.put("company", companySpinner);
                    carJSON.put("insurance_date", insuranceDateView);
                    carJSON.put("insurance_company", insuranceCompany);
                    carJSON.put("contactperson", contactPerson);
                    carJSON.put("mobileno", mobileNo);
                    carJSON.put("bought_from", mobileNum);
                    carJSON.put("last_polution", lastPollutionDate);
                    carJSON.put("last_service", lastServiceDate);
                    carJSON.put("km_driven", kmsDriven);
                    carJSON.put("added_date", "");
                    carJSON.put("createdby", "Self");

                    // centerarray must be present when the status is "1". If it is missing, the
                    // exception skips everything below, so nothing is saved to preferences or
                    // added to vehicleList.
                    JSONArray serviceCenterArray = jsonObject.getJSONArray("centerarray");
                    JSONArray jsonArray2 = new JSONArray();
                    ArrayList<ServiceCenter> serviceCenterList = new ArrayList<>();
                    // Each centre is copied twice: once as JSON for preferences and once as a
                    // ServiceCenter tagged with the task's companyId. The key service_products is
                    // read from the reply but written back as service_product.
                    for (int i = 0; i < serviceCenterArray.length(); i++) {

                        JSONObject serviceCandi = new JSONObject();

                        String id = serviceCenterArray.getJSONObject(i).getString("id");
                        String serviceProduct = serviceCenterArray.getJSONObject(i).getString("service_products");
                        String serviceCenterId = serviceCenterArray.getJSONObject(i).getString("service_center_name");
                        String companyAddress = serviceCenterArray.getJSONObject(i).getString("company_address");
                        // This local variable shadows the task's contactPerson only inside the
                        // loop. The CarWarranty created below still receives the field value
                        // entered by the user.
                        String contactPerson = serviceCenterArray.getJSONObject(i).getString("contact_person");
                        String emailId = serviceCenterArray.getJSONObject(i).getString("email_id");
                        String mobileNumberRet = serviceCenterArray.getJSONObject(i).getString("mobile_no");
                        String password = serviceCenterArray.getJSONObject(i).getString("password");
                        String stateId = serviceCenterArray.getJSONObject(i).getString("state_id");
                        String city = serviceCenterArray.getJSONObject(i).getString("city");
                        String latitude = serviceCenterArray.getJSONObject(i).getString("latitude");
                        String longitude = serviceCenterArray.getJSONObject(i).getString("longitude");
                        String dateAdded = serviceCenterArray.getJSONObject(i).getString("date_added");

                        serviceCandi.put("id", id);
                        serviceCandi.put("service_product", serviceProduct);
                        serviceCandi.put("service_center_name", serviceCenterId);
                        serviceCandi.put("company_address", companyAddress);
                        serviceCandi.put("contact_person", contactPerson);
                        serviceCandi.put("email_id", emailId);
                        serviceCandi.put("mobile_no", mobileNumberRet);
                        serviceCandi.put("password", password);
                        serviceCandi.put("state_id", stateId);
                        serviceCandi.put("city", city);
                        serviceCandi.put("latitude", latitude);
                        serviceCandi.put("longitude", longitude);
                        serviceCandi.put("date_added", dateAdded);

                        jsonArray2.put(serviceCandi);

                        ServiceCenter service = new ServiceCenter(companyId, id, serviceProduct,
                                serviceCenterId, companyAddress, contactPerson, emailId,
                                mobileNumberRet, password, stateId, city, latitude, longitude
                                , dateAdded, "");
                        serviceCenterList.add(service);

                    }


                    carJSON.put("center", jsonArray2);

                    // With the first branch the stored list becomes a one-element array. With the
                    // second, an existing list such as [car1] becomes [car1, car2].
                    if (carString.equals(carArrayId)) {
                        jsonArray.put(carJSON);
                        carString = jsonArray.toString();
                    } else {
                        jsonArray1 = new JSONArray(carString);
                        jsonArray1.put(carJSON);
                        carString = jsonArray1.toString();
                    }

                    // The whole updated array text is written back under the same key, replacing
                    // the previous value.
                    carPref.putString2("car_added_res", carString);

                    // The arguments are positional and must follow the CarWarranty constructor's
                    // order. The first and nineteenth are empty strings, and the last is "Self",
                    // matching createdby in the stored JSON.
                    HomeActivity.vehicleList.add(new CarWarranty("", serverId, companyId, companySpinner,
                            registrationNumber, modelId, insuranceDateView, lastPollutionDate,
                            lastServiceDate, yearView, vehicleType, radioChoice, checkBoxState,
                            insuranceCompany, contactPerson, mobileNo, mobileNum, kmsDriven, "",
                            "Self"));

                    // onPostExecute already runs on the UI thread, so runOnUiThread runs this
                    // update straight away.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HomeFragmentPage.vehicleCount.setText(HomeActivity.vehicleList.size() + "");
                        }
                    });
                    // The static count is updated from the list size so that it matches the number
                    // shown on the home page.
                    HomeActivity.vehicleCount = HomeActivity.vehicleList.size();
                    // Sets the static needsRefresh flag of WarrantyTabsActivity to 1.
                    WarrantyTabsActivity.needsRefresh = 1;

                    //CALL ADAPTER HERE
                    try {
                        // Any exception while building or setting the adapter is swallowed, so
                        // finish() below still runs after a successful save.
                        WarrantyListAdapter warrantyListAdapter = new WarrantyListAdapter(HomeActivity.vehicleList, getActivity());
                        CarFragment.listView.setAdapter(warrantyListAdapter);
                    } catch (Exception e) {
                    }
                    // The activity is closed only on success; after a failure it stays open so the
                    // form can be sent again.
                    getActivity().finish();

                } else {
                    Toast.makeText(getActivity(), "Please try later", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Please try later", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts and closed at the start of
            // onPostExecute.
            progressBar = ProgressDialog.show(getContext(), "Adding...", "Please Wait...");
            progressBar.isShowing();
        }
    }
}
