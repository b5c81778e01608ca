/*
 * Holds one project's number and title as strings, both starting empty and stored exactly as set.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class ProjectNamesValues {

	private String project_no = "";
	private String project_title = "";

	public void setProject_no(String project_no) {
		this.project_no = project_no;
	}

	public String getProject_no() {
		return project_no;
	}

	public void setProject_title(String project_title) {
		this.project_title = project_title;
	}

	public String getProject_title() {
		return project_title;
	}
}
