/*
 * Starts the app process and shows the first page. startProcess runs each module's
 * _process_globals in a fixed order and then the starter's _service_create, and onCreate calls it
 * before handing the activity to b4xpages. The static fields are process-wide settings plus the
 * shared SQL object, which other modules and the tests read or overwrite. The nested types are
 * plain records whose Initialize gives every field an empty default. Back presses go to b4xpages,
 * and permission results go to RuntimePermissions.
 */
package com.velverel.app;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

/**
 * The launcher activity: holds the process globals and the types the pages share, starts the
 * process (code modules, starter) and hands the screen to B4XPages with b4xmainpage.
 */
public class main extends B4AActivity {
	/**
	 * Set from the installed package's versionName by _process_globals, and empty until then.
	 */
	public static String _version = "";
	public static String _rdclink = "";
	/**
	 * Base address for HTTP calls; AppHarness.startApp overwrites this and _rdclink after startup
	 * so requests reach the test backend.
	 */
	public static String _apiurl = "";
	public static String _dbname = "";
	/**
	 * Only constructed in _process_globals, not opened there; the tests run SQL against it
	 * directly to read and change the local user table.
	 */
	public static SQL _sqlconnection = null;
	private static Object processStartedFor = null;

	/**
	 * A command name with its parameters; Initialize gives an empty name and a zero-length array
	 * rather than null.
	 */
	public static class _dbcommand {
		public boolean IsInitialized;
		public String Name;
		public Object[] Parameters;
		public void Initialize() {
			IsInitialized = true;
			Name = "";
			Parameters = new Object[0];
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	/**
	 * Query result holder; Initialize creates and initializes both collections, so Columns and
	 * Rows are usable at once without null checks.
	 */
	public static class _dbresult {
		public boolean IsInitialized;
		public Object Tag;
		public Map Columns;
		public List Rows;
		public void Initialize() {
			IsInitialized = true;
			Tag = null;
			Columns = new Map();
			Columns.Initialize();
			Rows = new List();
			Rows.Initialize();
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	public static class _carddetail {
		public boolean IsInitialized;
		public String number;
		public String expiry;
		public int unit_balance;
		public boolean valid;
		public int color;
		public void Initialize() {
			IsInitialized = true;
			number = "";
			expiry = "";
			unit_balance = 0;
			valid = false;
			color = 0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	public static class _routevalue {
		public boolean IsInitialized;
		public int id;
		public String name;
		public String number;
		public String colour;
		public int no_stops;
		public int bus_count;
		public void Initialize() {
			IsInitialized = true;
			id = 0;
			name = "";
			number = "";
			colour = "";
			no_stops = 0;
			bus_count = 0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	/**
	 * lat and lng are floats, so coordinates keep about seven significant digits.
	 */
	public static class _busstopvalue {
		public boolean IsInitialized;
		public int id;
		public String name;
		public String number;
		public float lat;
		public float lng;
		public int route_id;
		public int order_index;
		public int route_color;
		public void Initialize() {
			IsInitialized = true;
			id = 0;
			name = "";
			number = "";
			lat = 0;
			lng = 0;
			route_id = 0;
			order_index = 0;
			route_color = 0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static String _process_globals() throws Exception {
		// getPackageInfo throws PackageManager.NameNotFoundException for an unknown package, and
		// startProcess and onCreate let that propagate.
		_version = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName;
		_rdclink = "http://127.0.0.1:17178/rdc";
		_apiurl = "http://127.0.0.1:17178";
		_dbname = "velverel.db";
		_sqlconnection = new SQL();
		return "";
	}

	/** Runs once a process: every module's process globals, then the starter service. */
	public static void startProcess(Activity activity) throws Exception {
		// Compares the Application object rather than a flag, so the setup runs once per
		// Application instance, and a later activity in the same process returns here at once.
		if (processStartedFor == activity.getApplication())
			return;
		BA.init(activity.getApplicationContext());
		BA.clearWaits();
		_process_globals();
		config._process_globals();
		utils._process_globals();
		dataaccess._process_globals();
		webutils._process_globals();
		// starter._process_globals creates the localizer that _service_create initializes below,
		// so it must run first.
		starter._process_globals();
		b4xpages._process_globals();
		starter._service_create();
		// Recorded only after every step has succeeded; if any step throws, the next onCreate
		// repeats the whole setup.
		processStartedFor = activity.getApplication();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// startProcess must come before _showmainpage because the pages read the globals it sets;
		// checked exceptions are rethrown unchecked because onCreate cannot declare them.
		try {
			startProcess(this);
			b4xpages._showmainpage(activityBA, this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onBackPressed() {
		// b4xpages gets the back press first, and the default handling, which finishes the
		// activity, runs only when _closetoppage returns false.
		if (!b4xpages._closetoppage())
			super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result on so B4A code waiting on a permission request receives it;
		// HomeCardTest calls this method directly with a denial.
		anywheresoftware.b4a.objects.RuntimePermissions.onResult(permissions, grantResults);
	}

	public static Class<?> getObject() {
		return main.class;
	}
}
