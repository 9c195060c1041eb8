/*
 * Runs the phone's start under Robolectric with two shadows installed through @Config: one skips
 * the OpenGL ES 2.0 probe, the other keeps GPS status listeners and answers a status that a test
 * sets. The first test builds and resumes the launcher, follows a simulated fix into App.gps, then
 * pauses it and checks that updates stop. The second test drives an AndroidGPS on its own with bad
 * fixes and status events. The third test matches R's ids against lookups by name.
 */
package com.vellazo.geocrash.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.vellazo.geocrash.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The phone's start under Robolectric: the launcher, its GPS and the packaged resources. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidLauncherTest.GL20Probe.class, AndroidLauncherTest.StatusLocationManager.class})
public class AndroidLauncherTest {

	/** Robolectric cannot run EGL, which AndroidGraphics probes for OpenGL ES 2.0. */
	@Implements(AndroidGraphics.class)
	public static class GL20Probe {
		/**
		 * Every AndroidGraphics in these tests uses this method, so setup goes on without EGL.
		 */
		@Implementation
		protected boolean checkGL20() {
			return true;
		}
	}

	/** Keeps GpsStatus listeners, which Robolectric refuses above API 30, and answers a set status. */
	@Implements(LocationManager.class)
	public static class StatusLocationManager extends ShadowLocationManager {
		/**
		 * Kept in a list so tests can count what the launcher registers and removes.
		 */
		final List<GpsStatus.Listener> statusListeners = new ArrayList<>();
		/**
		 * Null until a test sets it; getGpsStatus answers it whatever old status it is passed.
		 */
		GpsStatus status;

		@Implementation
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			return statusListeners.add(listener);
		}

		@Implementation
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
			statusListeners.remove(listener);
		}

		@Implementation
		protected GpsStatus getGpsStatus(GpsStatus old) {
			return status;
		}
	}

	// A GPS-provider fix with only latitude, longitude and an accuracy of 5 set.
	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		return l;
	}

	// Shadow.extract gives the StatusLocationManager shadow of the application's location service,
	// whose listener list and status field the tests read and set.
	private static StatusLocationManager locations() {
		return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	@Test
	public void startsTheGameAndFollowsGpsWhileResumed() {
		// setup() takes the activity through create, start and resume, so the launcher is running
		// when the checks begin.
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		AndroidLauncher launcher = controller.get();
		assertSame(launcher, Gdx.app);
		assertSame(App.app, launcher.getApplicationListener());
		assertTrue(launcher.gps instanceof AndroidGPS);

		StatusLocationManager locations = locations();
		// Resuming asks for GPS fixes every 1000 ms and adds one status listener.
		assertEquals(1000, locations.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
		assertEquals(1, locations.statusListeners.size());

		// The time taken before the fix bounds the timestamp from below.
		long before = System.currentTimeMillis();
		locations.simulateLocation(fix(51.5, -0.1));
		// Idling the main looper delivers the queued location callback before App.gps is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(51.5, App.gps.getLat(), 0);
		assertEquals(-0.1, App.gps.getLng(), 0);
		assertTrue(App.gps.getTimestamp() >= before);

		// Pausing removes both the request and the listener, so the later fix at (52, 1) leaves
		// the latitude at 51.5.
		controller.pause();
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertTrue(locations.statusListeners.isEmpty());
		locations.simulateLocation(fix(52, 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(51.5, App.gps.getLat(), 0);
	}

	@Test
	public void ignoresBadFixesAndReportsGpsEvents() {
		// Built straight from the application, without the launcher.
		AndroidGPS gps = new AndroidGPS(RuntimeEnvironment.getApplication());
		gps.onLocationChanged(fix(10, 20));
		// A null fix, a NaN longitude and a longitude of 360 are each dropped, so the fix at (10,
		// 20) stays.
		gps.onLocationChanged((Location) null);
		gps.onLocationChanged(fix(11, Double.NaN));
		gps.onLocationChanged(fix(12, 360));
		assertEquals(10, gps.getLat(), 0);
		assertEquals(20, gps.getLng(), 0);

		StatusLocationManager locations = locations();
		// GpsStatus has no public factory here, so its static creators are called by reflection.
		locations.status = ReflectionHelpers.callStaticMethod(GpsStatus.class, "createEmpty");
		gps.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
		assertEquals("GPS started", gps.getStatus());
		gps.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
		assertEquals("GPS stopped", gps.getStatus());

		// Both are GPS satellites; only the first is used in the fix, which gives the "1/2" below.
		GnssStatus satellites = new GnssStatus.Builder()
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 30, 45, 90, true, true, true, false, 0, false, 0)
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 20, 10, 180, true, true, false, false, 0, false, 0)
				.build();
		// A time to first fix of 12500 ms is shown as "12s".
		locations.status = ReflectionHelpers.callStaticMethod(GpsStatus.class, "create",
				ClassParameter.from(GnssStatus.class, satellites), ClassParameter.from(int.class, 12500));
		gps.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		assertEquals("satelites 1/2\ntime to first fix 12s", gps.getStatus());
	}

	@Test
	public void packagedResourcesHaveTheIdsOfR() {
		// Each id in R must equal the one the packaged resources give for its name.
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String pkg = "com.vellazo.geocrash.android";
		assertEquals(R.drawable.ic_launcher, res.getIdentifier("ic_launcher", "drawable", pkg));
		assertEquals(R.string.app_name, res.getIdentifier("app_name", "string", pkg));
		assertEquals(R.style.GdxTheme, res.getIdentifier("GdxTheme", "style", pkg));
		assertEquals("Geocrash", res.getString(R.string.app_name));
	}
}
