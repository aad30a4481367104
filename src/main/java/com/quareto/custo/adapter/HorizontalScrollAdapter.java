/*
 * Shows Badge titles in a list of rows, each with a fixed icon, for a horizontal scroller. Rows
 * reuse a ScrollItemHolder stored as the view tag so their views are looked up once per inflation.
 * The entries list passed to the constructor is read directly for count, items and titles.
 */
package com.quareto.custo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareto.custo.R;
import com.quareto.custo.model.Badge;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollAdapter extends BaseAdapter {

	/**
	 * Shared across calls and reassigned in each getView, so it only holds the row being bound.
	 */
	ScrollItemHolder holder;
	
	ArrayList<Badge> entries;
	Activity activity;

	List<Badge> items = new ArrayList<Badge>();
	
	
	public HorizontalScrollAdapter(Activity a, ArrayList<Badge>filterItems) 
	{
		activity = a;

		entries = filterItems;
		
	}
	
	/********* Create a holder Class to contain inflated xml file elements *********/
	static class 	 ScrollItemHolder{
		
		TextView nameText;
		
		ImageView iconView;
		
	}


	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first entry equal to this one, so equal Badges at different
		// positions report the same id.
		return entries.indexOf(getItem(position));
	}

 
	/****** Depends upon data size called for each row , Create each ListView row *****/
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View vi=convertView;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(convertView==null){
			
			/****** Inflate horizontal_scroll_adapter.xml for each row *******/
			vi = inflater.inflate(R.layout.horizontal_scroll_adapter, null);
			
			
			/****** View Holder Object to contain the row's elements ******/

			holder = new ScrollItemHolder();

			holder.nameText = (TextView) vi.findViewById(R.id.textView);
			holder.iconView = (ImageView) vi.findViewById(R.id.icon);

			// Storing the holder as the tag is what lets the else branch below recover it on
			// reuse.
			vi.setTag( holder );
		}
		else 
			holder=(ScrollItemHolder)vi.getTag();
		
		holder.nameText.setText(entries.get(position).getTitle());
		// Every row gets the same map_setting icon, set as the background.
		holder.iconView.setBackgroundResource(R.drawable.map_setting);

		
		return vi;
	}

   
   
}
