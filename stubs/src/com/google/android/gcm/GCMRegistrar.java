/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar (push registration), which is not served
 * here: there is no push service, so nothing registers and the id stays "".
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";
	private static final String PREFS = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The id the push service gave this app, "" while unregistered. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	/** Push needs API level 8 or later. */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
	}

	/** The app's own package must be readable. */
	public static void checkManifest(Context context) {
		try {
			// The library's checkManifest also checks the manifest's push permissions and
			// receivers; this stub only checks that the package info can be read.
			context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get package info for " + context.getPackageName(), e);
		}
	}

	/** No push service answers here: the request is only logged and the id stays "". */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No senderIds");
		Log.v(TAG, "no push service, " + context.getPackageName() + " stays unregistered for sender " + TextUtils.join(",", senderIds));
	}
}
