/*
 * Application subclass that on start records itself in a static field and opens the local
 * database, returned by Getlocaldb.
 */
package com.fennodex.database;

import android.app.Application;

public class IAttendance extends Application{
	 IAttendanceDatabase iAttDB;
	   private static IAttendance singleton;
	   
	   public IAttendance getInstance(){
	      return singleton;
	   }

	   @Override
	   public void onCreate(){
	      super.onCreate();
	      singleton = this;
	      iAttDB=new IAttendanceDatabase(this);
	   }
	   public IAttendanceDatabase Getlocaldb() {
		   return iAttDB;
	   }
}
