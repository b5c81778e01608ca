/*
 * Stand-in for Google Play Services' GooglePlayServicesUtil (not served here): the location
 * service is available when the device has Android's own LocationManager.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	private static final int SERVICE_MISSING = 1;

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		// The library checks that Play Services is installed and current; this stub reports
		// SUCCESS whenever a location service exists.
		return context.getSystemService(Context.LOCATION_SERVICE) != null ? ConnectionResult.SUCCESS : SERVICE_MISSING;
	}

	/** A dialog telling the user the location service is missing; null when there is no error. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == ConnectionResult.SUCCESS)
			return null;
		return new AlertDialog.Builder(activity).setTitle("Location service")
				.setMessage("This device has no location service (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
