/*
 * Builds the second page of the form, with insurance company, contact person and mobile number
 * fields and an insurance date picked from a dialog. The fields are static so their values stay
 * reachable through the class. Next and Previous call the host MainActivity to move the pager.
 * SelectDateFragment writes the chosen date into the static insuranceDateView, so onCreateView
 * must have run before the dialog is used.
 */
package com.quareto.custo.CarDealerModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.TextView;

import com.quareto.custo.R;

import java.util.Calendar;

public class Step2Fragment extends Fragment {

    Button nextButton,previousButton;

    /**
     * Static, so their latest text is reachable through the class after the view is built.
     */
    static EditText insuranceCompany,contactPerson,mobileNo;

    ImageButton insuranceDateButton;
    /**
     * Written by SelectDateFragment, which as a static nested class can reach only static members
     * of this fragment.
     */
    static TextView insuranceDateView;

    public Step2Fragment() {
    }


    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        public void setDisplayedDate(int y,int m,int d){
            // Writes day-month-year without zero padding, for example day 7 and month 1 of year y
            // show as "7-1-y".
            insuranceDateView.setText(d+"-"+m+"-"+y);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Caps the picker at the current moment, so future dates cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            return datePickerDialog;



        }

        @Override

        public void onDateSet(DatePicker view, int year, int month, int day) {

            // DatePicker months are zero-based
            month = month+1;

            setDisplayedDate(year,month,day);
        }
    }




    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View step2View = inflater.inflate(R.layout.step2fragment, container, false);

        insuranceCompany = (EditText) step2View.findViewById(R.id.insurancecompanyid);
        contactPerson = (EditText) step2View.findViewById(R.id.contactpersonnameid);
        mobileNo = (EditText) step2View.findViewById(R.id.mobilenoid);

        nextButton = (Button) step2View.findViewById(R.id.buttonnext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity())
                        .setPagerPosition(2,true);

                ((MainActivity) getActivity())
                        .setScrollPosition(1,1f,true);
            }
        });

        previousButton =  (Button) step2View.findViewById(R.id.buttonprevious);

        // Passes -1 to both MainActivity calls, mirroring the forward values used by the Next
        // button.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity())
                        .setPagerPosition(-1,true);

                ((MainActivity) getActivity())
                        .setScrollPosition(-1,1f,true);
            }
        });

        insuranceDateView = (TextView) step2View.findViewById(R.id.insurancedatepickerid);

        insuranceDateButton = (ImageButton) step2View.findViewById(R.id.insurancedateid);

        insuranceDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogFragment newFragment = new SelectDateFragment();

                // Shows the date dialog through the fragment manager under the tag "DatePicker".
                newFragment.show(getFragmentManager(), "DatePicker");


            }
        });



        return step2View;
    }



    @Override
    public void setMenuVisibility(boolean visible) {
        // Only delegates to the base class and adds no behaviour.
        super.setMenuVisibility(visible);

    }

}
