/*
 * Gets a single location fix from the Google Play services location client and stores it in the
 * static latitude and longitude, which stay 0.0 until a fix arrives. The client connects in
 * onCreate. getLocationValues works only after the connection succeeds, and each call yields at
 * most one fix, because onLocationChanged unregisters after storing it.
 */
package com.fennodex;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public class LocationActivity extends Activity implements GooglePlayServicesClient.ConnectionCallbacks,GooglePlayServicesClient.OnConnectionFailedListener,LocationListener{
 private LocationClient locationclient;
 private LocationRequest locationrequest;
 /**
  * Static, so every instance and other classes share the last fix.
  */
 public static double latitude = 0.0;
 public static double longitude = 0.0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(resp == ConnectionResult.SUCCESS){
			locationclient = new LocationClient(this, this, this);
			locationclient.connect();
		}else{
			// The toast shows the numeric result code; locationclient stays null, so
			// getLocationValues and onDestroy skip it.
			Toast.makeText(this, "Google Play Service Error " + resp,Toast.LENGTH_LONG).show();
		}
	}
	
	public void getLocationValues(){
		if(locationclient!=null&&locationclient.isConnected()){  
			locationrequest=LocationRequest.create();
			// Any earlier request is removed first, so repeated calls do not stack listeners.
			locationclient.removeLocationUpdates(this);
			locationrequest.setInterval(0);
			locationclient.requestLocationUpdates(locationrequest, this);
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		latitude=location.getLatitude();
		longitude=location.getLongitude();
 		locationclient.removeLocationUpdates(this);
	}

	@Override
	protected void onDestroy() {
		// Updates still pending, or the connection, would hold on to this activity once it is gone.
		if(locationclient!=null){
			locationclient.removeLocationUpdates(this);
			locationclient.disconnect();
		}
		super.onDestroy();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}

	@Override
	public void onConnected(Bundle arg0) {
		
	}

	@Override
	public void onDisconnected() {
		
	}

	

}
