/*
 * Owns the process-wide localizator: _process_globals constructs it, and _service_create, called
 * later by main.startProcess, loads strings.txt from the assets folder into it.
 */
package com.velverel.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.keywords.Common;

/**
 * The starter service: created with the process, before any page; holds the localizer.
 */
public class starter extends Service {
	public static localizator _loc = null;

	public static String _process_globals() throws Exception {
		_loc = new localizator();
		return "";
	}

	public static String _service_create() throws Exception {
		// Requires _process_globals to have run first, or _loc is null.
		_loc._initialize(null, Common.File.getDirAssets(), "strings.txt");
		return "";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static Class<?> getObject() {
		return starter.class;
	}
}
