// Stands in for Google Maps' LatLng (Google Maps is not served here).
package com.google.android.gms.maps.model;

/** A position in degrees. */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Both values are stored as given, unlike Google Maps, which clamps latitude to -90..90
		// and wraps longitude into -180..180.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
