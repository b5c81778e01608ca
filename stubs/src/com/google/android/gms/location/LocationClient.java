/*
 * Stand-in for Google Play Services' LocationClient (not served here): it hands on to Android's
 * own LocationManager, so the fixes come from its enabled providers and their last known fix.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationClient {
	private final LocationManager locationManager;
	private final ConnectionCallbacks callbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<LocationListener, Forwarder> forwarders = new HashMap<LocationListener, Forwarder>();
	private boolean connecting;
	private boolean connected;

	/** Connecting to Android's LocationManager does not fail, so failedListener is never called. */
	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	/** Reports onConnected on the main looper; a second call while connecting or connected does nothing. */
	public void connect() {
		if (connecting || connected)
			return;
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!connecting)
					return; // disconnected meanwhile
				connecting = false;
				connected = true;
				callbacks.onConnected(null);
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Registers on each enabled provider (GPS only for PRIORITY_HIGH_ACCURACY) and posts the newest
	 * last known fix at once. A listener already registered is registered anew.
	 */
	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
		// The library throws IllegalStateException when the client is not connected; this stub
		// registers the listener even before connect() or after disconnect().
		removeLocationUpdates(listener);
		final Forwarder forwarder = new Forwarder(listener, request.getFastestInterval());
		forwarders.put(listener, forwarder);
		Location last = null;
		for (String provider : locationManager.getProviders(true)) {
			if (provider.equals(LocationManager.GPS_PROVIDER) && request.priority != LocationRequest.PRIORITY_HIGH_ACCURACY)
				continue;
			try {
				locationManager.requestLocationUpdates(provider, request.interval, 0, forwarder, Looper.getMainLooper());
				Location fix = locationManager.getLastKnownLocation(provider);
				if (fix != null && (last == null || fix.getTime() > last.getTime()))
					last = fix;
			} catch (SecurityException e) {
				// no location permission for this provider
			}
		}
		if (last != null) {
			final Location fix = last;
			handler.post(new Runnable() {
				@Override
				public void run() {
					forwarder.onLocationChanged(fix);
				}
			});
		}
	}

	/** Drops every listener's registrations and the connection; connect() connects again. */
	public void disconnect() {
		for (LocationListener listener : new ArrayList<LocationListener>(forwarders.keySet()))
			removeLocationUpdates(listener);
		connecting = false;
		connected = false;
	}

	/** Safe to call from onLocationChanged: fixes still queued for the listener are dropped. */
	public void removeLocationUpdates(LocationListener listener) {
		Forwarder forwarder = forwarders.remove(listener);
		if (forwarder != null)
			locationManager.removeUpdates(forwarder);
	}

	/** Passes fixes on to one listener while it is registered, once each (a fix may come from several providers). */
	private class Forwarder implements android.location.LocationListener {
		private final LocationListener listener;
		private final long fastestInterval;
		private Location lastFix;

		Forwarder(LocationListener listener, long fastestInterval) {
			this.listener = listener;
			this.fastestInterval = fastestInterval;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (forwarders.get(listener) != this)
				return;
			if (lastFix != null) {
				long gap = location.getTime() - lastFix.getTime();
				boolean same = gap == 0 && location.getLatitude() == lastFix.getLatitude()
						&& location.getLongitude() == lastFix.getLongitude();
				if (same || gap < fastestInterval)
					return;
			}
			lastFix = location;
			listener.onLocationChanged(location);
		}

		// Required by older platforms; a provider's state changes nothing here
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
}
