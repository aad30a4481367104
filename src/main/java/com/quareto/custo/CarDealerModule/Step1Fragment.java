/*
 * Builds the first page of a multi-step vehicle form: the user picks a vehicle type with three
 * toggle buttons, a registration year from a dialog, a company from a spinner, plus a radio choice
 * and a checkbox. onCreateView wires every widget, then restores the toggles from the static
 * vehicleType and calls loadCompanies, which fills the spinner with a sorted name list for that
 * type through CompanyListAdapter. Form values sit in static fields, so the latest choices stay
 * reachable through the class and vehicleType survives the view being rebuilt. The Next button
 * hands navigation to the hosting MainActivity.
 */
package com.quareto.custo.CarDealerModule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quareto.custo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class Step1Fragment extends Fragment implements NumberPicker.OnValueChangeListener {
    static RadioGroup radioGroup;
    /**
     * Holds "1" or "2" for whichever radio button was last checked, and starts at "1" before any
     * change.
     */
    static String radioChoice="1";
    static CheckBox checkBox;
    /**
     * Stays empty until the checkbox is first toggled, then holds "1" for checked and "0" for
     * unchecked.
     */
    static String checkBoxState="";
    static EditText registration2,registration1,modelId;
    /**
     * One of "CAR", "BIKE" or "SCOOTER"; onCreateView reads it to restore the toggles and
     * loadCompanies reads it to pick the company list.
     */
    static String vehicleType = "CAR";
    Context context;
    /**
     * Set in onCreateView to today's date as a two-digit day, two-digit month and four-digit year
     * joined by hyphens.
     */
    public static String currentDate;

    static TextView yearView;
    RadioButton radioOne;
    RadioButton radioTwo;
    ToggleButton carToggle;
    ToggleButton bikeToggle;
    ToggleButton scooterToggle;

    /**
     * Must be assigned from the layout before loadCompanies runs, since loadCompanies sets its
     * adapter directly.
     */
    public static  Spinner companySpinner;


    Button nextButton;
    public Step1Fragment() {
        context = context;
    }


    /**
     * Opens a dialog holding a year wheel; the first button copies the picked year into yearView
     * and closes, the second closes without changing anything.
     */
    public void showYearPicker(){

        final Dialog d = new Dialog(getContext());
        d.setTitle("Select Year");
        d.setContentView(R.layout.year_picker_dialog);
        Button b1 = (Button) d.findViewById(R.id.button1);
        Button b2 = (Button) d.findViewById(R.id.button2);
        final NumberPicker picker = (NumberPicker) d.findViewById(R.id.numberPicker1);
        // Limits choices to the years 1990 through 2020 inclusive.
        picker.setMaxValue(2020);
        picker.setMinValue(1990);
        // Stops the wheel from wrapping from 2020 back to 1990, so the ends behave as hard limits.
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener(this);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearView.setText(String.valueOf(picker.getValue()));
                d.dismiss();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {

    }




    /**
     * Rebuilds the company spinner for the current vehicleType, so each toggle click that selects
     * a type calls it again to swap the list.
     */
    public void loadCompanies(){
        SpinnerAdapter adapter;

        ArrayList<String> companyList = new ArrayList<>();



        // Compared in lower case, so only a car type gets the first list; "BIKE", "SCOOTER" and
        // any other value all get the two-wheeler list.
        if (vehicleType.toLowerCase().equals("car")) {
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
        }
        else
        {
            companyList.add("Bajaj");
            companyList.add("TVS");
            companyList.add("Hero");
            companyList.add("Vespa");
            companyList.add("Honda");
            companyList.add("Yamaha");
            companyList.add("Royal Enfield");
            companyList.add("Suzuki");
        }


        // Sorts the names alphabetically, so the spinner order does not follow the order they were
        // added in.
        Collections.sort(companyList);
        CompanyListAdapter companyListAdapter = new CompanyListAdapter(getContext(),companyList);
        adapter = companyListAdapter;
        companySpinner.setAdapter(adapter);

    }


    @Override
    @SuppressLint("CutPasteId")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View step1View = inflater.inflate(R.layout.step1fragment, container, false);
        radioGroup = (RadioGroup) step1View.findViewById(R.id.radiogroup);
        radioOne =  (RadioButton) step1View.findViewById(R.id.radioButton);
        radioTwo =  (RadioButton) step1View.findViewById(R.id.radioButton2);
        checkBox = (CheckBox) step1View.findViewById(R.id.checkBox);


        carToggle = (ToggleButton) step1View.findViewById(R.id.tb1);
        bikeToggle = (ToggleButton) step1View.findViewById(R.id.tb2);
        scooterToggle = (ToggleButton) step1View.findViewById(R.id.tb3);

        try {
            // Built inside a try block; any exception is only printed, leaving currentDate with
            // its previous value or null.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
            currentDate = currentDateTimeString;
        }catch (Exception e){
            e.printStackTrace();
        }

        companySpinner = (Spinner) step1View.findViewById(R.id.companySpinner);
        // Both callbacks do nothing, so the chosen company is held only by the spinner's own
        // selection.
        companySpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {
                    }

                });



        /************************* Radio Buttons ****************************/

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                String choice;

                // Reads which button is checked instead of the id in i, and returns without
                // writing when neither is checked, so radioChoice keeps its last value after the
                // group is cleared.
                if (radioOne.isChecked())
                    choice = "1";
                else if (radioTwo.isChecked())
                    choice = "2";
                else
                    return;

                radioChoice = choice;
            }
        });

        /************************* Checkbox ****************************/
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Maps the checked state to a string flag, for example unchecking stores "0".
                String choice = b ? "1" : "0";
                checkBoxState = choice;
            }
        });


        /****************************** Toggles *********************************/

        if (vehicleType.equals("") || vehicleType.equals("CAR"))
        {
            // An empty or "CAR" type selects the car toggle in dark green with white text, and
            // normalizes an empty value to "CAR".
            carToggle.setChecked(true);
            carToggle.setBackgroundColor(Color.parseColor("#008000"));
            carToggle.setTextColor(Color.WHITE);
            vehicleType = "CAR";

            bikeToggle.setChecked(false);
            bikeToggle.setBackgroundColor(Color.LTGRAY);
            bikeToggle.setTextColor(Color.BLACK);

            scooterToggle.setChecked(false);
            scooterToggle.setBackgroundColor(Color.LTGRAY);
            scooterToggle.setTextColor(Color.BLACK);
        }
        else if (vehicleType.equals("BIKE") || vehicleType.equals("SCOOTER"))
        {

           // Both two-wheeler branches grey out the car toggle and highlight their own toggle in
           // plain green with black text.
           if (vehicleType.equals("BIKE"))
           {
               {
                   carToggle.setChecked(false);
                   carToggle.setBackgroundColor(Color.LTGRAY);
                   carToggle.setTextColor(Color.BLACK);
                   vehicleType = "BIKE";

                   bikeToggle.setChecked(true);
                   bikeToggle.setBackgroundColor(Color.GREEN);
                   bikeToggle.setTextColor(Color.BLACK);

                   scooterToggle.setChecked(false);
                   scooterToggle.setBackgroundColor(Color.LTGRAY);
               }

           }
           else
           {

               carToggle.setChecked(false);
               carToggle.setBackgroundColor(Color.LTGRAY);
               carToggle.setTextColor(Color.BLACK);
               vehicleType = "SCOOTER";

               bikeToggle.setChecked(false);
               bikeToggle.setBackgroundColor(Color.LTGRAY);
               bikeToggle.setTextColor(Color.BLACK);

               scooterToggle.setChecked(true);
               scooterToggle.setBackgroundColor(Color.GREEN);

           }
            scooterToggle.setTextColor(Color.BLACK);
            // Two-wheeler types hide the checkbox and both radio buttons; only the car toggle's
            // click handler makes them visible again.
            checkBox.setVisibility(View.GONE);
            radioOne.setVisibility(View.GONE);
            radioTwo.setVisibility(View.GONE);


        }



       carToggle.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Acts only when the click leaves the car toggle checked; a click that unchecks it
               // changes neither colours nor vehicleType.
               if (carToggle.isChecked()) {
                   // setChecked does not fire the other toggles' click listeners, so their colours
                   // are reset explicitly a few lines below.
                   if (bikeToggle.isChecked()) bikeToggle.setChecked(false);
                   if (scooterToggle.isChecked()) scooterToggle.setChecked(false);
                   checkBox.setVisibility(View.VISIBLE);
                   radioOne.setVisibility(View.VISIBLE);
                   radioTwo.setVisibility(View.VISIBLE);

                   carToggle.setBackgroundColor(Color.parseColor("#008000"));
                   carToggle.setTextColor(Color.WHITE);

                   bikeToggle.setTextColor(Color.BLACK);
                   scooterToggle.setTextColor(Color.BLACK);

                   bikeToggle.setBackgroundColor(Color.LTGRAY);
                   scooterToggle.setBackgroundColor(Color.LTGRAY);

                   vehicleType = "CAR";
                   // Reloads the spinner so it shows the car companies instead of the two-wheeler
                   // list.
                   loadCompanies();
               }

           }
       });

       bikeToggle.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {


               // Selecting bike clears the other two toggles, hides the car-only widgets,
               // recolours all three toggles and reloads the companies.
               if (bikeToggle.isChecked()) {
                   if (carToggle.isChecked()) carToggle.setChecked(false);
                   if (scooterToggle.isChecked()) scooterToggle.setChecked(false);
                   checkBox.setVisibility(View.GONE);
                   radioOne.setVisibility(View.GONE);
                   radioTwo.setVisibility(View.GONE);

                   bikeToggle.setBackgroundColor(Color.parseColor("#008000"));
                   bikeToggle.setTextColor(Color.WHITE);

                   carToggle.setTextColor(Color.BLACK);
                   scooterToggle.setTextColor(Color.BLACK);

                   carToggle.setBackgroundColor(Color.LTGRAY);
                   scooterToggle.setBackgroundColor(Color.LTGRAY);

                   vehicleType = "BIKE";
                   loadCompanies();

               }
               else {
                   // Unchecking bike only greys its own toggle; vehicleType stays "BIKE" and the
                   // other toggles stay unchecked.
                   bikeToggle.setTextColor(Color.BLACK);
                   bikeToggle.setBackgroundColor(Color.LTGRAY);
               }

           }
       });

        scooterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the bike handler, but sets vehicleType to "SCOOTER"; since
                // loadCompanies treats every non-car type alike, the company list is the same as
                // for bike.
                if (scooterToggle.isChecked()) {
                    if (bikeToggle.isChecked()) bikeToggle.setChecked(false);
                    if (carToggle.isChecked()) carToggle.setChecked(false);
                    checkBox.setVisibility(View.GONE);
                    radioOne.setVisibility(View.GONE);
                    radioTwo.setVisibility(View.GONE);

                    scooterToggle.setBackgroundColor(Color.parseColor("#008000"));
                    scooterToggle.setTextColor(Color.WHITE);

                    carToggle.setTextColor(Color.BLACK);
                    bikeToggle.setTextColor(Color.BLACK);

                    bikeToggle.setBackgroundColor(Color.LTGRAY);
                    carToggle.setBackgroundColor(Color.LTGRAY);

                    vehicleType = "SCOOTER";
                    loadCompanies();

                }
                else {
                    // Unchecking scooter only greys its own toggle and leaves vehicleType as
                    // "SCOOTER".
                    scooterToggle.setTextColor(Color.BLACK);
                    scooterToggle.setBackgroundColor(Color.LTGRAY);
                }
            }
        });




        nextButton =  (Button) step1View.findViewById(R.id.buttonnext);

        // Casts the host activity to MainActivity, so hosting this fragment in any other activity
        // throws ClassCastException on click.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity) getActivity())
                        .setPagerPosition(1,true);

                ((MainActivity) getActivity())
                        .setScrollPosition(0,1f,true);

            }
        });



        registration2 = (EditText) step1View.findViewById(R.id.reg2);
        registration1  = (EditText) step1View.findViewById(R.id.reg1);
        modelId = (EditText) step1View.findViewById(R.id.modelid);






        // Runs after the toggle block so the spinner matches the restored vehicleType, and after
        // companySpinner has been assigned.
        loadCompanies();

        // showYearPicker writes into this view, so the picker only opens after it has been
        // assigned here.
        yearView =  (TextView) step1View.findViewById(R.id.editText11);
        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showYearPicker();


            }
        });

        return step1View;
    }


    /**
     * Supplies the company names to the spinner, drawing the closed spinner and each dropdown row
     * as plain TextViews.
     */
    public class CompanyListAdapter extends BaseAdapter implements SpinnerAdapter {

        private ArrayList<String> items;

        Context context;

        public CompanyListAdapter(Context context1, ArrayList<String> items1) {
            items = items1;
            context = context1;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Builds a new TextView on every call and ignores convertView, so no row view is
            // reused.
            TextView dynamic_text = new TextView(getContext());
            dynamic_text.setPadding(9, 9, 9, 9);
            dynamic_text.setTextSize(14);
            dynamic_text.setGravity(Gravity.LEFT);
            dynamic_text.setTextAppearance(getContext(),R.style.RedHUGEText);
            dynamic_text.setText(items.get(position));
            // Set after setTextAppearance so the black colour overrides whatever colour the style
            // applies.
            dynamic_text.setTextColor(Color.parseColor("#000000"));
            return dynamic_text;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the list position as the id, since the names carry no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView dynamic_text = new TextView(getContext());
            dynamic_text.setGravity(Gravity.CENTER);
            dynamic_text.setPadding(9, 9, 9, 9);
            dynamic_text.setTextSize(14);
            dynamic_text.setTextAppearance(getContext(),R.style.RedHUGEText);
            // Only the closed spinner view gets the down-arrow drawable on its right and centred
            // text; dropdown rows are left-aligned without it.
            dynamic_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dwn_aro, 0);
            dynamic_text.setText(items.get(position));
            dynamic_text.setTextColor(Color.parseColor("#000000"));

            return dynamic_text;
        }
    }



}
