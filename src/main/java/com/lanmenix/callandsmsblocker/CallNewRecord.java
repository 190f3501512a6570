package com.lanmenix.callandsmsblocker;

/**
 * Plain holder for one blocked call.
 */
public class CallNewRecord {

	private int id;
	private String Name, Number, Date;

	public CallNewRecord(int id, String name, String number, String date) {
		this.id = id;
		this.Name = name;
		this.Number = number;
		this.Date = date;
	}

	/**
	 * Leaves id at 0; used for new records before they are stored.
	 */
	public CallNewRecord(String name, String number, String date) {
		this.Name = name;
		this.Number = number;
		this.Date = date;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return Name;
	}

	public String getNumber() {
		return Number;
	}

	public String getDate() {
		return Date;
	}
}
