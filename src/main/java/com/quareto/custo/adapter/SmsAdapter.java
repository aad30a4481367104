/*
 * Shows one row per entry in the static SmsActivity.smsMessages list, with a merchant name, the
 * order date and a logo chosen from the sender. Rows are inflated fresh on each call and getItem
 * returns null.
 */
package com.quareto.custo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareto.custo.R;
import com.quareto.custo.SmsActivity;

public class SmsAdapter extends BaseAdapter {

    private Context context;

    public SmsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes straight from SmsActivity.smsMessages, so that list must be set before
        // the list view asks for rows.
        return SmsActivity.smsMessages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is ignored, so each call inflates a new row.
        View view1 = LayoutInflater.from(context).inflate(
                R.layout.sms_adapter, null);
        View v = view1;
        TextView nameTxt = (TextView) v.findViewById(R.id.textViewGenSetNameId);
        TextView dateTxt = (TextView) v.findViewById(R.id.textViewFromDateId);
        ImageView imgLogo = (ImageView) v.findViewById(R.id.imageViewLogoId);
        String sender = SmsActivity.smsMessages.get(i).sender;
        // Either of these two sender values gets one logo, and any other sender gets the second
        // logo.
        if(sender.equals("51466") || sender.equals("dm-amazon"))
            imgLogo.setBackgroundResource(R.drawable.amazon_logo);
        else
            imgLogo.setBackgroundResource((R.drawable.flipkart_logo));
        nameTxt.setText(SmsActivity.smsMessages.get(i).merchant);
        dateTxt.setText("Order  Date  :  "+SmsActivity.smsMessages.get(i).date);
        return v;
    }
}
