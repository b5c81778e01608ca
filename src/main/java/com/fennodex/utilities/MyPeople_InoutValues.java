/*
 * Holds one employee's entry as text starting empty: number, full name, title, a time, a status,
 * coordinates, remarks, a location name, a photo, a mobile number, an email address, rw and a
 * type. Setters store whatever they get, null included, after which the getter returns null rather
 * than the empty start value.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class MyPeople_InoutValues {

	private String emp_no = "";
	private String emp_full_name = "";
	private String title = "";
	/**
	 * Kept as the received text; no format is checked here, so ordering or comparing times is up
	 * to the reader.
	 */
	private String time = "";
	private String status = "";
	/**
	 * lat and lon are text; parsing them, and handling an empty value, is left to the reader.
	 */
	private String lat = "";
	private String lon = "";
	private String remarks = "";
	private String location_name = "";
	private String photo = "";
	private String mobile = "";
	private String email_add = "";
	private String rw = "";
	private String type = "";

	public void setEmp_no(String emp_no) {
		this.emp_no = emp_no;
	}

	public String getEmp_no() {
		return emp_no;
	}

	public void setEmp_full_name(String emp_full_name) {
		this.emp_full_name = emp_full_name;
	}

	public String getEmp_full_name() {
		return emp_full_name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLat() {
		return lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLon() {
		return lon;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setEmail_add(String email_add) {
		this.email_add = email_add;
	}

	public String getEmail_add() {
		return email_add;
	}

	public void setRw(String rw) {
		this.rw = rw;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
