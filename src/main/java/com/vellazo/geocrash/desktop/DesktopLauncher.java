package com.vellazo.geocrash.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.vellazo.geocrash.App;

/**
 * Desktop start: does the phone's part, handing App a GPS and opening it in a 1280x720 window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		new Lwjgl3Application(new App(new DesktopGPS()), config());
	}

	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Geocrash");
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		return config;
	}
}
