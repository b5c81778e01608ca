/*
 * Holds a selected id and name, a cached string and a list of LocationGMTValues entries, all
 * starting empty rather than null.
 */
package com.fennodex.utilities;

import java.util.ArrayList;

// Value holder filled by the web service parsers.
public class GMTWithSleectedValues {

	private String selectedid = "";
	private String selectedname = "";
	private String cached = "";
	/**
	 * The setter keeps the caller's list object itself and the getter hands out that same object,
	 * so changes made through either one show up in both.
	 */
	private ArrayList<LocationGMTValues> locgmtObj = new ArrayList<LocationGMTValues>();

	public void setSelectedid(String selectedid) {
		this.selectedid = selectedid;
	}

	public String getSelectedid() {
		return selectedid;
	}

	public void setSelectedname(String selectedname) {
		this.selectedname = selectedname;
	}

	public void setCached(String cached) {
		this.cached = cached;
	}

	public String getCached() {
		return cached;
	}

	public void setLocgmtObj(ArrayList<LocationGMTValues> locgmtObj) {
		this.locgmtObj = locgmtObj;
	}

	public ArrayList<LocationGMTValues> getLocgmtObj() {
		return locgmtObj;
	}
}
