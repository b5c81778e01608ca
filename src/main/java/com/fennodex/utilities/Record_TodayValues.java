/*
 * Holds one task entry as text: a task id, project title, task_dscr, co_name, planned and actual
 * time, from and to dates, dscr, prc_complete, a detail and job_no. All fields start empty and are
 * stored exactly as set.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class Record_TodayValues {

	private String task_id = "";
	private String project_title = "";
	private String task_dscr = "";
	private String co_name = "";
	/**
	 * Planned and actual time are separate strings; nothing here compares them or checks their
	 * form.
	 */
	private String planned_time = "";
	/**
	 * from_date and to_date are not checked for order, so a range is kept exactly as it arrives.
	 */
	private String from_date = "";
	private String to_date = "";
	private String dscr = "";
	private String actual_time = "";
	/**
	 * Text as received; no range is checked here.
	 */
	private String prc_complete = "";
	private String detail = "";
	private String job_no = "";

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setProject_title(String project_title) {
		this.project_title = project_title;
	}

	public String getProject_title() {
		return project_title;
	}

	public void setTask_dscr(String task_dscr) {
		this.task_dscr = task_dscr;
	}

	public String getTask_dscr() {
		return task_dscr;
	}

	public void setCo_name(String co_name) {
		this.co_name = co_name;
	}

	public String getCo_name() {
		return co_name;
	}

	public void setPlanned_time(String planned_time) {
		this.planned_time = planned_time;
	}

	public String getPlanned_time() {
		return planned_time;
	}

	public void setFrom_date(String from_date) {
		this.from_date = from_date;
	}

	public String getFrom_date() {
		return from_date;
	}

	public void setTo_date(String to_date) {
		this.to_date = to_date;
	}

	public String getTo_date() {
		return to_date;
	}

	public void setDscr(String dscr) {
		this.dscr = dscr;
	}

	public String getDscr() {
		return dscr;
	}

	public void setActual_time(String actual_time) {
		this.actual_time = actual_time;
	}

	public String getActual_time() {
		return actual_time;
	}

	public void setPrc_complete(String prc_complete) {
		this.prc_complete = prc_complete;
	}

	public String getPrc_complete() {
		return prc_complete;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}

	public void setJob_no(String job_no) {
		this.job_no = job_no;
	}
}
