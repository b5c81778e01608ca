/*
 * Stand-in for Google Play Services' location LocationListener (not served here): receives the
 * fixes LocationClient hands on from Android's LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
