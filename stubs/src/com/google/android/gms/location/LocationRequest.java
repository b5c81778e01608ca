/*
 * Stand-in for Google Play Services' LocationRequest (not served here): how often and how exactly
 * LocationClient asks Android's LocationManager for fixes.
 */
package com.google.android.gms.location;

public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	private static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	long interval = 3600000;
	private long fastestInterval = -1;
	int priority = PRIORITY_BALANCED_POWER_ACCURACY;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** Milliseconds wanted between fixes. */
	public LocationRequest setInterval(long millis) {
		// Any value is stored here, even a negative one, unlike Play Services, where setInterval
		// throws IllegalArgumentException for an interval below zero.
		interval = millis;
		return this;
	}

	/** The shortest gap between fixes that is passed on; a sixth of the interval until set. */
	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	long getFastestInterval() {
		return fastestInterval < 0 ? interval / 6 : fastestInterval;
	}
}
