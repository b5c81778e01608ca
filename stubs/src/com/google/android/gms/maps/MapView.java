// Stands in for Google Maps' MapView (Google Maps is not served here): a plain area that draws
// each marker as a dot with its title and position, placed around the camera's centre.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapView extends View {
	private final GoogleMap map = new GoogleMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(232, 228, 216));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	/**
	 * This stub never returns null, unlike Google Maps, where getMap gives null while the map is
	 * not ready, for example when Play services is missing.
	 */
	public GoogleMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Web Mercator: 256 px per world at zoom 0
		double scale = 256 * Math.pow(2, map.zoom) / 360;
		float size = paint.getTextSize();
		for (MarkerOptions m : map.markers) {
			LatLng p = m.getPosition();
			float x = (float) (getWidth() / 2 + (p.longitude - map.target.longitude) * scale);
			float y = (float) (getHeight() / 2 - (mercator(p.latitude) - mercator(map.target.latitude)) * scale);
			paint.setColor(Color.RED);
			canvas.drawCircle(x, y, size / 2, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText("" + m.getTitle(), x, y - size, paint);
			canvas.drawText(p.latitude + ", " + p.longitude, x, y + size * 2, paint);
		}
	}

	private static double mercator(double lat) {
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
	}
}
