/*
 * Stand-in for Google Play Services' ConnectionResult (not served here): the result code of a
 * connection to the location service.
 */
package com.google.android.gms.common;

/**
 * This stub holds only SUCCESS, with the library's value of 0; the library's other result codes
 * and methods are not here.
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
}
