package com.valratix.model;

import java.util.ArrayList;

/**
 * A consumer group with its admin and member count.
 */
public class GroupItem {

	public int id;
	public String name;
	public String description;
	public int category;
	public String categoryName;
	public int adminId;
	public String createdOn;
	public String adminName;
	/** The admin's mobile number. */
	public String adminContact;
	/** The admin's email, shown when there is no mobile number. */
	public String adminAltContact;
	public String memberCount;
	public ArrayList<Record> members = new ArrayList<Record>();
	/** Ticked in a selection list. */
	private boolean selected;

	public GroupItem(int id, String name, String description, int category, String categoryName, int adminId,
			String createdOn, String adminName, String adminContact, String adminAltContact, String memberCount) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.category = category;
		this.categoryName = categoryName;
		this.adminId = adminId;
		this.createdOn = createdOn;
		this.adminName = adminName;
		this.adminContact = adminContact;
		this.adminAltContact = adminAltContact;
		this.memberCount = memberCount;
	}

	/**
	 * Form used for search results, which carry no category name.
	 */
	public GroupItem(String name, int id, String description, int category, int adminId, String createdOn,
			String adminName, String adminContact, String adminAltContact, String memberCount) {
		this(id, name, description, category, null, adminId, createdOn, adminName, adminContact, adminAltContact,
				memberCount);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
