/*
 * Shows saved car records as list rows with make, model, registration number, creator, days left
 * on insurance and the last pollution and service dates. Insurance days come from daysUntilExpiry,
 * which counts to one year after the stored insurance date and hides the line once that has passed
 * or the date cannot be parsed. Each row's two buttons open the service center screen or the car
 * detail screen, passing only the row position in the intent.
 */
package com.quareto.custo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.custo.CommonFunctions;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.warrantyTabPages.CarServiceCenter;
import com.quareto.custo.warrantyTabPages.ViewCarDetail;
import com.quareto.custo.warrantyTabPages.items.CarWarranty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WarrantyListAdapter extends BaseAdapter {

    List<CarWarranty> warranties = new ArrayList<CarWarranty>();
    /**
     * Screen density, read once in the constructor.
     */
    float d = 0;
    FragmentActivity act;
    PreferenceHelper sh;
    /**
     * Holder of the row being bound; a single field replaced on every getView call.
     */
    WarrantyViewHolder holder;

    public WarrantyListAdapter(List<CarWarranty> warranties,
                               FragmentActivity activity) {

        this.warranties = warranties;
        this.act = activity;
        d = CommonFunctions.getScreenDensity(this.act);
        sh = new PreferenceHelper(activity);
    }

    // days left until one year after the given date, or "NA" if that has passed
    public String daysUntilExpiry(String activateDate) {

        String days = "";

        // Text not matching dd-MM-yyyy makes parse throw, and the catch returns "NA".
        SimpleDateFormat sdformat = new SimpleDateFormat("dd-MM-yyyy");

        try {

            Date d1 = sdformat.parse(activateDate);
            Calendar c = Calendar.getInstance();
            c.setTime(d1);
            // Calendar.add keeps the day of month where it can; from the 29th of February it lands
            // on the 28th.
            c.add(Calendar.MONTH, 12);
            // Formatting and parsing back puts the expiry date at midnight, like today below.
            String newdate = sdformat.format(c.getTime());

            Date d2 = sdformat.parse(newdate);

            // Today is formatted and parsed back to drop the time of day. Both dates are then at
            // midnight, so the difference is whole days, give or take a daylight saving hour.
            Date d3 = sdformat.parse(sdformat.format(Calendar.getInstance().getTime()));

            // Only days strictly before the expiry day count; on that day and later the result is
            // "NA". An expiry 30 days ahead gives "30".
            if (d3.before(d2)) {
                long diff = d2.getTime() - d3.getTime();

                // Rounds to the nearest day, so a daylight saving hour does not change the count.
                days = "" + Math.round((double) diff / TimeUnit.DAYS.toMillis(1));
            } else
                days = "NA";

            Log.e("", "");
        } catch (Exception e) {
            days = "NA";
        }


        return days;

    }

    @Override
    public int getCount() {
        return warranties.size();
    }

    @Override
    public Object getItem(int position) {
        return warranties.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Gives the first index whose element equals the one at position, so equal entries share
        // an id.
        return warranties.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // The inflater is fetched from the activity on each call.
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = inflater.inflate(R.layout.car_page_item, null);

            holder = new WarrantyViewHolder();

            holder.companyName = (TextView) view.findViewById(R.id.compName);
            holder.regNo = (TextView) view.findViewById(R.id.regNo);
            holder.modelName = (TextView) view.findViewById(R.id.modalName);
            holder.insuranceName = (TextView) view.findViewById(R.id.insuranceName);
            holder.pollutionDate = (TextView) view.findViewById(R.id.pollutionDate);
            holder.lastServiceDate = (TextView) view.findViewById(R.id.lastServiceDate);
            holder.serviceCenterButton = (Button) view.findViewById(R.id.serviceCenter);
            holder.serviceRequestButton = (Button) view.findViewById(R.id.serviceRequest);
            holder.createdBy = (TextView) view.findViewById(R.id.createdBy);
            holder.arrowLayout = (RelativeLayout) view.findViewById(R.id.arrowRl);

            view.setTag(holder);
        } else {
            holder = (WarrantyViewHolder) view.getTag();
        }

        // The service request button is hidden in every row.
        holder.serviceRequestButton.setVisibility(View.GONE);

        holder.companyName.setText(warranties.get(position).carType + ", ");
        holder.modelName.setText(warranties.get(position).modelName);
        // The registration number is shown wrapped in braces.
        holder.regNo.setText("{" + warranties.get(position).regNo + "}");
        holder.createdBy.setText(warranties.get(position).createdBy + " Created");


        if (warranties.get(position).modelName != null && !warranties.get(position).modelName.equals("")) {
            holder.modelName.setText(warranties.get(position).modelName);
        }


        // A null or empty insurance date hides the line, as does "NA" from daysUntilExpiry, which
        // covers an expired and an unparsable date alike.
        if (warranties.get(position).insuranceDate != null && !warranties.get(position).insuranceDate.equals("")
                ) {

            String days = daysUntilExpiry(warranties.get(position).insuranceDate);

            if (!days.equalsIgnoreCase("na")) {
                holder.insuranceName.setVisibility(View.VISIBLE);
                holder.insuranceName.setText("Insurance days left - " + days);
            } else {
                holder.insuranceName.setVisibility(View.GONE);
            }
        } else {
            holder.insuranceName.setVisibility(View.GONE);
        }

        // Dates are shown as stored; the text is cleared when the value is null, empty or the
        // fixed string compared here.
        if (warranties.get(position).pollutionDate != null && !warranties.get(position).pollutionDate.equals("")
                && !warranties.get(position).pollutionDate.equals("01-01-1970")) {
            holder.pollutionDate.setText("Last Pollution done on " + warranties.get(position).pollutionDate);
        } else {
            holder.pollutionDate.setText("");
        }

        if (warranties.get(position).lastServiceDate != null && !warranties.get(position).lastServiceDate.equals("")
                && !warranties.get(position).lastServiceDate.equals("01-01-1970")) {
            holder.lastServiceDate.setText("Last service done on " + warranties.get(position).lastServiceDate);
        } else {
            holder.lastServiceDate.setText("");
        }

        // position is captured when the row is bound; CarServiceCenter also gets page "car_list".
        holder.serviceCenterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(act, CarServiceCenter.class);

                intent.putExtra("position", position);
                intent.putExtra("page", "car_list");
                act.startActivity(intent);
            }
        });


        holder.arrowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The intent carries only the row position, not the car record.
                Intent intent = new Intent(act, ViewCarDetail.class);
                intent.putExtra("position", position);

                act.startActivity(intent);

            }
        });


        return view;
    }

    /**
     * Caches a row's child views in the view tag so a recycled row skips findViewById.
     */
    static class WarrantyViewHolder {
        TextView companyName;
        TextView regNo;
        TextView modelName;
        TextView insuranceName;
        TextView pollutionDate;
        TextView lastServiceDate;
        TextView createdBy;
        Button serviceCenterButton;
        Button serviceRequestButton;
        RelativeLayout arrowLayout;
    }

}
