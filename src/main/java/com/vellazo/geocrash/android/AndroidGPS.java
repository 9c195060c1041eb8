/*
 * Adapts the Android LocationManager to the game's GPS interface. init, called by the launcher on
 * resume, starts from the last known GPS fix and registers this object for location updates every
 * 1000 ms and for GPS status events. pause removes both registrations. Accepted locations and
 * their arrival time are stored for the getters, and status events rebuild a text line with
 * satellite counts.
 */
package com.vellazo.geocrash.android;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.vellazo.geocrash.GPS;

public class AndroidGPS implements LocationListener, GpsStatus.Listener, GPS {
	private LocationManager locMgr;
	private Context context;
	private GpsStatus gpsStatus;
	
	private String status = "no GPS";
	
	/**
	 * Holds wall-clock milliseconds when the last location was accepted, and stays 0 until the
	 * first one arrives.
	 */
	private long timestamp = 0L;
	/**
	 * A placeholder location, so the getters return values before any fix arrives.
	 */
	private Location location = new Location("none");

	@Override
	public double getLat() {
		return location.getLatitude();
	}

	@Override
	public double getLng() {
		return location.getLongitude();
	}

	@Override
	public double getHeading() {
		return 0;
	}

	@Override
	public double getSpeed() {
		return location.getSpeed();
	}

	@Override
	public String getStatus() {
		return status;
	}
	
	@Override
	public long getTimestamp() {
		return timestamp;
	}	

	public AndroidGPS(Context context) {
		this.context = context;
		
		locMgr = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	private static void log(String str) {
		Log.v("GPS", str);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Rejects null and any longitude not below 360, which includes NaN because comparisons
		// with NaN are false.
		if (location == null || !(location.getLongitude() < 360)) {
			return;
		}
		this.location = location;
		timestamp = System.currentTimeMillis();
		// Accuracy is in metres, and under 30 is logged as a lock. The location is stored either
		// way.
		if (location.getAccuracy() < 30) {
			log("GPS lock" + location.getAccuracy());
		}
		else {
			log("Searching for GPS lock " + location.getAccuracy());
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void init() {
		location = locMgr.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = new Location("none");
		}
		// Asks for GPS updates at most every 1000 ms, with no minimum distance.
		locMgr.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000, 0, this);
		locMgr.addGpsStatusListener(this);
	}
	
	@Override
	public void pause() {
		locMgr.removeUpdates(this);
		locMgr.removeGpsStatusListener(this);
	}
	
	@Override
	public void onGpsStatusChanged(int event) {
		// Passing the previous object lets the call fill it in place.
		gpsStatus = locMgr.getGpsStatus(gpsStatus);
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			status = "GPS started";
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			status = "GPS stopped";
			break;
		case GpsStatus.GPS_EVENT_FIRST_FIX:
		// First-fix and satellite events share the same count.
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			int fix = 0;
			int sat = 0;
			Iterable<GpsSatellite> list = gpsStatus.getSatellites();
	        for (GpsSatellite satellite : list) {
	            sat++;
	            if (satellite.usedInFix()) {
	                fix++;
	            }
	        }
	        // For example, 5 of 8 satellites used with 12345 ms to first fix gives "satelites 5/8"
	        // and "time to first fix 12s", because of integer division.
	        status = "satelites " + fix + "/" + sat + "\ntime to first fix " + gpsStatus.getTimeToFirstFix() / 1000 + "s";
		}
	}
}
