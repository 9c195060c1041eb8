package com.vellazo.geocrash.desktop;

import com.vellazo.geocrash.GPS;

/**
 * Stand-in for the phone's GPS receiver, a device the desktop lacks: a fixed fix, standing still
 * and facing north. Players move with the keys that FatGPS reads.
 */
public class DesktopGPS implements GPS {
	private final long timestamp = System.currentTimeMillis();

	public double getLat() {
		return 51.5;
	}

	public double getLng() {
		return -0.1;
	}

	public double getSpeed() {
		return 0;
	}

	public double getHeading() {
		return 0;
	}

	public String getStatus() {
		return "desktop: fixed position";
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void init() {
	}

	public void pause() {
	}
}
