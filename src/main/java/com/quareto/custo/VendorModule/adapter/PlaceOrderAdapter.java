/*
 * Builds the order screen's list of vendor headers and menu rows and keeps the shared cart
 * PlaceOrder.cartStalls in step with each row's quantity picker. Callers append rows with
 * addHeader and addItem, and getView binds them, restoring each position's checked and quantity
 * state. A picker change inserts, updates or removes the matching CartEntry, then rebuilds
 * itemCount and totalPrice for PlaceOrder.amountView and PlaceOrder.itemCountView. removeItem
 * zeroes one item from outside, given a "stallId@itemId" key, and subtracts its price from the
 * running totals. Rows are only ever appended, so positions stay valid for the arrays and
 * separatorPositions.
 */
package com.quareto.custo.VendorModule.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratix.viewtab.ObservableListView;
import com.quareto.custo.R;
import com.quareto.custo.VendorModule.PlaceOrder;
import com.quareto.custo.VendorModule.model.CartEntry;
import com.quareto.custo.VendorModule.model.CartItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class PlaceOrderAdapter extends BaseAdapter
{
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	List<CartItem> items = new ArrayList<CartItem>();
	/**
	 * Positions of header rows; they stay correct because rows are only appended, never inserted
	 * or removed.
	 */
	private TreeSet separatorPositions = new TreeSet();
	FragmentActivity activity;
	/**
	 * Set by removeItem to the last row it zeroed.
	 */
	int lastChangedPosition = 0;
	/**
	 * Running totals for PlaceOrder's labels: itemCount is the number of cart entries and
	 * totalPrice the sum of price times quantity. A picker change rebuilds both, and removeItem
	 * adjusts them.
	 */
	int itemCount = 0, totalPrice = 0;
	ObservableListView listView;

	/**
	 * Per-position state, sized on the first getView to the item count at that moment and
	 * grown in getView when positions are added later.
	 */
	boolean[] checked;
	int[] quantities;
	boolean enabled = true;
	ItemViewHolder holder = null;

	public PlaceOrderAdapter(FragmentActivity activity, ObservableListView listView)
	{
		this.activity = activity;
		this.listView = listView;
	}

	public void addItem(final CartItem item)
	{
		items.add(item);

		notifyDataSetChanged();
	}

	/**
	 * Makes the first getView allocate checked and quantities.
	 */
	boolean firstLoad = true;

	// item is a "stallId@itemId" key
	public void removeItem(String item)
	{

		// A key with no "@" makes splitedVendor[1] throw ArrayIndexOutOfBoundsException outside
		// the per-row try, and any parts after a second "@" are ignored.
		String[] splitedVendor = item.split("@");

		String removeItemID = splitedVendor[0];
		String removeItemCode = splitedVendor[1];

		// Every row is scanned and each one matching both stallId and itemId, ignoring case, is
		// reset. The try sits inside the loop so a failing row does not stop the scan.
		for (int i = 0; i < items.size(); i++)
		{
			try
			{

				String itemID = items.get(i).stallId;
				String itemCode = items.get(i).itemId;

				if (itemID.equalsIgnoreCase(removeItemID) && itemCode.equalsIgnoreCase(removeItemCode))
				{
					// A quantity of "0" and cleared array slots make the next bind show the picker
					// at 0 and the box unchecked. The arrays are touched only once getView has
					// sized them to cover this row.
					items.get(i).quantity = "0";

					lastChangedPosition = i;

					if (quantities != null && i < quantities.length)
					{
						quantities[i] = 0;
						checked[i] = false;
					}

					// The removed amount is read from the cart, so the entry must still be in
					// PlaceOrder.cartStalls when this runs; if it is gone, removedPrice stays 0
					// and only itemCount drops. Cart ids are compared case-sensitively. The break
					// leaves the innermost loop, so a matching entry with price "30" and quantity
					// "3" adds 90, turning a totalPrice of 200 into 110.
					int removedPrice = 0;

					for (int stalcount = 0; stalcount < PlaceOrder.cartStalls.size(); stalcount++)
					{
						for (int itemCount2 = 0; itemCount2 < PlaceOrder.cartStalls.get(stalcount).items.size(); itemCount2++)
						{
							String stallId = PlaceOrder.cartStalls.get(stalcount).stallId;
							for (int itemCode2 = 0; itemCode2 < PlaceOrder.cartStalls.get(stalcount).items.size(); itemCode2++)
							{
								String stallitemCode = PlaceOrder.cartStalls.get(stalcount).items.get(itemCount2).itemId;

								if (stallId.equals(removeItemID) && stallitemCode.equals(removeItemCode))
								{
									String quan = PlaceOrder.cartStalls.get(stalcount).items.get(itemCount2).quantity;

									removedPrice = removedPrice
											+ (Integer.valueOf(PlaceOrder.cartStalls.get(stalcount).items
													.get(itemCount2).price)
													* Integer.valueOf(PlaceOrder.cartStalls.get(stalcount).items
															.get(itemCount2).quantity));

									break;
								}

							}
						}
					}

					itemCount--;
					totalPrice = totalPrice - removedPrice;

					// runOnUiThread keeps the label writes on the UI thread whichever thread calls
					// removeItem.
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							PlaceOrder.amountView.setText(totalPrice + " RS");
							PlaceOrder.itemCountView.setText(itemCount + " item");
						}
					});
					notifyDataSetChanged();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void addHeader(final CartItem vendor)
	{

		items.add(vendor);
		// The header's index is recorded so getItemViewType reports that position as a separator.
		separatorPositions.add(items.size() - 1);
		notifyDataSetChanged();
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
		return items.indexOf(getItem(position));
	}

	@Override
	public int getItemViewType(int position)
	{
		// contains autoboxes position to an Integer, matching the Integers stored by addHeader.
		return separatorPositions.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Arrays are built on the first bind and grown when items are added later.
		if (firstLoad)
		{
			checked = new boolean[items.size()];
			quantities = new int[items.size()];
			for (int q = 0; q < items.size(); q++)
			{
				checked[q] = false;
				quantities[q] = 0;

			}
			firstLoad = false;
		} else if (checked.length < items.size())
		{
			// Arrays.copyOf pads the new slots with false and 0, so rows added after the first
			// bind start unchecked at quantity 0 while earlier rows keep their state.
			checked = Arrays.copyOf(checked, items.size());
			quantities = Arrays.copyOf(quantities, items.size());
		}

		final int rowType = getItemViewType(position);

		View view = convertView;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Every new view starts as place_order and is replaced by snippet_item for separators.
		// Only the fields for the row's own type are filled, so a header holder has no checkBox or
		// picker. Because getViewTypeCount returns 2, the ListView hands back a recycled view only
		// to a row of the same type.
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.place_order, null);

			holder = new ItemViewHolder();

			switch (rowType)
			{
				case TYPE_ITEM:
					holder.title = (TextView) view.findViewById(R.id.foodCat);
					holder.indicator = (ImageView) view.findViewById(R.id.indicator);
					holder.price = (TextView) view.findViewById(R.id.price);
					holder.quantityPicker = (NumberPicker) view
							.findViewById(R.id.numberPicker);
					holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox11);
					holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rootRl);
					// The checkbox tag keeps the position of the row the view was created for, and
					// the picker's tag points to the checkbox so the listener can reach it.
					holder.checkBox.setTag(new Integer(position));
					holder.quantityPicker.setTag(holder.checkBox);
					break;

				case TYPE_SEPARATOR:
					view = inflater.inflate(R.layout.snippet_item, null);
					holder.separatorText = (TextView) view.findViewById(R.id.textSeparator);
					break;

			}
			view.setTag(holder);
		} else
		{
			holder = (ItemViewHolder) view.getTag();

			if (holder.checkBox != null)
			{
				final Integer getpos = (Integer) holder.checkBox.getTag();
				CheckBox existingCheckBox = (CheckBox) holder.quantityPicker.getTag();

			}
		}

		if (rowType == TYPE_ITEM)
		{
			// The picker runs from 0 to 20 without wrapping, so a quantity stops at either end.
			holder.quantityPicker.setMinValue(0);
			holder.quantityPicker.setMaxValue(20);
			holder.quantityPicker.setWrapSelectorWheel(false);

			holder.title.setText(items.get(position).category);
			holder.price.setText(items.get(position).itemName + " (price " + items.get(position).price
					+ ")");

			if (items.get(position).kind.equals("0"))
				holder.indicator.setBackgroundResource(R.drawable.green_indicator);
			else
				holder.indicator.setBackgroundResource(R.drawable.red_indicator);

			// Replaced on every bind, so the listener works on the position the row shows now, not
			// on the checkbox tag.
			holder.quantityPicker
					.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
					{
						@Override
						public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal)
						{
							// Both totals are zeroed here and rebuilt from the whole cart below,
							// whichever branch runs.
							itemCount = 0;
							totalPrice = 0;
							int counter = numberPicker.getValue();
							CheckBox check = (CheckBox) numberPicker.getTag();
							Integer pos = (Integer) check.getTag();

							checked[position] = true;

							String selectedStallitemCode = items.get(position).itemId;
							String selectedItemCat = items.get(position).itemName;
							String selectedStallCode = items.get(position).stallId;
							String selectedVendorcode = items.get(position).vendorId;
							String selectedItemPrice = items.get(position).price;
							String selectedItemCounter = items.get(position).quantity;
							String selectedIteKind = items.get(position).kind;
							String selectedUnit = items.get(position).unit;

							quantities[position] = counter;

							// Quantity 0 takes the item out of the cart: the first stall with this
							// stallId loses its first entry with this itemId, and a stall left
							// empty is removed.
							if (newVal == 0)
							{
								check.setChecked(false);
								{
									if (PlaceOrder.cartStalls.size() > 0)
									{
										String stallid = "";
										for (int stallIndex = 0; stallIndex < PlaceOrder.cartStalls.size(); stallIndex++)
										{
											stallid = PlaceOrder.cartStalls.get(stallIndex).stallId;
											ArrayList<CartEntry> stallitem = PlaceOrder.cartStalls
													.get(stallIndex).items;

											if (selectedStallCode.equals(stallid))
											{
												for (int itemIndex = 0; itemIndex < stallitem.size(); itemIndex++)
												{
													String itemCode = stallitem.get(itemIndex).itemId;

													if (itemCode != null)
													{

														if (itemCode.equals(selectedStallitemCode))
														{
															stallitem.remove(itemIndex);

															if (stallitem.size() == 0)
															{
																PlaceOrder.cartStalls.remove(stallIndex);
															}

															break;

														}
													}
												}
												break;
											}
										}
									}
								}
							} else
							{ 
								// Any other quantity puts the item in the cart. In the matching
								// stall an entry with this itemId is removed and re-added with the
								// new quantity, so it moves to the end of the stall's list.
								check.setChecked(true);
								{
									if (PlaceOrder.cartStalls.size() > 0)
									{
										String stallid = "";
										ArrayList<CartEntry> stallitem;
										int countOfStall = 0;
										for (int stallIndex = 0; stallIndex < PlaceOrder.cartStalls.size(); stallIndex++)
										{

											stallid = PlaceOrder.cartStalls.get(stallIndex).stallId;

											stallitem = PlaceOrder.cartStalls.get(stallIndex).items;

											// countOfStall counts the stalls visited; reaching the
											// cart size at a stall that doesn't match opens a new
											// stall. With stalls "S1" and "S2", an item of "S3"
											// appends stall "S3" while "S2" is visited.
											countOfStall++;

											if (selectedStallCode.equals(stallid))
											{
												int existitemCount=0;
												for (int itemCount = 0; itemCount < stallitem.size(); itemCount++)
												{
													String itemCode = stallitem.get(itemCount).itemId;
													if (itemCode != null)
													{
														// existitemCount counts the non-null entries seen;
														// reaching the list size at a non-matching entry
														// means the item is absent, so it is appended.
														existitemCount=existitemCount+1;
														if (itemCode.equals(selectedStallitemCode))
														{
															stallitem.remove(itemCount);
															CartEntry item = new CartEntry(selectedStallitemCode, selectedItemPrice, counter + "", selectedItemCat, selectedIteKind, selectedUnit);
															stallitem.add(item);
															break;

														}
														else
														{
															if (existitemCount== stallitem.size())
															{
																CartEntry item = new CartEntry(selectedStallitemCode, selectedItemPrice, counter + "", selectedItemCat, selectedIteKind, selectedUnit);
																stallitem.add(item);
																break;
															}

														}
													}
													
												}
												
												break;
											} else
											{
												// no stall matched: start a new one for this item
												if (countOfStall == PlaceOrder.cartStalls.size())
												{
													ArrayList<CartEntry> items5 = new ArrayList<CartEntry>();
													CartEntry item = new CartEntry(selectedStallitemCode, selectedItemPrice, counter
															+ "",
															selectedItemCat, selectedIteKind, selectedUnit);
													items5.add(item);
													PlaceOrder.cartStalls.add(new CartEntry(
															selectedStallCode, items5));

												}
											}
										}
									} else
									{
										// An empty cart gets its first stall, holding just this
										// entry.
										ArrayList<CartEntry> items2 = new ArrayList<CartEntry>();

										CartEntry item = new CartEntry(selectedStallitemCode, selectedItemPrice,
												counter +
														"", selectedItemCat, selectedIteKind, selectedUnit);

										items2.add(item);

										PlaceOrder.cartStalls.add(new CartEntry(selectedStallCode,
												items2));
									}
								}
							}

							// itemCount counts entries, not units: entries 60×3 and 15×2 give "210
							// RS" and "2 item". A non-numeric price or quantity throws
							// NumberFormatException, which is not caught here.
							for (int stalcount = 0; stalcount < PlaceOrder.cartStalls.size(); stalcount++)
							{
								for (int itemCount2 = 0; itemCount2 < PlaceOrder.cartStalls.get(stalcount).items.size(); itemCount2++)
								{
									itemCount++;
									totalPrice = totalPrice
											+ (Integer.valueOf(PlaceOrder.cartStalls.get(stalcount).items
													.get(itemCount2).price)
													* Integer.valueOf(PlaceOrder.cartStalls.get(stalcount).items
															.get(itemCount2).quantity));
								}
							}

							// The listener already runs on the UI thread, so runOnUiThread runs
							// the update at once.
							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									PlaceOrder.amountView.setText(totalPrice + " RS");
									PlaceOrder.itemCountView.setText(itemCount + " item");
								}
							});

						}
					});

			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b)
				{
					final Integer position = (Integer) compoundButton.getTag();
				}
			});

			// Restores the row's saved state. setValue does not fire the value-change listener, so
			// rebinding leaves the cart untouched, and any exception from setValue is ignored.
			holder.checkBox.setChecked(checked[position]);

			try
			{
				holder.quantityPicker.setValue(quantities[position]);

			} catch (Exception e)
			{

			}

		} else if (rowType == TYPE_SEPARATOR)
			holder.separatorText.setText(items.get(position).title);

		return view;

	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	/**
	 * ViewHolder is used for getting rid of findViewById() repetition.
	 */
	private class ItemViewHolder
	{
		TextView title;
		/**
		 * Filled only for separator rows; the other fields are filled only for item rows.
		 */
		TextView separatorText;
		TextView price;
		ImageView indicator;
		NumberPicker quantityPicker;
		CheckBox checkBox;
		RelativeLayout rootLayout;
	}

}
