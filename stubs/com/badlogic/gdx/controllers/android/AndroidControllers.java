package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.utils.Array;

/**
 * Stand-in for the phone's game pads (devices), which no served package reaches: Controllers
 * looks this manager up by name on Android. It knows of no pad, and keeps the listeners it is
 * given.
 */
public class AndroidControllers implements ControllerManager {
	private final Array<Controller> controllers = new Array<Controller>();
	private final Array<ControllerListener> listeners = new Array<ControllerListener>();

	public Array<Controller> getControllers() {
		return controllers;
	}

	public void addListener(ControllerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ControllerListener listener) {
		listeners.removeValue(listener, true);
	}

	public Array<ControllerListener> getListeners() {
		return listeners;
	}

	public void clearListeners() {
		listeners.clear();
	}
}
