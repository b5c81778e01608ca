/*
 * Wraps an SQLite file holding two tables, gmt and recordactivity, which is opened writable once
 * in the constructor. Inserts reuse statements compiled there and rebind their values on each
 * call. Each Get method queries one table and copies every row into a String array in a list. The
 * database handle and context are static, so a newer instance replaces them for all instances.
 * DbOpenHelper creates both tables on first open, and its onUpgrade leaves existing tables
 * untouched.
 */
package com.fennodex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class IAttendanceDatabase {

	private static final String sqlCREATEGMT = "CREATE TABLE IF NOT EXISTS gmt "
			+ "(GMT_ID INTEGER, NAME TEXT)";
	private static final String sqlCREATERECORDACTIVITY = "CREATE TABLE IF NOT EXISTS recordactivity "
			+ "(ID INTEGER, NAME TEXT,ORDER1 TEXT, IMAGE TEXT, IMAGE_OVR TEXT, ICON TEXT, DESC TEXT)";
	private static final String sqlINSERTGMT = " INSERT INTO gmt "
			+ "(GMT_ID, NAME) VALUES (?,  ?) ";
											
	private static final String sqlINSERTRECORDACTIVITY = " INSERT INTO recordactivity "
			+ "(ID, NAME,ORDER1,IMAGE,IMAGE_OVR,ICON,DESC)"
			+ " VALUES (?,  ?,? ,?,?,? ,?) ";
	
	/**
	 * Passed to DbOpenHelper; raising it makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	private static final int VERSION = 1;
	private static SQLiteDatabase sqlDB;
	private static final String gmt = "gmt";
	private static final String RECORDACTIVITY = "recordactivity";
	private static final String DATABASE = "IAttendence.db";
	private static Context content;
	private SQLiteStatement INSERTGMT_stmt;
	private SQLiteStatement INSERTRECORDACTIVITY_stmt;
	DbOpenHelper dbOpenHelper;
	
	
	public IAttendanceDatabase(Context context) {
		content = context;
		dbOpenHelper = new DbOpenHelper(content);
		// The first call creates the file and runs DbOpenHelper.onCreate. It has to come before
		// compileStatement, which needs the tables to exist.
		sqlDB = dbOpenHelper.getWritableDatabase();

		INSERTGMT_stmt = sqlDB.compileStatement(sqlINSERTGMT);

		INSERTRECORDACTIVITY_stmt = sqlDB
				.compileStatement(sqlINSERTRECORDACTIVITY);
	}
	public Boolean isopen(){
		return sqlDB.isOpen();
		
	}
	public void close() {
		dbOpenHelper.close();
	}
	public long INSERTGMT(String GMT_ID, String NAME) {
		// The statement object is reused across calls, so its old bindings are cleared before the
		// new values are bound.
		INSERTGMT_stmt.clearBindings();
		// The id arrives as text and is parsed here: "5" is stored as 5, and a non-numeric string
		// throws NumberFormatException before anything is inserted.
		INSERTGMT_stmt.bindLong(1, Integer.parseInt(GMT_ID));
		INSERTGMT_stmt.bindString(2, NAME);
		return INSERTGMT_stmt.executeInsert();
	}
	public long INSERTRECORDACTIVITY(String ID, String NAME, String ORDER1,
			String IMAGE, String IMAGE_OVR, String ICON, String DESC) {
		INSERTRECORDACTIVITY_stmt.clearBindings();
		// Same parse as in INSERTGMT; the six text values are bound in column order, NAME through
		// DESC.
		INSERTRECORDACTIVITY_stmt.bindLong(1, Integer.parseInt(ID));
		INSERTRECORDACTIVITY_stmt.bindString(2, NAME);
		INSERTRECORDACTIVITY_stmt.bindString(3, ORDER1);
		INSERTRECORDACTIVITY_stmt.bindString(4, IMAGE);
		INSERTRECORDACTIVITY_stmt.bindString(5, IMAGE_OVR);
		INSERTRECORDACTIVITY_stmt.bindString(6, ICON);
		INSERTRECORDACTIVITY_stmt.bindString(7, DESC);
		return INSERTRECORDACTIVITY_stmt.executeInsert();
	}
	public ArrayList<String[]> GetAllGMTValues() {
		ArrayList<String[]> data = new ArrayList<String[]>();
		Cursor cursor = sqlDB.query(gmt, new String[] { "GMT_ID", "NAME",
				}, null, null, null, null, null);
		
		// On an empty table moveToFirst is false, and an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				// Each array is {id, name}, with the integer id turned back into text, for example
				// 5 becomes "5".
				data.add(new String[] {
						String.valueOf(cursor.getInt(0)),
						cursor.getString(1)});
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return data;
	}
	public void DeleteGmtValues() {
		sqlDB.delete(gmt, null, null);
	}
	
	public String GetGMTCachedValue() {
		String cached = "";
		Cursor cursor = sqlDB.query(gmt, new String[] { "CACHED" }, null, null,
				null, null, null);

		// Every row overwrites cached, so the result is the last row's value, or "" when there are
		// no rows.
		if (cursor.moveToFirst()) {
			do {
				cached = cursor.getString(0);
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return cached;
	}
	
	public ArrayList<String[]> GetAllRecordActivityValues() {
		ArrayList<String[]> data = new ArrayList<String[]>();
		Cursor cursor = sqlDB.query(RECORDACTIVITY, new String[] { "NAME", "DESC","ID"
				}, null, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			do {
				// Column order in each array is NAME, DESC, ID, matching the projection above
				// rather than the table layout.
				data.add(new String[] {
						cursor.getString(0),
						cursor.getString(1),
						String.valueOf(cursor.getInt(2))});
			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return data;
	}

	/**
	 * Static nested class, so it keeps no reference to an IAttendanceDatabase instance.
	 */
	private static class DbOpenHelper extends SQLiteOpenHelper {

		public DbOpenHelper(Context context) {
			super(context, DATABASE, null, VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Both creates use IF NOT EXISTS, so running them against existing tables leaves those
			// tables and their rows as they are.
			db.execSQL(sqlCREATEGMT);
			db.execSQL(sqlCREATERECORDACTIVITY);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
