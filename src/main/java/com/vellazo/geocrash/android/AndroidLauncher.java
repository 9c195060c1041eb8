/*
 * Android entry activity that creates AndroidGPS, passes it to App, and starts libGDX in immersive
 * mode. GPS updates follow the activity lifecycle, starting on resume and stopping on pause.
 */
package com.vellazo.geocrash.android;

import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.GPS;

public class AndroidLauncher extends AndroidApplication {
	GPS gps;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		Log.v("AndroidLauncher", "1");
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		
		Log.v("AndroidLauncher", "2");
		gps = new AndroidGPS(getContext());
		Log.v("AndroidLauncher", "3");
		App app = new App(gps);
		Log.v("AndroidLauncher", "4");
		initialize(app, config);
		Log.v("AndroidLauncher", "5");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registration runs on every resume and is removed on every pause, so updates arrive only
		// while the activity is resumed.
		gps.init();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		gps.pause();
	}	
}
