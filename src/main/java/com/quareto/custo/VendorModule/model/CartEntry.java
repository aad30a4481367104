package com.quareto.custo.VendorModule.model;

import java.util.ArrayList;

/**
 * The cart: one entry per stall holding its item entries, which use the same class.
 */
public class CartEntry
{
	public String stallId;
	public ArrayList<CartEntry> items = new ArrayList<CartEntry>();

	public String itemId;
	public String price;
	public String quantity;
	public String itemName;
	/** "0" for a veg item. */
	public String indicator;
	public String unit;

	public CartEntry(String itemId, String price, String quantity, String itemName, String indicator, String unit)
	{
		this.itemId = itemId;
		this.price = price;
		this.quantity = quantity;
		this.itemName = itemName;
		this.indicator = indicator;
		this.unit = unit;
	}

	public CartEntry(String stallId, ArrayList<CartEntry> items)
	{
		this.stallId = stallId;
		this.items = items;
	}
}
