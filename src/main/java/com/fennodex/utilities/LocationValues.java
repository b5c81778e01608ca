/*
 * Holds one location as strings: an id, coordinates, names and short names in two forms, an icon
 * path, a project number and a distance. SingletoneClass keeps a list of these for screens to
 * share.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class LocationValues {

	private String locationid = "";
	/**
	 * Coordinates are kept as the received text. Readers must parse them, and an unset one stays
	 * the empty string, which Double.parseDouble rejects.
	 */
	private String lng = "";
	private String lat = "";
	private String name = "";
	private String name_ar = "";
	private String shortname = "";
	private String shortname_ar = "";
	private String icon_path = "";
	private String projectno = "";
	/**
	 * Stored as given; nothing in this class works it out from the coordinates.
	 */
	private String distance = "";

	public void setLocationid(String locationid) {
		this.locationid = locationid;
	}

	public String getLocationid() {
		return locationid;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLng() {
		return lng;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLat() {
		return lat;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName_ar(String name_ar) {
		this.name_ar = name_ar;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public void setShortname_ar(String shortname_ar) {
		this.shortname_ar = shortname_ar;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public void setProjectno(String projectno) {
		this.projectno = projectno;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDistance() {
		return distance;
	}
}
