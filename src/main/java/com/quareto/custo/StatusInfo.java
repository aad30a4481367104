package com.quareto.custo;

/**
 * The constructor takes code before description, unlike the field order.
 */
public class StatusInfo 
{
	public boolean active;
	public String title, description, code;
	
	public StatusInfo(boolean active, String title, String code, String description) {
		this.active = active;
		this.title = title;
		this.code = code;
		this.description = description;
	}
}
