/*
 * Binds cart rows (CartItem) into a list whose rows each carry a remove button, and that button
 * drives a whole removal flow. A click forwards a "stallId@itemId" key through showMessage to
 * BaseFragment.vendorAdapter, deletes the matching entry from the shared PlaceOrder.cartStalls,
 * drops the row from items, recomputes the bill and item count shown on PlaceOrderActivity, and
 * prunes the same item from the vendordetails tree in PlaceOrder.orderJson. A click expects
 * PlaceOrder.cartStalls and PlaceOrder.orderJson to be set. Any failure is caught and printed, and
 * the steps already done stay applied.
 */
package com.quareto.custo.VendorModule.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ObservableListView;
import com.quareto.custo.R;
import com.quareto.custo.VendorModule.PlaceOrder;
import com.quareto.custo.VendorModule.PlaceOrderActivity;
import com.quareto.custo.VendorModule.model.CartEntry;
import com.quareto.custo.VendorModule.model.CartItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CartAdapter extends BaseAdapter
{
	/**
	 * Static, so it is shared by every CartAdapter, and each constructor call replaces the list
	 * that all instances read.
	 */
	public static List<CartItem> items = new ArrayList<CartItem>();
	FragmentActivity activity;
	ObservableListView listView;

	/**
	 * Reused by every getView call; it only holds the holder of the row currently being bound.
	 */
	ViewHolder holder = null;

	public CartAdapter(FragmentActivity activity, ObservableListView listView, List<CartItem> items)
	{
		this.activity = activity;
		this.listView = listView;
		this.items = items;
	}

	boolean enabled = true;

	// Forwards a "stallId@itemId" key to the order list so it can reset that item
	public void showMessage(String message)
	{
		BaseFragment.vendorAdapter.removeItem(message);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// indexOf returns the first equal element, so with duplicate entries the id can be lower
		// than the position.
		return items.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A row is inflated only when no recycled view is offered; the holder is stored as the
		// view's tag so recycled rows skip the findViewById lookups.
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.conferm_order_list, null);

			holder = new ViewHolder();

			holder.category = (TextView) view.findViewById(R.id.foodCat);
			holder.counterText = (TextView) view.findViewById(R.id.counter);
			holder.removeButton = (ImageView) view.findViewById(R.id.crossImage);
			holder.priceText = (TextView) view.findViewById(R.id.price);
			holder.titleText = (TextView) view.findViewById(R.id.title);
			holder.indicator = (ImageView) view.findViewById(R.id.indicator);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}

		holder.category.setText(items.get(position).category);
		holder.counterText.setText(items.get(position).quantity);
		holder.priceText.setText(items.get(position).itemName + " (price " + items.get(position).price + ")");
		holder.titleText.setText(items.get(position).title);

		// Kind "0" gets the green indicator and any other value gets red; a null kind throws here.
		if (items.get(position).kind.equals("0"))
		{
			holder.indicator.setBackgroundResource(R.drawable.green_indicator);
		} else
		{
			holder.indicator.setBackgroundResource(R.drawable.red_indicator);
		}

		// A new listener is set on every bind, so it always captures the position this row shows
		// now.
		holder.removeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The three keys are read first because the later steps still need them after
				// items.remove(position).
				String removeStallCode=items.get(position).vendorId;
				String removeItemID=items.get(position).stallId;
				String removeItemCode=items.get(position).itemId;
				try
				{
					int stallIndex;

					int itemIndex;
					// Finds the cart stall whose stallId equals this row's stallId, then the entry
					// in it with the same itemId.
					for ( itemIndex = 0; itemIndex < PlaceOrder.cartStalls.size(); itemIndex++)
					{
						String cartItemCode=PlaceOrder.cartStalls.get(itemIndex).stallId;
						if(cartItemCode.equals(removeItemID))
						{
							ArrayList<CartEntry> thisEntry=PlaceOrder.cartStalls.get(itemIndex).items;
							 
							for ( stallIndex = 0; stallIndex < thisEntry.size(); stallIndex++)
							{
								String itemCode=thisEntry.get(stallIndex).itemId;
								if(itemCode.equals(removeItemCode))
								{
									// The key goes out before the entry is removed, so whatever it
									// triggers still finds the entry in PlaceOrder.cartStalls.
									showMessage(removeItemID+"@"+removeItemCode);
									thisEntry.remove(stallIndex);
								
								
								
								// A stall left with no entries is dropped from the cart.
								if(thisEntry.size()==0)
								{
									PlaceOrder.cartStalls.remove(itemIndex);
								}
							}
							
							}
						}

					}
					
					// Removes the row by the position captured at bind time, then redraws the
					// list.
					items.remove(position);
					 
					notifyDataSetChanged();

					 
					// Totals are rebuilt from the whole cart rather than adjusted: itemCount
					// counts entries, not units, and the bill sums price times quantity, so
					// entries priced 40 with quantity 2 and priced 25 with quantity 1 give "105
					// RS" and "2 item". A non-numeric price or quantity throws
					// NumberFormatException into the catch below.
					int itemCount = 0;
					int amountBillValue = 0;

					for (int stalcount = 0; stalcount < PlaceOrder.cartStalls.size(); stalcount++)
					{
						for (int itemCount2 = 0; itemCount2 < PlaceOrder.cartStalls.get(stalcount).items.size(); itemCount2++)
						{
							itemCount++;
							amountBillValue = amountBillValue
									+ (Integer.valueOf(PlaceOrder.cartStalls.get(stalcount).items
											.get(itemCount2).price) * Integer.valueOf(PlaceOrder.cartStalls.get(stalcount).items
													.get(itemCount2).quantity));
						}
					}

					PlaceOrderActivity.amountBill.setText(amountBillValue + " RS");
					PlaceOrderActivity.itemCountView.setText(itemCount + " item");
					
					// Mirrors the removal in the order JSON: vendor by vendorid, stall by stallid,
					// item by itemid. An emptied itemdetails array removes its stall, and an
					// emptied stalldetails array removes its vendor.
					JSONArray vendorDetailsJsonArray = PlaceOrder.orderJson.getJSONArray("vendordetails");

					for (int index1 = 0; index1 < vendorDetailsJsonArray.length(); index1++)
					{
						String vendorId = vendorDetailsJsonArray.getJSONObject(index1).getString("vendorid");

						if (removeStallCode.equals(vendorId))
						{
							JSONArray stallDetailsJsonArray = vendorDetailsJsonArray.getJSONObject(index1).getJSONArray("stalldetails");

							for (int index2 = 0; index2 < stallDetailsJsonArray.length(); index2++)
							{
								String stallId = stallDetailsJsonArray.getJSONObject(index2).getString("stallid");
								if (removeItemID.equals(stallId))
								{
									JSONArray itemDetailsJsonArray = stallDetailsJsonArray.getJSONObject(index2).getJSONArray("itemdetails");
									for (int index3 = 0; index3 < itemDetailsJsonArray.length(); index3++)
									{
										String itemId = itemDetailsJsonArray.getJSONObject(index3).getString("itemid");
										if (removeItemCode.equals(itemId))
										{
											itemDetailsJsonArray.remove(index3);
											if (itemDetailsJsonArray.length() == 0)
											{

												stallDetailsJsonArray.remove(index2);
												if (stallDetailsJsonArray.length() == 0)
												{
													vendorDetailsJsonArray.remove(index1);
												}
											}
										}
										com.soundcloud.android.crop.a.a_2.a("");
									}
								}
							}
						}
					}
				} catch (Exception e)
				{
					// A failure such as a missing JSON key is only printed, and nothing done
					// before it is undone.
					e.printStackTrace();
				}
			}
		});


		return view;
	}

	private class ViewHolder
	{
		TextView category;
		TextView counterText;
		ImageView removeButton;
		TextView priceText;
		TextView titleText;
		ImageView indicator;
	}

}
