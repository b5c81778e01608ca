/*
 * Holds one status entry as text: a date and time, a status id and name, coordinates, remarks, a
 * location name and picture, and a counter. ProfileWithLocationValues keeps a list of these under
 * its latest date, time and status.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class ProfileValues {

	private String date = "";
	private String time = "";
	/**
	 * The id and the name are set separately; nothing here keeps them in step.
	 */
	private String statusid = "";
	private String statusname = "";
	private String lon = "";
	private String lat = "";
	private String remarks = "";
	private String locationname = "";
	private String locationpic = "";
	/**
	 * Text like every other field here; a reader must parse it for a number.
	 */
	private String counter = "";

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setStatusid(String statusid) {
		this.statusid = statusid;
	}

	public String getStatusid() {
		return statusid;
	}

	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}

	public String getStatusname() {
		return statusname;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLon() {
		return lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLat() {
		return lat;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setLocationname(String locationname) {
		this.locationname = locationname;
	}

	public String getLocationname() {
		return locationname;
	}

	public void setLocationpic(String locationpic) {
		this.locationpic = locationpic;
	}

	public String getLocationpic() {
		return locationpic;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public String getCounter() {
		return counter;
	}
}
