/*
 * getInstance creates the single instance on first call and returns it afterwards. Every screen
 * reads and writes the same fields for as long as the process lives. Lists and objects are held as
 * given, not copied.
 */
package com.fennodex.utilities;

import java.util.ArrayList;

import android.graphics.Bitmap;

/** One instance holding what screens hand to each other. */
public class SingletoneClass {

	private static SingletoneClass instance;

	private String gcmId = "";
	private ArrayList<LocationValues> locationList;
	private MyPeople_EmpCountValues empPojo;
	private Bitmap bitmap;

	private SingletoneClass() {
	}

	/**
	 * synchronized so two threads calling first at the same moment cannot each create an instance.
	 */
	public static synchronized SingletoneClass getInstance() {
		if (instance == null) {
			instance = new SingletoneClass();
		}
		return instance;
	}

	public String getGcmId() {
		return gcmId;
	}

	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}

	public ArrayList<LocationValues> getLocationList() {
		return locationList;
	}

	public void setLocationList(ArrayList<LocationValues> locationList) {
		this.locationList = locationList;
	}

	public MyPeople_EmpCountValues getEmpPojo() {
		return empPojo;
	}

	public void setEmpPojo(MyPeople_EmpCountValues empPojo) {
		this.empPojo = empPojo;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
