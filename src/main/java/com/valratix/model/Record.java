/*
 * Serializable holder of four public fields: rank, label, count, note.
 */
package com.valratix.model;

import java.io.Serializable;

public class Record implements Serializable{

	public int rank;
	public String label;
	public int count;
	public String note;
	
}
