/*
 * The constructor takes the newest last known fix among the enabled providers and registers this
 * object for updates from each of them on the main looper. It then seeds the fields from that fix.
 * Every later update overwrites latitude and longitude in onLocationChanged.
 */
package com.fennodex.utilities;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The phone's position from LocationManager: the newest last known fix of its enabled providers,
 * then the updates it registers for.
 */
public class MyLocationListener implements LocationListener {

	/**
	 * Read directly by callers; both stay 0.0 until the first fix, whether cached or live.
	 */
	public double latitude;
	public double longitude;

	public MyLocationListener(Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getProviders(true)) {
			// A SecurityException skips only this provider; the rest are still read and
			// registered.
			try {
				Location last = lm.getLastKnownLocation(provider);
				// Newer wins regardless of accuracy: a fix from a minute ago beats one from ten
				// minutes ago.
				if (last != null && (best == null || last.getTime() > best.getTime()))
					best = last;
				// A minimum time and distance of 0 ask for every update the provider gives.
				lm.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			} catch (SecurityException e) {
				// no location permission for this provider
			}
		}
		if (best != null)
			onLocationChanged(best);
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	// The three callbacks below are required by older platforms; a provider's state changes nothing here
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
