/*
 * Holds one day's entry as text: a date, an in half and an out half, and a total time. Each half
 * has a time, coordinates, remarks, a name and a photo. All fields start empty and are stored
 * exactly as set, null included.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class ReportValues {

	private String date = "";
	/**
	 * The in and out halves are set independently; nothing here requires an out time once an in
	 * time exists.
	 */
	private String time_in = "";
	/**
	 * Coordinates stay text; readers parse them and must handle the empty string of an unset side.
	 */
	private String lon_in = "";
	private String lat_in = "";
	private String remarks_in = "";
	private String name_in = "";
	private String photo_in = "";
	private String time_out = "";
	private String lon_out = "";
	private String lat_out = "";
	private String remarks_out = "";
	private String name_out = "";
	private String photo_out = "";
	/**
	 * Stored as given, not worked out from the in and out times.
	 */
	private String total_time = "";

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setTime_in(String time_in) {
		this.time_in = time_in;
	}

	public String getTime_in() {
		return time_in;
	}

	public void setLon_in(String lon_in) {
		this.lon_in = lon_in;
	}

	public String getLon_in() {
		return lon_in;
	}

	public void setLat_in(String lat_in) {
		this.lat_in = lat_in;
	}

	public String getLat_in() {
		return lat_in;
	}

	public void setRemarks_in(String remarks_in) {
		this.remarks_in = remarks_in;
	}

	public void setName_in(String name_in) {
		this.name_in = name_in;
	}

	public String getName_in() {
		return name_in;
	}

	public void setPhoto_in(String photo_in) {
		this.photo_in = photo_in;
	}

	public String getPhoto_in() {
		return photo_in;
	}

	public void setTime_out(String time_out) {
		this.time_out = time_out;
	}

	public String getTime_out() {
		return time_out;
	}

	public void setLon_out(String lon_out) {
		this.lon_out = lon_out;
	}

	public String getLon_out() {
		return lon_out;
	}

	public void setLat_out(String lat_out) {
		this.lat_out = lat_out;
	}

	public String getLat_out() {
		return lat_out;
	}

	public void setRemarks_out(String remarks_out) {
		this.remarks_out = remarks_out;
	}

	public void setName_out(String name_out) {
		this.name_out = name_out;
	}

	public String getName_out() {
		return name_out;
	}

	public void setPhoto_out(String photo_out) {
		this.photo_out = photo_out;
	}

	public String getPhoto_out() {
		return photo_out;
	}

	public void setTotal_time(String total_time) {
		this.total_time = total_time;
	}

	public String getTotal_time() {
		return total_time;
	}
}
