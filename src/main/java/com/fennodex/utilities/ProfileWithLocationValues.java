/*
 * Pairs a latest date, time and status id with a list of ProfileValues entries, all starting
 * empty.
 */
package com.fennodex.utilities;

import java.util.ArrayList;

// Value holder filled by the web service parsers.
public class ProfileWithLocationValues {

	private String lastdate = "";
	private String lasttime = "";
	private String laststatusid = "";
	/**
	 * The setter keeps the caller's list object and the getter returns it, so both sides see the
	 * same entries.
	 */
	private ArrayList<ProfileValues> getprofileList = new ArrayList<ProfileValues>();

	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}

	public String getLastdate() {
		return lastdate;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLaststatusid(String laststatusid) {
		this.laststatusid = laststatusid;
	}

	public String getLaststatusid() {
		return laststatusid;
	}

	public void setGetprofileList(ArrayList<ProfileValues> getprofileList) {
		this.getprofileList = getprofileList;
	}

	public ArrayList<ProfileValues> getGetprofileList() {
		return getprofileList;
	}
}
