package com.quareto.custo.VendorModule.model;

/**
 * A placed vendor order: as stored (id, date, order JSON) or as listed (with item text and bill).
 */
public class OrderSummary
{
	public String orderId;
	public String date;
	public String orderDetails;
	public String itemName;
	public String billAmount;

	public OrderSummary(String orderId, String date, String orderDetails, String itemName, String billAmount)
	{
		this.orderId = orderId;
		this.date = date;
		this.orderDetails = orderDetails;
		this.itemName = itemName;
		this.billAmount = billAmount;
	}
}
