/*
 * Holds one set of counts per status (travel, sick, vacation, training, client, personal, absent,
 * in and out) plus a total, all as text starting empty. SingletoneClass keeps one of these for
 * screens to share.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class MyPeople_EmpCountValues {

	/**
	 * Values stay text as received; a reader that needs numbers must parse them and deal with the
	 * empty string an unset field keeps.
	 */
	private String travel = "";
	private String sick = "";
	private String vacation = "";
	private String training = "";
	private String client = "";
	private String personal = "";
	private String absent = "";
	private String in = "";
	private String out = "";
	/**
	 * Stored as given; nothing here checks it against the other counts.
	 */
	private String total = "";

	public void setTravel(String travel) {
		this.travel = travel;
	}

	public String getTravel() {
		return travel;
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

	public void setTraining(String training) {
		this.training = training;
	}

	public String getTraining() {
		return training;
	}

	public void setClient(String client) {
		this.client = client;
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

	public void setIn(String in) {
		this.in = in;
	}

	public String getIn() {
		return in;
	}

	public void setOut(String out) {
		this.out = out;
	}

	public String getOut() {
		return out;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal() {
		return total;
	}
}
