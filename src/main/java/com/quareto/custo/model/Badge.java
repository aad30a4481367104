/*
 * A badge's id, points, rank, title and unlocked flag. The fields are private with no setters, so
 * they are fixed at construction, and only points, title and rank can be read back.
 */
package com.quareto.custo.model;

public class Badge {
	private int id ;
	private int points;
	private int rank;
	private String title;
	private boolean unlocked;

	/**
	 * With this constructor, id stays 0.
	 */
	public Badge(int points, int rank, String title, boolean unlocked) {
		this.points  =  points;
		this.rank    =  rank;
		this.title   =  title;
		this.unlocked = unlocked;
	}

	public Badge(int id , int points, int rank, String title, boolean unlocked) {
		this.id = id;
		this.points  =  points;
		this.rank    =  rank;
		this.title   =  title;
		this.unlocked = unlocked;
	}

	/**
	 * @return the points
	 */
	public int getPoints() {
		return points;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}
}
