/*
 * Plain holder for one blocked SMS: database id, contact name, number, message text and date
 * string, with getters and setters. The receiver builds one without an id before saving it, and
 * the list screen reads the fields back.
 */
package com.lanmenix.callandsmsblocker;

public class SMSNewRecord {

	private int id;
	private String Name, Number, Date, messge;

	public SMSNewRecord() {
	}

	/**
	 * The argument order puts the message before the date.
	 */
	public SMSNewRecord(int id, String name, String number, String messge,
			String date) {
		this.id = id;
		this.Name = name;
		this.Number = number;
		this.messge = messge;
		this.Date = date;
	}

	/**
	 * Leaves id at 0.
	 */
	public SMSNewRecord(String name, String number, String messge, String date) {
		this.Name = name;
		this.Number = number;
		this.messge = messge;
		this.Date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getName() {
		return Name;
	}

	public void setNumber(String number) {
		this.Number = number;
	}

	public String getNumber() {
		return Number;
	}

	public String getMessge() {
		return messge;
	}

	public void setMessge(String messge) {
		this.messge = messge;
	}

	public void setDate(String date) {
		this.Date = date;
	}

	public String getDate() {
		return Date;
	}
}
