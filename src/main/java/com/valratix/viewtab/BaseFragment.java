package com.valratix.viewtab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valratix.GroupActivity;
import com.valratix.GroupDetailActivity;
import com.valratix.group.GroupListAdapter2;
import com.valratix.model.GroupItem;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.R;
import com.quareto.custo.VendorModule.VendorClubActivity;
import com.quareto.custo.VendorModule.adapter.OrderListAdapter;
import com.quareto.custo.VendorModule.adapter.PlaceOrderAdapter;
import com.quareto.custo.VendorModule.model.CartItem;
import com.quareto.custo.VendorModule.model.OrderSummary;
import com.quareto.custo.VendorModule.model.Stall;
import com.quareto.custo.ListItem;
import com.quareto.custo.model.WalletEntry;
import com.quareto.custo.WalletHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * groupAdapter and vendorAdapter are static and shared by all instances, so the latest
 * setGroupAdapter or setVendorAdapter call wins. vendorListAdapter belongs to each instance.
 */
public abstract class BaseFragment extends Fragment {

	public static GroupListAdapter2 groupAdapter;
	public static PlaceOrderAdapter vendorAdapter;
	public OrderListAdapter vendorListAdapter;
	
	/**
	 * <p>Description: Gets the action bar height.
	 *
	 * @return the action bar height
	 */
	protected int getActionBarHeight() {

		// Returns 0 when the fragment is detached, and -1 when the theme has no action bar size.
		Activity parent = getActivity();
		if (null == parent)
			return 0;
		TypedValue tv = new TypedValue();
		int[] attribute = new int[] { R.attr.actionBarSize };
		TypedArray array = parent.obtainStyledAttributes(tv.data, attribute);
		int actionBarSize = array.getDimensionPixelSize(0, -1);
		// The array is recycled only after the value is read.
		array.recycle();
		return actionBarSize;
	}
	
	protected void addListHeader(ListView listView, View headerView) {
		listView.addHeaderView(headerView);		
	}

	protected void addListHeaderWithGroups(ListView listView, View headerView,List<GroupItem> gList) {
		listView.addHeaderView(headerView);
	}
	
	protected void setGroupAdapter(ListView listView, List<GroupItem> gList) {
		
		//Inject the new list to listview
		groupAdapter= new GroupListAdapter2(getActivity(), gList, listView);
		listView.setAdapter(groupAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 is taken as the single header row and ignored. Shifting by 1 maps the
				// rest onto myGroupList indexes.
				if(position == 0)
					return;
				position = position - 1;

				// Selection works only when GroupActivity.counter is 4; otherwise a click opens
				// the group's details. The clicked index is selected and every other item is cleared. Clicking
				// the selected row returns before later rows are changed and without refreshing
				// the adapter.
				if(GroupActivity.counter==4)
				{

					for(int i=0;i<HomeActivity.myGroupList.size();i++){
						if(i==position){
							if(HomeActivity.myGroupList.get(i).isSelected()){
								return;
							}else{
								HomeActivity.myGroupList.get(i).setSelected(true);
							}
						}else{
							HomeActivity.myGroupList.get(i).setSelected(false);
						}
					}

					groupAdapter.notifyDataSetChanged();

				}
				else {
					Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
					intent.putExtra("my_position", position);
					startActivity(intent);
				}

			}
		});
	}
	
	/**
	 * Builds one OrderSummary per club from orderDetails, a JSON array of vendors, then
	 * stalldetails, then itemdetails; the key strings must match the payload exactly. Price and
	 * quantity must be integer strings. Any exception stops that club's parsing, but the partial
	 * total and message are still added.
	 */
	protected void populateVendorItems(ObservableListView listView) {		
		List<OrderSummary> groupClubList = new ArrayList<OrderSummary>();
	
		for(int i=0;i<VendorClubActivity.clubs.size();i++) {
			String name = VendorClubActivity.clubs.get(i).orderId;
			String orderno = VendorClubActivity.clubs.get(i).date;
			String vendorname = VendorClubActivity.clubs.get(i).orderDetails;	
			int totalamount = 0;
			String message = "";
			
			try {
				JSONArray vendorDetailsArray = new JSONArray(vendorname);
				int count= 1;
				for (int j = 0; j < vendorDetailsArray.length(); ++j) {
					String vedr_nme =vendorDetailsArray.getJSONObject(j).getString("vendorname");
					JSONArray stalldetails = vendorDetailsArray.getJSONObject(j).getJSONArray("stalldetails");			
						for (int k = 0; k < stalldetails.length(); ++k) {
							JSONArray itemdetails = stalldetails.getJSONObject(k).getJSONArray("itemdetails");			
								for (int l = 0; l < itemdetails.length(); ++l) {
									
									String quantity = itemdetails.getJSONObject(l).getString("quantity");
									String price = itemdetails.getJSONObject(l).getString("price");
									String itemname = itemdetails.getJSONObject(l).getString("itemNmae");
									String sku = itemdetails.getJSONObject(l).getString("unit");
									// For example, 3 at 20 plus 2 at 15 gives a total of 90. The
									// counter numbers items across all vendors of one club,
									// starting at 1.
									totalamount = totalamount + (Integer.valueOf(price) * Integer.valueOf(quantity));
									
									int amnt = Integer.valueOf(price) * Integer.valueOf(quantity);			
									message = message + (count)+". "+itemname+"       "+quantity+" "+sku+"       "+amnt+"/-"+"\n   "+"("+ vedr_nme+")";
									message = message+ "\n\n";
									count++;
								}
						}
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}			
		    groupClubList.add(new OrderSummary(name, orderno,"",message,String.valueOf(totalamount)));
		
		}
		vendorListAdapter =  new OrderListAdapter(getActivity(), groupClubList);
		listView.setAdapter(vendorListAdapter);
	}
	
	/**
	 * The header is added before the adapter; older Android versions reject headers added after
	 * setAdapter.
	 */
	protected void addVendorListHeader(ObservableListView listView, View headerView) {
		listView.addHeaderView(headerView);		
		populateVendorItems(listView);
	}
	
	/**
	 * <p>Description: Adds the vendor list header.
	 *
	 * @param listView the list view
	 * @param headerView the header view
	 * @param items the items
	 */
	protected void addVendorListHeaderWithItems(ObservableListView listView, View headerView,List<Stall> items) {
		listView.addHeaderView(headerView);
		setVendorAdapter(listView, items);
	}
	
	/**
	 * <p>Description: Sets the vendor adapter.
	 *
	 * @param listView the list view
	 * @param items the items
	 */
	protected void setVendorAdapter(ObservableListView listView, List<Stall> items) {
		
		//Inject the new list to listview
		vendorAdapter= new PlaceOrderAdapter(getActivity(), listView);
		
		//Create a dummy item list
	    List<CartItem> cartitemSampleList=new ArrayList<CartItem>();
						
		for(int i=0;i<items.size();i++){

			vendorAdapter.addHeader(new CartItem(String.valueOf(items.get(i).level), items.get(i).code, items.get(i).label, items.get(i).path, "", "", "", "", "", "", "",""));
		
			for(int j=0;j<items.get(i).children.size();j++){
				int idx=items.get(i).children.size();
				
				for(int k=0;k<items.get(i).children.get(j).items.size();k++){
					CartItem cartItem =new CartItem(String.valueOf(items.get(i).level), items.get(i).code, items.get(i).label, items.get(i).path,
							String.valueOf(items.get(i).children.get(j).stallId), items.get(i).children.get(j).stallName, 
							items.get(i).children.get(j).items.get(k).id, items.get(i).children.get(j).items.get(k).code,
							items.get(i).children.get(j).items.get(k).note, "0", items.get(i).children.get(j).items.get(k).unit,items.get(i).children.get(j).items.get(k).category);
					vendorAdapter.addItem(cartItem);
				}
			}
		}
		
		listView.setAdapter(vendorAdapter);
	}

	

	

	/**
	 * A non-null builder means this fragment's message dialog is open, and new messages are
	 * dropped. The Ok button or cancelling the dialog resets it.
	 */
	AlertDialog.Builder messageDialogBuilder = null;
	public void showMessage(String message) {
		if (null != messageDialogBuilder)
			return;

		messageDialogBuilder = new AlertDialog.Builder(getActivity());
		messageDialogBuilder.setTitle("Message");
		messageDialogBuilder.setMessage(message);
		messageDialogBuilder.setPositiveButton("Ok",
	                new DialogInterface.OnClickListener() {
			                               	
	            public void onClick(DialogInterface dialogInterface, int i) {
	            	messageDialogBuilder = null;
	            	dialogInterface.dismiss();                  
	            }
	        });
		messageDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				messageDialogBuilder = null;
			}
		});
		messageDialogBuilder.show();
	}


	
	/**
	 * <p>Description: Adds the list header with groups list.
	 *
	 * @param listView the list view
	 * @param headerView the header view
	 * @param itemList the item list
	 */
	protected void addListHeaderWithItemList(ListView listView, View headerView, List<ListItem> itemList) {
		listView.addHeaderView(headerView);
	
	}
	
	/**
	 * Each call replaces the adapter with a new WalletHistoryAdapter.
	 */
	protected void setItemAdapter(ListView listView, List<WalletEntry> itemList) {

		//Inject the new list to listview
		listView.setAdapter(new WalletHistoryAdapter(getActivity(), itemList));
	}

	protected void addHeaderAndGroupList(ListView listView,
			View viewById, List<GroupItem> groupItemsList) {
		// Header first, then the adapter. This order keeps position 0 as the header that the click
		// handler skips.
		listView.addHeaderView(viewById);
		setGroupAdapter(listView, groupItemsList);
	}

	protected void addHeaderAndItemList(ListView listView,
			View headerView, List<WalletEntry> groupItemsList) {
		listView.addHeaderView(headerView);
		setItemAdapter(listView, groupItemsList);
	}
}
