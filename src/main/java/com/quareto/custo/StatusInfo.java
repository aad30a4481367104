package com.quareto.custo;

/**
 * A chat bubble. The constructor takes the image (code) before the date (description), unlike
 * the field order.
 */
public class StatusInfo 
{
	public boolean active;
	public String title, description, code;
	
	public StatusInfo(boolean incoming, String text, String image, String date) {
		this.active = incoming;
		this.title = text;
		this.code = image;
		this.description = date;
	}
}
