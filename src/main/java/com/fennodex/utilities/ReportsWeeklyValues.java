/*
 * Holds one date's values for six statuses (present, sick, vacation, client, personal and absent)
 * as text. ReportCharts reads these to draw one group of bars per date.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class ReportsWeeklyValues {

	private String date = "";
	/**
	 * ReportCharts trims this text and parses it with Float.parseFloat; empty or non-numeric
	 * values are drawn as 0.
	 */
	private String present = "";
	private String sick = "";
	private String vacation = "";
	private String client = "";
	private String personal = "";
	private String absent = "";

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public String getPresent() {
		return present;
	}

	public void setSick(String sick) {
		this.sick = sick;
	}

	public String getSick() {
		return sick;
	}

	public void setVacation(String vacation) {
		this.vacation = vacation;
	}

	public String getVacation() {
		return vacation;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getClient() {
		return client;
	}

	public void setPersonal(String personal) {
		this.personal = personal;
	}

	public String getPersonal() {
		return personal;
	}

	public void setAbsent(String absent) {
		this.absent = absent;
	}

	public String getAbsent() {
		return absent;
	}
}
