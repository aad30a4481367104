package com.quareto.custo.VendorModule.model;

/**
 * A row of the vendor menu or the cart: a vendor header, or one item of a vendor's stall.
 */
public class CartItem
{
	public String vendorId;
	public String title;
	public String email;
	public String mobile;
	public String stallId;
	/** The stall name, shown above the item. */
	public String category;
	public String itemId;
	public String itemName;
	public String price;
	public String quantity;
	/** "0" for a veg item. */
	public String kind;
	public String unit;

	public CartItem(String vendorId, String title, String email, String mobile, String stallId, String category,
			String itemId, String itemName, String price, String quantity, String kind, String unit)
	{
		this.vendorId = vendorId;
		this.title = title;
		this.email = email;
		this.mobile = mobile;
		this.stallId = stallId;
		this.category = category;
		this.itemId = itemId;
		this.itemName = itemName;
		this.price = price;
		this.quantity = quantity;
		this.kind = kind;
		this.unit = unit;
	}
}
