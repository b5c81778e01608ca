/*
 * Shows where one of today's clockings happened. onCreate passes the "lat" and "lon" extras to
 * showPlace, which other screens reuse for their own markers. When showPlace returns false, a
 * toast says the location is unavailable and the map keeps its default view.
 */
package com.fennodex;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the place of one of today's clockings on the map. Extras "lat" and "lon" (Strings).
 */
public class StatusListItemMapActivity extends Activity {

	private Button locationbackbutton;
	private TextView addloctext;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status_listitem_map_activity);

		addloctext = (TextView) findViewById(R.id.addloc);
		addloctext.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"), Typeface.BOLD);

		locationbackbutton = (Button) findViewById(R.id.locationbackbutton);
		locationbackbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
			}
		});

		mapView = (MapView) findViewById(R.id.map);
		if (!showPlace(mapView.getMap(), getIntent().getStringExtra("lat"),
				getIntent().getStringExtra("lon"), "Clocked here")) {
			Toast.makeText(this, "Location not available", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Puts a marker titled title at lat/lon and centres the map on it. Returns false, showing
	 * nothing, when lat or lon is missing or not a number.
	 */
	static boolean showPlace(GoogleMap map, String lat, String lon, String title) {
		// Missing extras arrive as null and return before any parsing.
		if (lat == null || lon == null) {
			return false;
		}
		LatLng place;
		try {
			// Trimmed so padded text like " 51.5 " parses. Blank or non-numeric text throws
			// NumberFormatException, which returns false.
			place = new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()));
		} catch (NumberFormatException e) {
			return false;
		}
		// The marker is added before the camera moves, so it is on the map when the view centres
		// on it.
		map.addMarker(new MarkerOptions().position(place).title(title));
		// Centres on the place at zoom level 15.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
		return true;
	}
}
