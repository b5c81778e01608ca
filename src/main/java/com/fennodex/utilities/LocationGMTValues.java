/*
 * Holds one id and name pair as strings, both starting empty; GMTWithSleectedValues keeps a list
 * of these.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class LocationGMTValues {

	private String gmt_id = "";
	private String gmt_name = "";

	public void setGmt_id(String gmt_id) {
		this.gmt_id = gmt_id;
	}

	public String getGmt_id() {
		return gmt_id;
	}

	public void setGmt_name(String gmt_name) {
		this.gmt_name = gmt_name;
	}

	public String getGmt_name() {
		return gmt_name;
	}
}
