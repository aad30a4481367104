package com.valratix.model;

/**
 * A category id with its name; spinners show the name.
 */
public class GroupCategory {

	public String id;
	public String name;

	public GroupCategory(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
