/*
 * Models either a stall with its menu items or a node in a level-based tree of labelled paths, and
 * each shape is filled by its own constructor. Both constructors copy the given list element by
 * element into the object's own list. Later changes to the caller's list therefore don't reach the
 * Stall, but the elements themselves are shared. A null list throws NullPointerException.
 */
package com.quareto.custo.VendorModule.model;

import java.util.ArrayList;

public class Stall
{
	

	public String code,rating;
	public String label, path;
	public ArrayList<Stall> children=new ArrayList<Stall>();
	public int level;
	public String stallName,description,status,openingHours;
	public int stallId;
	
	public ArrayList<ItemDetail> items=new ArrayList<ItemDetail>();
	
	public Stall(int stallId,String stallName, String description,String status,String openingHours,String rating,ArrayList<ItemDetail> items)
	{
		this.stallId=stallId;
		this.stallName = stallName;
		this.description     =description;
		this.status=status;
		this.description=description;
		this.openingHours=openingHours;
		this.rating=rating;
		for (int u = 0; u < items.size(); u++)
		{
			this.items.add(items.get(u));
		}
	}
	
	
	public Stall(int level, String code, String label, String path,ArrayList<Stall> child)
	{
		this.level=level;
		this.code = code;
		this.label     = label;
		this.path=path;
		for (int u = 0; u < child.size(); u++)
		{
			children.add(child.get(u));
		}
	}
}
