/*
 * Shows past orders as read-only rows of order id, bill amount, item name and date, each taken
 * straight from the OrderSummary at that position. Rows reuse recycled views through an
 * OrderViewHolder kept in the view's tag, and no click handling or shared state is involved.
 */
package com.quareto.custo.VendorModule.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quareto.custo.R;
import com.quareto.custo.VendorModule.model.OrderSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class OrderListAdapter extends BaseAdapter {

	List<OrderSummary> orders = new ArrayList<OrderSummary>();
	private TreeSet selectedPositions = new TreeSet();
	OrderViewHolder holder = null;

	FragmentActivity activity;

	public OrderListAdapter(FragmentActivity activity, List<OrderSummary> orders) {
		this.activity = activity;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal order, so duplicates share the lowest id.
		return orders.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a fresh view is inflated and searched; a recycled one brings its holder back
		// through getTag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.my_order_list, null);

			holder = new OrderViewHolder();

			holder.orderId = (TextView) view.findViewById(R.id.orderIdValue);
			holder.billAmount = (TextView) view.findViewById(R.id.billAmt);
			holder.itemName = (TextView) view.findViewById(R.id.item);
			holder.date = (TextView) view.findViewById(R.id.date);
			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}

		holder.orderId.setText(orders.get(position).orderId);
		// A billAmount of 250 shows as "Rs 250/-".
		holder.billAmount.setText("Rs " + orders.get(position).billAmount + "/-");
		holder.itemName.setText(orders.get(position).itemName);
		String dateString = orders.get(position).date;
	
		holder.date.setText(orders.get(position).date);
		
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Two types are reported, but getItemViewType is not overridden, so BaseAdapter puts every
		// row in type 0.
		return 2;
	}

	/**
	 * ViewHolder is used for getting rid of findViewById() repetition.
	 */
	private class OrderViewHolder {
		TextView orderId;
		TextView itemName;
		TextView billAmount;
		TextView date;

	}

}
