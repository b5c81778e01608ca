// Stands in for Google Maps' GoogleMap (Google Maps is not served here): it keeps the markers
// and the camera, and its MapView draws them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public final class GoogleMap {
	final ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	LatLng target = new LatLng(0, 0);
	float zoom = 2;
	private final MapView view;

	GoogleMap(MapView view) {
		this.view = view;
	}

	/**
	 * This stub's addMarker returns nothing, unlike Google Maps, whose addMarker returns the
	 * Marker it added.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
		// the drawn text is also the view's description, for accessibility
		StringBuilder text = new StringBuilder();
		for (MarkerOptions m : markers) {
			text.append(m.getTitle()).append(" (").append(m.getPosition().latitude)
					.append(", ").append(m.getPosition().longitude).append(")\n");
		}
		view.setContentDescription(text.toString().trim());
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
		view.invalidate();
	}
}
