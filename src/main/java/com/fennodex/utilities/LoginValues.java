/*
 * Holds one employee's number and full name, branch and department each as number and name, a
 * title, a mode, an image URL and a row number, all as strings starting empty.
 */
package com.fennodex.utilities;

// Value holder filled by the web service parsers.
public class LoginValues {

	/**
	 * Numbers such as this are kept as the received text, so leading zeros survive and nothing is
	 * parsed or range-checked.
	 */
	private String emp_no = "";
	private String emp_fullname = "";
	private String branch_no = "";
	private String branch = "";
	private String department_no = "";
	private String department = "";
	private String title = "";
	private String mode = "";
	private String img_url = "";
	private String rowno = "";

	public void setEmp_no(String emp_no) {
		this.emp_no = emp_no;
	}

	public void setEmp_fullname(String emp_fullname) {
		this.emp_fullname = emp_fullname;
	}

	public void setBranch_no(String branch_no) {
		this.branch_no = branch_no;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setDepartment_no(String department_no) {
		this.department_no = department_no;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setRowno(String rowno) {
		this.rowno = rowno;
	}
}
