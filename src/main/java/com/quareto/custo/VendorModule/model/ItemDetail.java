/*
 * Holds one menu item's display data. The constructor takes its values in the order id, code,
 * note, category, title, subtitle, imageUrl, unit, which is not the field order.
 */
package com.quareto.custo.VendorModule.model;

public class ItemDetail
{
	public String title;
	
	public String subtitle;
	public String imageUrl;
	public String unit,id;
	public String code;
	public String category;
	public String note;
	public ItemDetail(String id,String code,String note,String category,String title, String subtitle, String imageUrl,String unit)
	{
		this.title=title;
		this.subtitle=subtitle;
		this.imageUrl=imageUrl;
		this.unit=unit;
		this.code=code;
		this.id=id;
		this.category=category;
		this.note=note;
	}
}
