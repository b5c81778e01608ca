// Stands in for Google Maps' CameraUpdate (Google Maps is not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Where the map looks: a centre and a zoom level. */
public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
